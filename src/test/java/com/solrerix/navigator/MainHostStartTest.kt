package com.solrerix.navigator

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.JsonParser
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.ui.view.BetOnboardingFragment
import com.meldalor.deeplinking.commons.fon.ui.view.IntentHandlingActivity
import com.meldalor.drawer.impl.ui.view.DrawerFragment
import com.meldalor.feature.favoriteteam.impl.fon.R as FavoriteTeamR
import com.meldalor.feature.favoriteteam.impl.fon.ui.view.FavoriteTeamListFragment
import com.meldalor.feature.favoriteteam.impl.fon.ui.view.FavoriteTeamOnboardingFragment
import com.meldalor.line.impl.fon.ui.view.LineFragment
import com.meldalor.mandatorybookmakerbanners.impl.fon.ui.view.MandatoryBookmakerBannersDialogFragment
import com.meldalor.splash.commons.fon.ui.view.SplashActivity
import com.meldalor.top.impl.fon.ui.view.TopFragment
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BackendSettings
import com.solrerix.navigator.ui.view.NavigatorActivity
import java.time.Duration
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import stub.server.ConfigArea
import stub.server.ContentArea
import stub.server.StubServer

/**
 * The main host as the program reaches it: the manifest's application, the splash's checks at the
 * stand-in backend, then `NavigatorActivity` from the intent the splash starts, with its side menu and
 * the notification channels the pushes are posted on, and its sign-up on the CMS settings the start
 * loads, at every start; the onboardings it registers open one after another; a link opened at the start
 * shows its screen over the host's first one.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class MainHostStartTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val started = mutableListOf<ActivityController<out Activity>>()

    /** The host's screens poll the line: they end with the test, so no later test shares their caches. */
    @After
    fun stop() {
        started.asReversed().forEach { it.pause().stop().destroy() }
        server.close()
    }

    /** Runs the main looper, letting the background work go on, until [done] holds (30 s at most). */
    private fun <T : Any> awaitThat(what: String, done: () -> T?): T {
        val until = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("$what did not happen in 30 s")
    }

    /** Splash (for a [link], after the activity that takes links), then the host it opens. */
    private fun start(link: Intent? = null): FragmentActivity =
        Robolectric.buildActivity(NavigatorActivity::class.java, hostIntent(link)).setup().also { started += it }.get()

    /** The intent the splash opens the host with. */
    private fun hostIntent(link: Intent?): Intent {
        val splashIntent = link?.let {
            val linkActivity: Activity = Robolectric.buildActivity(IntentHandlingActivity::class.java, it).setup().also { started += it }.get()
            awaitThat("the link's splash") { shadowOf(linkActivity).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
        }
        val splash: Activity = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup().also { started += it }.get()
        return awaitThat("the splash's next screen") { shadowOf(splash).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Each start loads the settings changed since the last: a changed address is taken, and an
     * unchanged one stays.
     */
    @Test
    fun signUpOpensTheRegistrationPageTheSettingsGiveAtEveryStart() {
        BackendSettings(app).backendUrl = server.baseUrl.toHttpUrl()
        fun signUpOpens(page: String) {
            val host = start()
            views(host.window.decorView).first { it is TextView && it.isShown && it.text.toString() == "Sign up" }.performClick()
            awaitThat("the registration page $page") {
                views(host.window.decorView).filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl?.contains(page) == true }
            }
            started.asReversed().forEach { it.pause().stop().destroy() }
            started.clear()
        }
        val cms = server.area<ContentArea>()
        cms.put("Content.Setting", "registrationFrameLink", mapOf("value" to "/registration/frame"))
        signUpOpens("/registration/frame")
        cms.put("Content.Setting", "registrationFrameLink", mapOf("value" to "/registration/v2"))
        signUpOpens("/registration/v2")
        signUpOpens("/registration/v2")
    }

    @Test
    fun theSplashOpensTheMainHostWithItsSideMenuAndNotificationChannels() {
        ShadowBuild.setTags("release-keys")
        BackendSettings(app).backendUrl = server.baseUrl.toHttpUrl()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val splash: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().also { started += it }.get()

        val next: Intent = awaitThat("the splash's next screen") { shadowOf(splash).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
        assertEquals(NavigatorActivity::class.java.name, next.component?.className)
        val host: FragmentActivity = Robolectric.buildActivity(NavigatorActivity::class.java, next).setup().also { started += it }.get()

        awaitThat("the side menu") { host.supportFragmentManager.fragments.firstOrNull { it is DrawerFragment && it.isAdded } }
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        assertTrue(channels.toString(), channels.containsAll(listOf(
            "bet_calculated", "score_changed", "info_message", "bet_calculated_silent", "score_changed_silent",
            "info_message_silent", "audio_translation_channel",
        )))
    }

    /** The host's fragments, with those of the modal containers in them. */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun theFavouriteTeamOnboardingOpensOnceTheBetOnboardingIsClosedAndOpensTheTeamList() {
        server.area<ConfigArea>().features.add("fav_team", JsonParser.parseString("""{"enabled": true, "teams": [{"id": 11, "name": "Arsenal"}]}"""))
        BackendSettings(app).backendUrl = server.baseUrl.toHttpUrl()
        val host = start()

        val bet = awaitThat("the bet onboarding") { host.supportFragmentManager.all().firstOrNull { it is BetOnboardingFragment && it.isResumed } }
        bet.requireView().findViewById<View>(R.id.close_iv).performClick()
        awaitThat("the favourite team onboarding") {
            host.supportFragmentManager.all().firstOrNull { it is FavoriteTeamOnboardingFragment && it.isResumed }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val shown = host.supportFragmentManager.all().filter { it.isResumed }
        assertTrue(shown.toString(), shown.any { it is FavoriteTeamOnboardingFragment } && shown.none { it is BetOnboardingFragment })

        // Choose teams closes the onboarding's container and opens the team list over the host.
        shown.first { it is FavoriteTeamOnboardingFragment }.requireView().findViewById<View>(FavoriteTeamR.id.select_button).performClick()
        awaitThat("the team list") { host.supportFragmentManager.fragments.firstOrNull { it is FavoriteTeamListFragment && it.isResumed } }
    }

    /** The banners link, opened before the app runs: the banners sheet over the top screen. */
    @Test
    fun theBannersLinkShowsTheBannersSheetOverTheTopScreen() {
        BackendSettings(app).backendUrl = server.baseUrl.toHttpUrl()
        val host = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://meldalor.example/?deepLink=mandatory_bookmaker_banners")))

        awaitThat("the banners sheet over the top screen") {
            host.supportFragmentManager.fragments.filter { it.isResumed }
                .takeIf { shown -> shown.any { it is TopFragment } && shown.any { it is MandatoryBookmakerBannersDialogFragment } }
        }
    }

    /** The banners link while the app runs, with no banner published: the top screen, from another tab. */
    @Test
    fun theBannersLinkWithNoBannersOpensTheTopScreenFromAnotherTab() {
        for (alias in listOf("responsibleGame", "minfinInfo")) {
            server.area<ContentArea>().put("Content.MandatoryBookmakerBanners.Banner", alias, mapOf("published" to false))
        }
        BackendSettings(app).backendUrl = server.baseUrl.toHttpUrl()
        val host = start()
        val sport = awaitThat("the tab bar") { views(host.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Sport" } }
        generateSequence(sport) { it.parent as? View }.first { it.isClickable }.performClick()
        awaitThat("the sport tab") { host.supportFragmentManager.fragments.firstOrNull { it is LineFragment && it.isResumed } }

        while (shadowOf(app).nextStartedActivity != null) Unit
        val link = hostIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://meldalor.example/?deepLink=mandatory_bookmaker_banners")))
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(host, link)
        awaitThat("the top screen") {
            host.supportFragmentManager.fragments.filter { it.isResumed }.takeIf { shown -> shown.any { it is TopFragment } && shown.none { it is LineFragment } }
        }
    }

    /** With the feature on and banners in the CMS, Top's banners strip reads as such and opens the banners. */
    @Test
    fun topsMandatoryBannersStripShowsItsWordAndOpensTheBanners() {
        server.area<ConfigArea>().features.add("mandatory_bookmaker_banner", JsonParser.parseString("""{"feature_enabled": true}"""))
        BackendSettings(app).backendUrl = server.baseUrl.toHttpUrl()
        val host = start()

        val strip = awaitThat("the banners strip") {
            host.findViewById<View>(com.meldalor.R.id.mandatory_bookmaker_banners)?.takeIf { it.isShown }
        }
        assertNotNull(strip.background)
        assertEquals(listOf("Bookmaker information"), views(strip).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() })
        strip.performClick()
        awaitThat("the banners sheet") {
            host.supportFragmentManager.all().firstOrNull { it is MandatoryBookmakerBannersDialogFragment && it.isResumed }
        }
    }

    /** A language chosen in the app creates the host again in it, and so does the way back; requests take it as the default locale. */
    @Test
    fun aLanguageChosenInTheAppCreatesTheHostAgainInThatLanguage() {
        BackendSettings(app).backendUrl = server.baseUrl.toHttpUrl()
        start()
        val controller = started.last()
        val before = (controller.get() as NavigatorActivity).localeManager.locale.language
        for (language in listOf(listOf("ru", "en").single { it != before }, before)) {
            val shown = controller.get() as NavigatorActivity
            shown.localeManager.updateApplicationLocale(Locale(language))
            val host = awaitThat("the host in $language") { controller.get().takeIf { it !== shown } }
            assertEquals(language, host.resources.configuration.locales[0].language)
            assertEquals(language, Locale.getDefault().language)
        }
    }
}
