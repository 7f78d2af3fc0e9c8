/*
 * Declares the captcha step's view-model contract: the view hands over the solved captcha as JSON,
 * reports cancel or close, and pushes new states.
 */
package com.meldalor.passwordchange.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.google.gson.JsonObject

interface IPasswordChangeCreateProcessWithCaptchaViewModel : IBasePasswordChangeViewModel<PasswordChangeViewState.CaptchaViewState>,
        IFooterVMDelegate {

    /**
     * Emits with no payload when the view should load a fresh captcha.
     */
    val captchaRefreshEvent: LiveData<Unit>

    fun onCaptchaResolved(captcha: JsonObject)
    fun onCancel()
    fun onCaptchaClosed()
    fun updateState(state: PasswordChangeViewState.CaptchaViewState)
}
