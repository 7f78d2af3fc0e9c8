/*
 * Runs the manifest's BettingApplication under AppTestRunner and checks what its start sets up.
 * That covers the session restriction use case and the app-wide activity callbacks, and the expiry
 * path from a session agent to an open screen. It also covers the startup initialisers and the
 * WebView data directory of a second process. Each test uses the application the runner already
 * created. The last test calls onCreate again with the process name switched, and restores the
 * name in finally.
 */
package com.solrerix.app

import android.app.Activity
import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import androidx.activity.ComponentActivity
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import com.meldalor.core.clock.impl.SystemClock
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.self.api.domain.ScopeSettings
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.responsiblegaming.api.ui.contract.ISessionRestrictionView
import com.meldalor.responsiblegaming.commons.domain.agent.GliSessionAgent
import com.meldalor.responsiblegaming.commons.domain.usecase.SessionRestrictionUC
import com.solrerix.app.di.AppSchedulerProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowApplication

/** The manifest's application starts through the hand-written graph. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class BettingApplicationTest {

    @Test
    fun `the application starts, its screens checked by the app-wide callbacks`() {
        val app = ApplicationProvider.getApplicationContext<BettingApplication>()
        // The graph supplies the concrete SessionRestrictionUC.
        assertTrue(app.sessionRestrictionUC is SessionRestrictionUC)

        // Back from a file picker, a screen coming to the front asks for nothing and the flag is
        // spent: the callbacks registered by onCreate did it, with the graph's repository.
        app.processDataRepository.setIsInFilePickerMode(true)
        // Creating and resuming an activity runs the callbacks registered in onCreate, which clear
        // the flag.
        Robolectric.buildActivity(Activity::class.java).setup()

        assertFalse(app.processDataRepository.getIsInFilePickerMode())
    }

    @Test
    fun `once the full-auth interval has run out, the open screen is told that the session expired`() {
        val app = ApplicationProvider.getApplicationContext<BettingApplication>()
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val expired = mutableListOf<SignOutEvent>()
        // Observer bound to the screen's lifecycle; its last callback collects the sign-out
        // events.
        screen.lifecycle.addObserver(
            ISessionRestrictionView.SessionRestrictionsObserver(screen, app.sessionRestrictionUC, {}, { expired += it })
        )
        // Only getScopeSettings gets an answer, with fixed settings; any other method returns
        // null.
        val settings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IScopeSettingsRepository::class.java)) { _, method, _ ->
            if (method.name == "getScopeSettings") ScopeSettings(0, null, false) else null
        } as IScopeSettingsRepository

        // Uses the application's own session watcher, so the expiry reaches the same use case the
        // observer listens to; the idle below runs the posted work.
        GliSessionAgent(app, settings, app.sessionWatcher.watcher, SystemClock(), AppSchedulerProvider()).onStartTracking(true)
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one event, and it is SESSION_EXPIRED.
        assertEquals(listOf(SignOutEvent.SESSION_EXPIRED), expired)
    }

    @Test
    fun `the manifest's startup provider initialises WorkManager and the process lifecycle as the application starts`() {
        val app = ApplicationProvider.getApplicationContext<BettingApplication>()
        // Both ran eagerly from the startup provider that the runner installs before onCreate.
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(WorkManagerInitializer::class.java))
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(ProcessLifecycleInitializer::class.java))
        // getInstance throws if WorkManager was never initialised, so this call is itself the
        // check.
        WorkManager.getInstance(app)
    }

    @Test
    fun `a second process of the app gets a WebView data directory of its own`() {
        val app = ApplicationProvider.getApplicationContext<BettingApplication>()
        // The main process name with a ":web" suffix.
        val second = app.packageName + ":web"
        val activityManager = shadowOf(app.getSystemService(ActivityManager::class.java))
        fun runIn(process: String) {
            // Makes both the process name and the running-process list report this process for the
            // current pid.
            ShadowApplication.setProcessName(process)
            activityManager.setProcesses(listOf(ActivityManager.RunningAppProcessInfo(process, Process.myPid(), null)))
        }
        runIn(second)
        try {
            // A second onCreate in the same sandbox, now seen as running in the second process.
            app.onCreate()
        } finally {
            runIn(app.packageName)
        }
        // Reads the suffix through reflection on a hidden method; it must equal the full name of
        // the second process.
        val suffix = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getDataDirectorySuffix")
        assertEquals(second, suffix.apply { isAccessible = true }.invoke(null))
    }
}
