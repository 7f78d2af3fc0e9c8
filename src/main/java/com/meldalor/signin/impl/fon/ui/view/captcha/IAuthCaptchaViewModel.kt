/*
 * Declares what the captcha screen needs from its view model: a refresh message to observe, plus
 * callbacks for a solved captcha, frame closing and back.
 */
package com.meldalor.signin.impl.fon.ui.view.captcha

import androidx.lifecycle.LiveData
import com.solrerix.ui.web.captcha.model.CaptchaFrameApplicationToWebMessage
import com.meldalor.signin.impl.fon.ui.common.viewmodel.IBaseAuthViewModel
import com.google.gson.JsonObject

interface IAuthCaptchaViewModel : IBaseAuthViewModel {
    fun onBackClick()
    val captchaUpdateMessage: LiveData<CaptchaFrameApplicationToWebMessage>
    fun onCaptchaResolved(captcha: JsonObject)
    fun onCaptchaClosed()
}
