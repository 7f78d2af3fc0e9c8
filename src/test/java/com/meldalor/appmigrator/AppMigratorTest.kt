/*
 * Checks that the migrator moves a session saved in the legacy shared preferences into the session
 * controller only when the app info reports an earlier build. Each test writes a value under the
 * legacy key and builds a migrator whose IAppMetaInfo proxy reports the given previous build. It
 * runs migrate() until it finishes, then checks which (clientId, fsid) pairs reached the
 * controller's consumer and whether the key is still stored. The proxy helper builds any interface
 * from a lambda over method name and arguments.
 */
package com.meldalor.appmigrator

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.meldalor.appmigrator.impl.domain.AppMigrator
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.appinfo.SemanticBuildNumber
import com.meldalor.core.session.api.domain.ISessionController
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The migration step of the start: only an update moves the session an earlier build stored. */
@RunWith(RobolectricTestRunner::class)
class AppMigratorTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The same preferences file the migrator reads, so whatever a test writes here is what the
     * migrator finds.
     */
    private val legacy = context.getSharedPreferences(AppMigrator.LEGACY_SESSION_PREFS, Context.MODE_PRIVATE)
    /**
     * Every pair handed to the consumer, in call order; an empty list means nothing was migrated.
     */
    private val accepted = mutableListOf<Pair<Long, String>>()

    /** A session controller that keeps no session and records what it is handed. */
    private val sessionController = object : ISessionController {
        // The getter throws, so any use of the updater during migration fails the test.
        override val updater: ISessionController.Updater get() = throw UnsupportedOperationException()
        override val watcher = proxy<ISessionController.Watcher> { _, _ -> null }
        // Records the first two arguments of any consumer call as (Long, String); a call with
        // other arguments fails with a cast error.
        override val consumer = proxy<ISessionController.Consumer> { _, args ->
            accepted += (args!![0] as Long) to (args[1] as String)
            null
        }
    }

    /**
     * The type is reified so its interface class is known at runtime; the handler passes only the
     * method name and the raw arguments, which are null for calls without arguments.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args) } as T

    /**
     * The meta info answers only getSemanticBuildNumber, with previousBuild as its first argument;
     * a null previous build is the fresh-install case.
     */
    private fun migrator(previousBuild: Int?) = AppMigrator(
        context, sessionController,
        proxy<IAppMetaInfo> { name, _ -> if (name == "getSemanticBuildNumber") SemanticBuildNumber(previousBuild, 612300) else null },
        Gson(),
    )

    @Test
    fun anUpdateHandsTheStoredSessionOnAndRemovesIt() {
        // commit() writes synchronously, so the value is stored before the migrator reads it.
        legacy.edit().putString(AppMigrator.KEY_SESSION, """{"clientId":42,"fsid":"abc"}""").commit()

        migrator(previousBuild = 612200).migrate().blockingGet()

        assertEquals(listOf(42L to "abc"), accepted)
        // After a handoff the legacy key is removed.
        assertFalse(legacy.contains(AppMigrator.KEY_SESSION))
    }

    @Test
    fun aFreshInstallMigratesNothing() {
        legacy.edit().putString(AppMigrator.KEY_SESSION, """{"clientId":42,"fsid":"abc"}""").commit()

        migrator(previousBuild = null).migrate().blockingGet()

        assertTrue(accepted.isEmpty())
        // On a fresh install the stored session stays where it was.
        assertTrue(legacy.contains(AppMigrator.KEY_SESSION))
    }

    @Test
    fun anUnreadableStoredSessionIsDropped() {
        legacy.edit().putString(AppMigrator.KEY_SESSION, "{not json").commit()

        migrator(previousBuild = 612200).migrate().blockingGet()

        assertTrue(accepted.isEmpty())
        // A value that is not valid JSON is removed without reaching the consumer.
        assertNull(legacy.getString(AppMigrator.KEY_SESSION, null))
    }
}
