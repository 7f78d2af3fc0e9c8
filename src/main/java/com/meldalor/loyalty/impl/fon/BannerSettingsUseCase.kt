/*
 * Decides which banners a signed-in user may close, and stores the ones they closed in profile
 * system settings. start() combines clicked ids, a one-minute ticker and sign-in state. On every
 * emission, on the UI scheduler, it re-checks the banner list last passed to updateCurrentBanners.
 * Closed ids are read from hiddenBanners in system settings. onBannerCloseClicked adds an id to
 * that set and writes the settings back. Closable ids are only recomputed while start() is
 * subscribed.
 */
package com.meldalor.loyalty.impl.fon

import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.loyalty.api.domain.data.InfoEntity
import com.meldalor.loyalty.api.domain.usecase.IBannerSettingsUseCase
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class BannerSettingsUseCase
@Inject constructor(
    private val schedulersProvider: ISchedulerProvider,
    private val settingsController: IProfileSettingsController,
    private val sessionWatcher: ISessionController.Watcher
) : IBannerSettingsUseCase {

    // Starts empty and only grows, because invalidateBannersSettings copies the current set and
    // only adds to it.
    override val rxClosableBannerIds = BehaviorRelay.createDefault<Set<String>>(setOf())
    // Ids clicked since this instance was created; it feeds start(), so a click is checked at once
    // instead of at the next minute tick.
    private val rxClickedBannerIds = BehaviorRelay.createDefault<Set<String>>(setOf())
    // For example, a signed-in user with hiddenBanners {"a"} gives {"a"}; signed out, or with no
    // settings, it gives an empty set.
    override val rxClosedBannerIds: Observable<Set<String>> = Observables
        .combineLatest(sessionWatcher.rxIsSignedIn, settingsController.watcher.rxSystemSettings)
        .map { (isSignedIn, systemSettings) ->
            if (isSignedIn) systemSettings.toNullable()?.hiddenBanners ?: emptySet()
            else setOf()
        }

    // Replaced as a whole list; a new list is only checked when start() next emits.
    private var currentBannerEntities: List<InfoEntity> = emptyList()

    // interval(0, 1, MINUTES) emits 0 at once, then 1, 2 and so on, so minutesPassed counts from
    // subscription and restarts at 0 on each resubscribe.
    override fun start(): Observable<Unit> = Observables.combineLatest(
        rxClickedBannerIds,
        Observable.interval(0, 1, TimeUnit.MINUTES),
        sessionWatcher.rxIsSignedIn
    )
        .observeOn(schedulersProvider.uiScheduler)
        .doOnNext { (clickedBannerIds, minutesPassed, isSignedIn) ->
            invalidateBannersSettings(clickedBannerIds, minutesPassed.toInt(), isSignedIn)
        }
        .map { Unit }

    override fun updateCurrentBanners(banners: List<InfoEntity>) {
        this.currentBannerEntities = banners
    }

    override fun onBannerClicked(id: String) {
        // value is non-null because the relay was created with a default.
        val updatedClickedBannerIds = rxClickedBannerIds.value!!.toMutableSet()
        updatedClickedBannerIds.add(id)
        updatedClickedBannerIds.toSet().let {
            // Emits only for a new id, so repeated clicks cause no extra recomputation.
            if (rxClickedBannerIds.value != it) {
                rxClickedBannerIds.accept(it)
            }
        }
    }

    @Suppress("ComplexMethod")
    private fun invalidateBannersSettings(
        clickedBannerIds: Set<String>,
        minutesPassed: Int,
        isSignedIn: Boolean
    ) {
        // When signed out, the closable set is left as it is, not cleared.
        if (!isSignedIn) {
            return
        }

        val updatedClosableBannerIds = rxClosableBannerIds.value!!.toMutableSet()
        currentBannerEntities.forEach { infoEntity ->
            val itemClosingStatus = infoEntity.switchableBannerSettings
            val itemClosingTime = infoEntity.switchableBannerMinutes

            // With status 2 and 5 minutes, the id is added from tick 5. Status 2 with null
            // minutes, or an unknown status, matches no branch. Status 3 is added once the id has
            // been clicked.
            when {
                // can't be closed
                itemClosingStatus == BannerSwitchableType.UNCLOSABLE.value -> Unit

                // can be closed after {itemClosingTime} minutes
                itemClosingStatus == BannerSwitchableType.CLOSABLE_AFTER_N_MINUTES.value &&
                        itemClosingTime != null
                -> if (minutesPassed >= itemClosingTime) {
                    updatedClosableBannerIds.add(infoEntity.id)
                }

                // can be closed after click
                itemClosingStatus == BannerSwitchableType.CLOSABLE_AFTER_OPENED.value &&
                        clickedBannerIds.contains(infoEntity.id)
                -> updatedClosableBannerIds.add(infoEntity.id)
            }
        }
        // Skips pushing an equal set on every minute tick.
        updatedClosableBannerIds.toSet().let {
            if (rxClosableBannerIds.value != it) {
                rxClosableBannerIds.accept(it)
            }
        }
    }

    override fun onBannerCloseClicked(id: String): Completable {
        // Completes without any change when no system settings are present.
        val oldSystemSettings = settingsController.watcher.systemSettings.toNullable() ?: return Completable.complete()
        val updatedBannerIds = oldSystemSettings.hiddenBanners.toMutableSet()
        updatedBannerIds.add(id)
        val newSystemSettings = oldSystemSettings.copy(hiddenBanners = updatedBannerIds)
        // The updated settings are discarded; callers only see completion or an error.
        return settingsController.updater.updateSystemSettings(newSystemSettings).ignoreElement()
    }

    // Maps raw switchableBannerSettings ints to the closing rules matched in
    // invalidateBannersSettings.
    enum class BannerSwitchableType(val value: Int) {
        UNCLOSABLE(1),
        CLOSABLE_AFTER_N_MINUTES(2),
        CLOSABLE_AFTER_OPENED(3),
    }
}
