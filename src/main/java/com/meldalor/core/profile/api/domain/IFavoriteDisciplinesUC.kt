package com.meldalor.core.profile.api.domain

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The client's favourite disciplines: those of the profile's system settings, or, until the profile
 * holds any, those kept on the device by older versions ([rxIsUpdateNeeded] then asks for them to
 * be saved to the profile).
 */
interface IFavoriteDisciplinesUC {
    val rxFavoriteDisciplines: Observable<Set<Int>>

    val rxIsUpdateNeeded: BehaviorRelay<Boolean>

    /** Saves [disciplines] as the profile's favourites (replacing them). */
    fun addFavoriteDisciplines(disciplines: Set<Int>): Completable
}
