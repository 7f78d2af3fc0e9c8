/*
 * Checks that the favourite team onboarding, keyed "favorite_team_feature" in the splash graph's
 * onboarding controller, is due before its screen opens and is no longer due once the fragment has
 * been shown. The flag is read synchronously through shouldBeShown. The screen goes into a themed
 * host activity, and the main looper is polled until the flag drops or 10 s pass. The test then
 * checks the description text and the flag.
 */
package com.solrerix.app.di

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.R
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint
import com.solrerix.app.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The favourite team onboarding as the host's onboarding opens it (its screen from the activities'
 * table, view model and injector from FavoriteTeamOnboardingGraph): shown once, it no longer counts
 * as an onboarding to show.
 */
@RunWith(AppTestRunner::class)
class FavoriteTeamOnboardingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * No backend URL is set here; the test reads only local onboarding state and the screen's
     * text.
     */
    private val component = BettingAppComponent.of(context)

    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val CONTAINER = 0x7f0a777d }
    }

    /**
     * blockingFirst takes the first value the stream gives for the key with an empty
     * OnboardingConstraint, so each call reports the state at that moment.
     */
    private fun shouldBeShown() = component.splashGraph.onboardingController()
        .getOnboardingInfoAsStream("favorite_team_feature", OnboardingConstraint()).blockingFirst().shouldBeShownToUser

    @Test
    fun theShownOnboardingIsConsumed() {
        // The opening check gives the final false its meaning: had the onboarding already been
        // consumed, the last assertion would prove nothing.
        assertTrue(shouldBeShown())

        // setup() runs create, start and resume, so the container exists before the fragment is
        // committed.
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val screen = ActivityScreens.screensManager().getScreen(FavoriteTeamPayload()) as AppScreen.FragmentScreen<*, *>
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, screen.createFragment())
            .commitNow()
        // Leaves the loop as soon as the flag turns false; the timeout itself does not fail, and
        // the final assertEquals does.
        val end = System.currentTimeMillis() + 10_000
        while (shouldBeShown() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The description is read after the wait, once every posted main-looper task has run.
        assertEquals("Pick your favourite teams to see their matches first",
            activity.findViewById<TextView>(R.id.description_tv).text.toString())
        assertEquals(false, shouldBeShown())
    }
}
