/*
 * Registers a bet onboarding config with the app's onboarding use case and checks that it is
 * offered on a fresh start. The offered payload's screen comes from ActivityScreens' screen
 * manager, and its fragment is added to a plain FragmentActivity. After the close button is
 * tapped, registering the same config again must offer nothing, which shows that the close was
 * recorded. idleUntil lets main-looper and background work run between the steps.
 */
package com.solrerix.app.di

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.ui.data.BetOnboardingPayload
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.ui.screen.BetOnboardingScreen
import com.meldalor.onboarding.api.domain.data.OnboardingConfig
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The host's bet onboarding ("combo_quote_feature", as the navigator registers it): offered on the
 * first start, its screen from the activities' screen table, and its close marks it shown.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class BetOnboardingTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val component = BettingAppComponent.of(app)

    /**
     * Gives up after 10 seconds without failing, so the assertion that follows decides the
     * outcome.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    fun `the first start offers the bet onboarding and its close marks it shown`() {
        // The key "combo_quote_feature" is the one the bet onboarding is registered under, and the
        // payload is what the use case hands back when it offers it.
        val config = OnboardingConfig(
            onboardingKey = "combo_quote_feature",
            onboardingConstraint = OnboardingConstraint(
                appVersionConstraint = OnboardingConstraint.AppVersionConstraint(64201, false, false),
            ),
            onboardingPayload = BetOnboardingPayload(),
        )
        val onboardingUC = component.settingsGraph.onboardingUCProvider.get()
        // blockingFirst takes the first emission, and toNullable turns "nothing offered" into
        // null.
        val offered = onboardingUC.registerOnboardings(listOf(config)).blockingFirst().toNullable()
        assertTrue(offered is BetOnboardingPayload)

        val screen = ActivityScreens.screensManager().getScreen(offered!!) as BetOnboardingScreen
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = screen.getFragment(offered as BetOnboardingPayload)
        // commitNow adds the fragment synchronously into the activity's content view.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { fragment.view != null }

        fragment.requireView().findViewById<View>(R.id.close_iv).performClick()
        // Registering again offers nothing only once the close has been stored, so this wait ends
        // after that.
        idleUntil { onboardingUC.registerOnboardings(listOf(config)).blockingFirst().toNullable() == null }
        // The wait above does not fail on its own, so this is the assertion that catches an
        // onboarding that is still offered.
        assertFalse(onboardingUC.registerOnboardings(listOf(config)).blockingFirst().toNullable() is BetOnboardingPayload)
    }
}
