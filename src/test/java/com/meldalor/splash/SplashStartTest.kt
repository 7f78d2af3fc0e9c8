/*
 * Drives the app's start with Robolectric against a local StubServer, with the app component's
 * settings pointing the backend URL at it. Each test launches SplashActivity or
 * IntentHandlingActivity, then alternates short main-looper idles with real sleeps so background
 * network work can finish. It then reads the next started intent to learn which screen follows.
 * Server areas set before launch steer the outcome: a blocked country, a geo check out of service,
 * an access_denied feature, or a host that does not answer. Two cases read results directly
 * instead: the tablet orientation request and the splash layout choice.
 */
package com.meldalor.splash

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.R
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.splash.commons.fon.ui.SplashHelperByResID
import com.meldalor.deeplinking.commons.fon.ui.view.IntentHandlingActivity
import com.solrerix.navigator.ui.view.NavigatorActivity
import com.meldalor.splash.commons.fon.ui.view.SplashActivity
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.appaccessdenied.view.AppAccessDeniedActivity
import com.solrerix.geoblock.impl.fon.ui.view.GeoAccessDeniedActivity
import java.net.ServerSocket
import java.time.Duration
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowBuild
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.ConfigArea
import stub.server.GeoArea
import stub.server.StubServer

/**
 * The start's second half as the program runs it: the splash loads the config, waits for the load
 * balancer and checks the country at the stand-in backend, then opens the main host, the geo-denied
 * or the access-denied screen; the deep-link trampoline hands links to the launcher.
 */
@RunWith(AppTestRunner::class)
class SplashStartTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A field, so each test gets its own server, closed again in stop.
     */
    private val server = StubServer().start()
    /**
     * Points the app component's backend settings at the server, so config, balancer and geo
     * requests reach it; one test changes this URL mid-run.
     */
    private val settings = BettingAppComponent.of(app).backendSettings().apply { backendUrl = server.baseUrl.toHttpUrl() }

    init {
        // an ordinary (release-signed, not rooted) phone passes the splash's security check
        ShadowBuild.setTags("release-keys")
    }

    @After
    fun stop() = server.close()

    /**
     * setup() takes the activity through create, start and resume before returning it.
     */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Runs the main looper, letting the background work go on, until [activity] starts another activity. */
    private fun nextStarted(activity: Activity, seconds: Long = 30): Intent {
        // A wall-clock deadline: the start's network work runs on other threads, and simulated
        // looper time alone does not advance it.
        val until = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            (shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("${activity.javaClass.simpleName} started nothing in $seconds s")
    }

    /** Runs the main looper for [seconds], letting the background work go on. */
    private fun idle(seconds: Long) {
        val until = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun configAndGeoCheckOpenTheMainHostWithTheLaunchLink() {
        val link = Uri.parse("https://meldalor.example/live")
        val splash = launch(SplashActivity::class.java, Intent(app, SplashActivity::class.java).setData(link))

        val next = nextStarted(splash)

        assertEquals(NavigatorActivity::class.java.name, next.component?.className)
        assertEquals(link, next.data)
        assertTrue(splash.isFinishing)
        // Exactly one config file is fetched during the whole start.
        assertEquals(listOf("bkc.crt"), server.area<ConfigArea>().fetched)
        assertTrue(server.log.toString(), server.log.any { "geoIp/checkGeoAccess" in it })
    }

    @Test
    fun aBlockedCountryGetsTheGeoDeniedScreenWithTheCountrysText() {
        // With DE as both the default and a blocked country, the geo check denies this device.
        server.area<GeoArea>().apply { defaultCountry = "DE"; blockedCountries += "DE" }
        val splash = launch(SplashActivity::class.java)

        val next = nextStarted(splash)
        assertEquals(GeoAccessDeniedActivity::class.java.name, next.component?.className)
        val denied = launch(GeoAccessDeniedActivity::class.java, next)

        assertEquals("Not available in Germany", denied.findViewById<TextView>(R.id.notice_tv).text.toString())
        // A blocked country gets no retry button, unlike the failed check in the next test.
        assertEquals(View.GONE, denied.findViewById<Button>(R.id.retry_btn).visibility)
    }

    @Test
    fun aFailedGeoCheckDeniesAccessAndItsRetryStartsTheAppAgain() {
        // With the geo area out of service the check fails, which also leads to the geo-denied
        // screen, this time with retry shown.
        server.area<GeoArea>().outOfService = true
        val splash = launch(SplashActivity::class.java)
        val next = nextStarted(splash)
        assertEquals(GeoAccessDeniedActivity::class.java.name, next.component?.className)
        val denied = launch(GeoAccessDeniedActivity::class.java, next)
        val retry = denied.findViewById<Button>(R.id.retry_btn)
        assertEquals(View.VISIBLE, retry.visibility)

        retry.performClick()

        assertTrue(denied.isFinishing)
        // Retry finishes the denied screen and starts again from SplashActivity.
        assertEquals(SplashActivity::class.java.name, nextStarted(denied).component?.className)
    }

    @Test
    fun theConfigsAccessDeniedSwitchBlocksTheApp() {
        // An enabled access_denied feature in the served config is enough to send the start to
        // AppAccessDeniedActivity.
        server.area<ConfigArea>().features.add("access_denied", com.google.gson.JsonObject().apply { addProperty("enabled", true) })
        val splash = launch(SplashActivity::class.java)

        val next = nextStarted(splash)
        assertEquals(AppAccessDeniedActivity::class.java.name, next.component?.className)
        val denied = launch(AppAccessDeniedActivity::class.java, next)

        assertEquals(app.getString(R.string.app_access_denied_notif_1), denied.findViewById<TextView>(R.id.notif_1_tv).text.toString())
        assertEquals("+7 (800) 000-00-00", denied.findViewById<TextView>(R.id.phone_tv).text.toString())
    }

    /** The config loader asks the config hosts round after round, so a start goes on once a host answers. */
    @Test
    fun aStartWhileTheConfigHostIsDownGoesOnWhenItAnswers() {
        // ServerSocket(0) borrows a free local port and closes it at once, so the URL names a port
        // nothing listens on and config requests fail.
        settings.backendUrl = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/".toHttpUrl()
        val splash = launch(SplashActivity::class.java)
        idle(seconds = 3)
        assertNull(shadowOf(splash).nextStartedActivity)
        // After three seconds of failing requests nothing has started and the error container
        // stays hidden: the loader keeps retrying without showing an error.
        assertEquals(View.GONE, splash.findViewById<View>(R.id.a_splash_error_container).visibility)

        // Restoring the server URL lets a later round succeed without relaunching the splash.
        settings.backendUrl = server.baseUrl.toHttpUrl()

        assertEquals(NavigatorActivity::class.java.name, nextStarted(splash).component?.className)
        assertEquals(listOf("bkc.crt"), server.area<ConfigArea>().fetched)
    }

    @Test
    @Config(qualifiers = "sw600dp-port")
    fun aTabletInPortraitAsksForLandscapeBeforeBuildingTheSplash() {
        val splash = launch(SplashActivity::class.java)

        // On a 600dp-wide portrait screen only the orientation is requested and no splash layout
        // is set, so the error container does not exist.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.requestedOrientation)
        assertNull(splash.findViewById<View>(R.id.a_splash_error_container))
    }

    @Test
    fun aPhoneThatSkipsSplashAnimationGetsTheDefaultSplashInsteadOfAnAnimatedOne() {
        val helper = SplashHelperByResID(app)
        // Saves a config whose splash feature names one screen, so the animated choice has a
        // layout to pick.
        helper.saveConfigSplashNames(com.google.gson.Gson().fromJson("""{"features":{"splash":{"screens":["rpi_2026"]}}}""", ConfigDTO::class.java))

        // Skipping animation selects the default layout despite the saved name; otherwise the
        // saved name picks its matching layout.
        assertEquals(R.layout.s_splash_paribet_default, helper.getResIdForSplashActivity(skipSplashWithAnimation = true))
        assertEquals(R.layout.s_splash_paribet_rpi_2026, helper.getResIdForSplashActivity(skipSplashWithAnimation = false))
    }

    @Test
    fun aDeepLinkWithNoRunningAppStartsTheLauncherWithTheLink() {
        val link = Uri.parse("https://meldalor.example/sports/football")
        val trampoline = launch(
            IntentHandlingActivity::class.java,
            Intent(Intent.ACTION_VIEW, link, app, IntentHandlingActivity::class.java),
        )

        val next = nextStarted(trampoline, seconds = 5)

        assertEquals(SplashActivity::class.java.name, next.component?.className)
        assertEquals(link, next.data)
        // the link is offered to this app's own receivers only
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.single { it.action == "intent_receiver" }.`package`)
    }
}
