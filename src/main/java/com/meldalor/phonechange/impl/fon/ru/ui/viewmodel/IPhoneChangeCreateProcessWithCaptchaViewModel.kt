/*
 * Defines the captcha step's view model contract: the screen observes refresh events, reports a
 * solved captcha as JSON or a closed captcha, and forwards cancel and state updates.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.viewmodel

import androidx.lifecycle.LiveData

import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.google.gson.JsonObject

interface IPhoneChangeCreateProcessWithCaptchaViewModel : ITsupisBasePhoneChangeViewModel<PhoneChangeViewState.CaptchaViewState> {

    val captchaRefreshEvent: LiveData<Unit>

    fun onCaptchaResolved(captcha: JsonObject)

    fun onCaptchaClosed()

    fun onCancel()

    fun updateState(state: PhoneChangeViewState.CaptchaViewState)

}
