package com.meldalor.process.commons.ui.binding.spinner.backend

import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.spinner.common.SpinnerGlue
import io.reactivex.Observable

/** A picker's backend as its binding and its view model see it. */
interface IBackendSpinner<I> : IBackendView {
    val rxGlue: Observable<SpinnerGlue<I>>

    /** The option picked, or null. */
    val option: I?

    fun syncOptionWithBackend(option: I)

    fun syncOptionWithFrontend(option: I)
}
