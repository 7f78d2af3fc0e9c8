/*
 * The contract the captcha screen binds to: a refresh event it observes, plus callbacks for a
 * solved captcha, a closed captcha and cancellation.
 */
package com.meldalor.email.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.google.gson.JsonObject

internal interface IEmailCreateProcessWithCaptchaViewModel :
    IBaseEmailViewModel<EmailViewState.CaptchaViewState> {
    val captchaRefreshEvent: LiveData<Unit>
    fun onCaptchaResolved(captcha: JsonObject)
    fun onCaptchaClosed()
    fun onCancel()
    override fun updateState(state: EmailViewState.CaptchaViewState)
}
