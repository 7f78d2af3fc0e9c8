package com.meldalor.visualsettings.api.repository

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.visualsettings.api.VisualEventMode
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The visual settings kept on the device: how events are shown ([rxViewEventMode], whether the
 * user ever chose it: [existSavings]), and the favourite disciplines kept from before they moved
 * into the profile.
 */
interface IVisualFavoriteSettingsRepository {
    val rxViewEventMode: BehaviorRelay<VisualEventMode>

    val rxOldFavoriteDisciplines: Observable<Set<Int>>

    fun cleanOldFavoriteDisciplines()

    fun existSavings(): Boolean

    fun setViewEventMode(mode: VisualEventMode): Completable
}
