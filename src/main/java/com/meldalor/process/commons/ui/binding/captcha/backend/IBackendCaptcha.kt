package com.meldalor.process.commons.ui.binding.captcha.backend

import android.text.InputFilter
import com.meldalor.process.commons.domain.captcha.CaptchaState
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.captcha.common.CaptchaGlue
import com.meldalor.process.commons.ui.binding.text.common.InputFilterUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextUpdate
import io.reactivex.Observable

/** A captcha field's backend as its binding and its view model see it. */
interface IBackendCaptcha : IBackendView {
    val rxFocusRequest: Observable<Unit>

    val rxState: Observable<CaptchaState>

    val rxGlue: Observable<CaptchaGlue>

    fun syncTextWithBackend(text: CharSequence)

    fun syncTextWithFrontend(text: CharSequence)

    fun syncInputFiltersWithBackend(inputFilters: List<InputFilter>)

    fun syncInputFiltersWithFrontend(inputFilters: List<InputFilter>)

    fun setIsInFocus(isInFocus: Boolean)

    /** Asks for a new captcha. */
    fun requestCaptcha()

    /** The last text, or null before any. */
    fun getText(): TextUpdate?

    /** The last input filters, or null before any. */
    fun getInputFilters(): InputFilterUpdate?
}
