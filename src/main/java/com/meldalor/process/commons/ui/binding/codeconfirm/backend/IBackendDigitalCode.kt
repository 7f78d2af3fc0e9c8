package com.meldalor.process.commons.ui.binding.codeconfirm.backend

import com.jakewharton.rxrelay2.Relay
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.codeconfirm.common.DigitalCodeGlue
import io.reactivex.Observable

/** A code-confirmation field's backend as its binding sees it. */
interface IBackendDigitalCode : IBackendView {
    val rxGlue: Observable<DigitalCodeGlue>

    /** Asks the view to take focus (and show the keyboard). */
    val rxFocusRequest: Relay<Unit>

    fun syncTextWithBackend(text: CharSequence)

    fun syncTextWithFrontend(text: CharSequence)

    fun setIsInFocus(isInFocus: Boolean)

    /** The user asked for a new code. */
    fun resendCode()

    /** The user typed the code's last digit. */
    fun onCodeCompleted()
}
