/*
 * Contract for an RxJava Single that yields the web captcha URL or an error.
 */
package com.solrerix.domain.captcha.api

import com.solrerix.core.common.data.UrlData
import com.meldalor.core.api.data.FallibleInstance

import io.reactivex.Single

interface IGetWebCaptchaUrlDataRxUC {

    operator fun invoke(): Single<FallibleInstance<UrlData>>
}
