package com.meldalor.core.profile.impl.fon.domain

import com.solrerix.core.common.data.Optional
import com.meldalor.core.profile.api.domain.IFavoriteDisciplinesUC
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.profile.api.domain.data.SystemSettings
import com.meldalor.visualsettings.api.repository.IVisualFavoriteSettingsRepository
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import javax.inject.Inject

/**
 * Use case for keep clean old favorite disciplines implementation and
 * use same new implementation with settings. While settings have no favorite disciplines,
 * the old ones are used and an update is requested; once settings have them, the old ones are cleaned.*/
class FavoriteDisciplinesUC @Inject constructor(
    private val settingsController: IProfileSettingsController,
    private val visualFavoriteSettingsRepository: IVisualFavoriteSettingsRepository
) : IFavoriteDisciplinesUC {

    /**
     * Emits only after both sources have emitted. An empty favorites list in settings counts as
     * absent, so the old set is used.
     */
    override val rxFavoriteDisciplines: Observable<Set<Int>> = Observable.combineLatest(
        settingsController.watcher.rxSystemSettings,
        visualFavoriteSettingsRepository.rxOldFavoriteDisciplines,
        BiFunction<Optional<SystemSettings>, Set<Int>, Set<Int>> { settings, oldFavoriteDisciplines ->
            val actualDisciplines =
                settings.toNullable()?.favoriteDisciplines?.toList()?.map { it.toInt() }
                    ?.takeIf { it.isNotEmpty() }?.toSet()

            // if settings actual and favorite disciplines still have old implementation, call update
            if (actualDisciplines == null && oldFavoriteDisciplines.isNotEmpty() && settings.toNullable() != null) {
                // Requested only once settings are loaded. This lambda runs on emission, after
                // construction, so the relay declared below is already set.
                rxIsUpdateNeeded.accept(
                    true
                )
            } else if (actualDisciplines != null && oldFavoriteDisciplines.isNotEmpty()) {
                visualFavoriteSettingsRepository.cleanOldFavoriteDisciplines()
            }

            // Non-empty settings favorites win; otherwise the old set is passed through.
            return@BiFunction actualDisciplines ?: oldFavoriteDisciplines
        }
    )
    override val rxIsUpdateNeeded: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    override fun addFavoriteDisciplines(disciplines: Set<Int>): Completable {
        // Without loaded settings, nothing is saved and the call completes at once.
        val currentSettings = settingsController.watcher.systemSettings.toNullable() ?:
        return Completable.complete()
        // Replaces the whole set, stored as strings: {3, 12} becomes {"3", "12"}.
        return settingsController.updater.updateSystemSettings(currentSettings.copy(
            favoriteDisciplines = disciplines.map { it.toString() }.toSet()
        )).ignoreElement()
    }
}
