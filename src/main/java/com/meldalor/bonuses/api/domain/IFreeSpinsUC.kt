package com.meldalor.bonuses.api.domain

import io.reactivex.Completable
import io.reactivex.Observable

/** The client's casino free spins, kept up to date by [update], and how many are still to be transferred. */
interface IFreeSpinsUC {
    val rxFreeSpinsSum: Observable<Int>
    fun update(lang: String): Completable
    fun clear()
}
