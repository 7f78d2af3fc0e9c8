/*
 * Defines the captcha step's view model, which emits value-less events as a Flow and receives the
 * captcha's close or its JSON result.
 */
package com.solrerix.ui.password_recovery.impl.captcha

import com.solrerix.ui.password_recovery.impl.common.ui.IBasePasswordRecoveryViewModel
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow

internal interface IPasswordRecoveryCaptchaViewModel : IBasePasswordRecoveryViewModel {

    val captchaRefreshEvent: Flow<Unit>

    fun onCaptchaClosed()
    fun onCaptchaResolved(captcha: JsonObject)
}
