/*
 * Registration promo use case: a visibility stream, a Completable start step and a switch that
 * suppresses showing.
 */
package com.meldalor.registrationpromo.api.domain

import io.reactivex.Completable
import io.reactivex.Observable

interface IRegistrationPromoUC {

    val showPromo: Observable<Boolean>

    fun init(): Completable

    fun setShouldShowPromo(shouldShow: Boolean)
}
