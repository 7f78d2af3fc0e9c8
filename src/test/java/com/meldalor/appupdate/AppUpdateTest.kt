package com.meldalor.appupdate

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.appupdate.api.domain.IAppUpdateUC
import com.meldalor.appupdate.api.domain.data.AppUpdateStatus
import com.meldalor.appupdate.api.domain.data.AppUpdateType
import com.meldalor.appupdate.api.domain.data.AppUpdateUrlType
import com.meldalor.appupdate.impl.R
import com.meldalor.appupdate.impl.ui.view.AppBlockingUpdateFragment
import com.meldalor.core.ui.view.fragment.ModalContainerFragment
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.AppUpdateAccess
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.navigator.ui.view.NavigatorActivity
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.server.StubServer
import stub.server.UpdateArea

/**
 * The app's self-update as the graph wires it: the use case reads the config's update URLs, asks the
 * stand-in update server with this build's version and applies the rollout rules; a mandatory update
 * blocks the main host with the update's state, and its button opens the release.
 */
@RunWith(AppTestRunner::class)
class AppUpdateTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    private var started: ActivityController<NavigatorActivity>? = null

    @After
    fun stop() {
        started?.pause()?.stop()?.destroy()
        server.close()
    }

    /** The use case after the config (with its update URLs) is loaded and an update check ran. */
    private fun checked(release: UpdateArea.Release): IAppUpdateUC {
        server.area<UpdateArea>().release = release
        component.configController().loadConfig().blockingGet()
        val uc = AppUpdateAccess.appUpdateUC(component)
        val done = uc.checkForUpdate().test()
        idleUntil { done.isTerminated }
        done.assertComplete()
        return uc
    }

    /** The status once the 200 ms debounce has let the latest one through. */
    private fun status(uc: IAppUpdateUC): AppUpdateStatus {
        idleFor(500)
        return uc.rxAppUpdateStatus.timeout(5, TimeUnit.SECONDS).blockingFirst()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) idleFor(50)
    }

    private fun idleFor(millis: Long) {
        val until = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    fun aMandatoryUpdateBlocksTheMainHostAndItsButtonOpensTheRelease() {
        server.area<UpdateArea>().release = UpdateArea.Release(versionCode = 612400, status = "mandatory", releasePercent = 0f)
        component.configController().loadConfig().blockingGet()
        // The host's first-start onboardings are taken, so that none opens over the blocking screen.
        val onboardings = AppUpdateAccess.onboardingUC(component)
        listOf("select_locale_on_load_feature", "combo_quote_feature", "favorite_team_feature")
            .forEach { onboardings.markOnboardingAsConsumed(it).blockingAwait() }
        // The main host's own check (the only one, as each status the check brings opens a fresh
        // screen) finds the update and opens the blocking screen over the host.
        val host = Robolectric.buildActivity(NavigatorActivity::class.java).setup().also { started = it }.get()
        fun blocking() = host.supportFragmentManager.fragments.filterIsInstance<ModalContainerFragment>()
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<AppBlockingUpdateFragment>().singleOrNull()
        idleUntil { blocking()?.view?.findViewById<TextView>(R.id.title_tv)?.text?.isNotEmpty() == true }
        val screen = blocking()!!
        idleFor(1000)
        assertTrue(screen === blocking())
        assertEquals(app.getString(R.string.app_update_title_update_available),
            screen.requireView().findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals(app.getString(R.string.appupdate_download),
            screen.requireView().findViewById<TextView>(R.id.download_button).text.toString())

        val status = status(AppUpdateAccess.appUpdateUC(component)) as AppUpdateStatus.UpdateAvailable
        assertEquals(AppUpdateType.MANDATORY, status.appUpdateInfo.updateType)
        assertEquals(AppUpdateUrlType.STORE, status.appUpdateInfo.urlType)
        assertEquals(612400, status.appUpdateInfo.versionCode)
        assertTrue(server.area<UpdateArea>().asked.isNotEmpty())

        // A store release opens in the browser.
        screen.requireView().findViewById<View>(R.id.download_button).performClick()
        var opened: Intent? = null
        idleUntil { shadowOf(host).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertTrue(opened!!.dataString!!, opened!!.dataString!!.endsWith("/update/app-612400.apk"))
    }

    @Test
    fun aCheckThatNoUpdateServerAnswersEndsWithNoUpdate() {
        component.configController().loadConfig().blockingGet()
        server.close()
        val uc = AppUpdateAccess.appUpdateUC(component)
        val done = uc.checkForUpdate().test()
        idleUntil { done.isTerminated }
        done.assertComplete()
        assertEquals(AppUpdateStatus.None, status(uc))
    }

    @Test
    fun anOptionalUpdateIsOfferedOnlyInsideItsRollout() {
        assertEquals(AppUpdateStatus.None, status(checked(UpdateArea.Release(versionCode = 612400, releasePercent = 0f))))
        // a build that the release no longer supports must update whatever the rollout
        val current = server.area<UpdateArea>().asked.last()
        val forced = checked(UpdateArea.Release(versionCode = 612400, releasePercent = 0f, unsupportedVersions = listOf(current)))
        assertTrue((status(forced) as AppUpdateStatus.UpdateAvailable).appUpdateInfo.isMandatory)
    }
}
