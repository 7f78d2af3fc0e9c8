package com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate

import io.reactivex.Completable
import io.reactivex.Observable

/** The alert about combo quotes: visible until the user closes it. */
interface IComboBetAlertStateProvider {
    val rxComboBetAlertIsVisible: Observable<Boolean>

    fun markAsShown(): Completable
}
