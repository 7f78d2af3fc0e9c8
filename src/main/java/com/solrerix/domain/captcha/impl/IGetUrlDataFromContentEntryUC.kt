/*
 * Turns an optional content entry into UrlData or null, as a plain, non-suspending call.
 */
package com.solrerix.domain.captcha.impl

import com.meldalor.core.content.api.domain.data.ContentEntry
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.UrlData

interface IGetUrlDataFromContentEntryUC {
    operator fun invoke(contentOpt: Optional<ContentEntry>): UrlData?
}
