/*
 * Exercises the visual settings repository and the favourite-disciplines use case from the app's
 * graph, on Robolectric's on-device storage. The first test saves a view mode and reads it through
 * a second repository on the same context, so the value has to come back from storage. The other
 * two tests first write a favorite_discipline table with plain SQLite into the database file,
 * opened by name, before any repository exists. They then read the favourites back. Blocking calls
 * with timeouts wait for work that finishes on other threads.
 */
package com.meldalor.visualsettings

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.meldalor.visualsettings.api.VisualEventMode
import com.meldalor.visualsettings.commons.domain.repository.VisualFavoriteSettingsRepository
import com.solrerix.app.di.BettingAppComponent
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The visual settings kept on the device, through the repository the graph makes. */
@RunWith(RobolectricTestRunner::class)
class VisualFavoriteSettingsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun `the chosen view mode is kept and comes back on the next start`() {
        val repository = BettingAppComponent.of(context).visualSettingsGraph().visualFavoriteSettingsRepositoryProvider.get()
        // On first start, the mode is TABLE and nothing has been saved.
        assertEquals(VisualEventMode.TABLE, repository.rxViewEventMode.value)
        assertFalse(repository.existSavings())

        // blockingAwait returns only after the write completes, so the new repository below can
        // read it.
        repository.setViewEventMode(VisualEventMode.CLASSIC).blockingAwait()

        // A new instance built directly on the same context, not taken from the graph.
        val next = VisualFavoriteSettingsRepository(context)
        assertEquals(VisualEventMode.CLASSIC, next.rxViewEventMode.value)
        assertTrue(next.existSavings())
    }

    @Test
    fun `favourites kept by an older version are read and cleaned once`() {
        // The database as an older version of the app left it.
        context.openOrCreateDatabase("FavoriteDisciplineDb", Context.MODE_PRIVATE, null).use { db: SQLiteDatabase ->
            db.execSQL("CREATE TABLE favorite_discipline (disciplineId INTEGER NOT NULL, PRIMARY KEY(disciplineId))")
            db.execSQL("INSERT INTO favorite_discipline (disciplineId) VALUES (1), (7)")
        }
        val repository = VisualFavoriteSettingsRepository(context)
        // replay().autoConnect() subscribes once and keeps every emission, so the later filter
        // still sees values that were emitted before it subscribed.
        val seen = repository.rxOldFavoriteDisciplines.replay().autoConnect()
        // Rows 1 and 7 come back as the set {1, 7}.
        assertEquals(setOf(1, 7), seen.blockingFirst())

        // The profile's favourites use case cleans them off the main thread, as Room wants.
        Completable.fromAction { repository.cleanOldFavoriteDisciplines() }.subscribeOn(Schedulers.io()).blockingAwait()

        // Waits up to five seconds for an empty set after the clean; if the stream never empties,
        // the test fails with a timeout.
        assertEquals(emptySet<Int>(), seen.filter { it.isEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    fun `signed out, the favourite disciplines are those kept on the device and adding saves nothing`() {
        context.openOrCreateDatabase("FavoriteDisciplineDb", Context.MODE_PRIVATE, null).use { db: SQLiteDatabase ->
            db.execSQL("CREATE TABLE favorite_discipline (disciplineId INTEGER NOT NULL, PRIMARY KEY(disciplineId))")
            db.execSQL("INSERT INTO favorite_discipline (disciplineId) VALUES (3)")
        }
        // The use case from the graph, with no signed-in profile.
        val useCase = BettingAppComponent.of(context).visualSettingsGraph().favoriteDisciplinesUCProvider.get()

        assertEquals(setOf(3), useCase.rxFavoriteDisciplines.timeout(5, TimeUnit.SECONDS).blockingFirst())
        // Without the profile's settings no update is asked for, and nothing can be saved.
        assertFalse(useCase.rxIsUpdateNeeded.value!!)
        // Adding 3 and 12 completes, but the next check shows the set is still {3}.
        useCase.addFavoriteDisciplines(setOf(3, 12)).blockingAwait()
        assertEquals(setOf(3), useCase.rxFavoriteDisciplines.timeout(5, TimeUnit.SECONDS).blockingFirst())
    }
}
