/*
 * Keeps the event view mode in private shared preferences and publishes it through a
 * BehaviorRelay, which starts at TABLE and replays its latest value to new subscribers. The init
 * block restores a saved mode name before anyone can read the relay, and setViewEventMode both
 * pushes the new mode and persists it. Old favorite disciplines come from a Room database, are
 * read as sets and are cleared on demand.
 */
package com.meldalor.visualsettings.commons.domain.repository

import android.content.Context
import androidx.room.Room
import com.meldalor.visualsettings.api.VisualEventMode
import com.meldalor.visualsettings.api.repository.IVisualFavoriteSettingsRepository
import com.meldalor.visualsettings.commons.data.database.FavoriteDisciplineDb
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import javax.inject.Inject

class VisualFavoriteSettingsRepository @Inject constructor(
    context: Context
) : IVisualFavoriteSettingsRepository {

    private val dao = Room.databaseBuilder(
        context,
        FavoriteDisciplineDb::class.java,
        "FavoriteDisciplineDb"
    ).build().dao()

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override val rxViewEventMode = BehaviorRelay.createDefault(
        VisualEventMode.TABLE
    )

    override val rxOldFavoriteDisciplines = dao.getDisciplines().map {
        it.toSet()
    }

    init {
        // Restore the saved view mode, if any
        prefs.getString(PREFS_KEY_VERSION, null)
            ?.let { version ->
                VisualEventMode.values().forEach { mode ->
                    if (mode.name == version) {
                        rxViewEventMode.accept(mode)
                        // Stops at the first enum name that matches; a stored name that matches no
                        // value leaves the TABLE default.
                        return@let
                    }
                }
            }
    }

    override fun cleanOldFavoriteDisciplines() {
        dao.clear()
    }

    override fun existSavings(): Boolean =
        prefs.getBoolean(PREFS_KEY_EXIST_SAVINGS, false)

    override fun setViewEventMode(mode: VisualEventMode): Completable =
        Completable.fromCallable {
            // Runs only when the Completable is subscribed, so the relay and prefs stay unchanged
            // until then.
            rxViewEventMode.accept(mode)
            prefs.edit()
                .putBoolean(PREFS_KEY_EXIST_SAVINGS, true)
                .putString(PREFS_KEY_VERSION, mode.name)
                .apply()
        }

    companion object {
        private const val PREFS_NAME = "visual_favorite_settings"
        private const val PREFS_KEY_EXIST_SAVINGS = "exist_savings"
        /**
         * Holds the saved mode's enum name.
         */
        private const val PREFS_KEY_VERSION = "mode"
    }
}
