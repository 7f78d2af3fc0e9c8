package com.meldalor.loyalty.api.domain.usecase

import com.meldalor.loyalty.api.domain.data.InfoEntity
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Which info banners the client may close and which ones they closed: a banner becomes closable
 * by its settings (never, after some minutes, after it was opened); a closed one is kept in the
 * client's system settings.
 */
interface IBannerSettingsUseCase {
    val rxClosableBannerIds: Observable<Set<String>>
    val rxClosedBannerIds: Observable<Set<String>>

    /** Runs the closability checks while subscribed. */
    fun start(): Observable<Unit>

    fun updateCurrentBanners(infoEntities: List<InfoEntity>)

    fun onBannerClicked(id: String)

    fun onBannerCloseClicked(id: String): Completable
}
