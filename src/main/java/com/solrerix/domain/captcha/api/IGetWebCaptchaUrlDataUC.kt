/*
 * Contract for a suspending lookup of the web captcha URL, possibly empty.
 */
package com.solrerix.domain.captcha.api

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.UrlData

interface IGetWebCaptchaUrlDataUC {

    suspend operator fun invoke(): Optional<UrlData>
}
