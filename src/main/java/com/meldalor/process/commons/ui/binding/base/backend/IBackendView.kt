package com.meldalor.process.commons.ui.binding.base.backend

import io.reactivex.Observable

/**
 * The view model's side of one form field: whether its current value passes the field's rules.
 */
interface IBackendView {
    val rxIsValid: Observable<Boolean>
}
