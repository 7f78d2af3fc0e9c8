/*
 * A Robolectric test that builds the PIN settings fragment from the app's screen table and adds it
 * to a bare host activity. It then flips the screen's biometrics switch and reads the result back
 * from the application's PinCodeProvider. The PIN and biometrics are set in that provider before
 * the screen exists. The test waits until both switches show them on, and after the click it waits
 * until the provider reports biometrics off.
 */
package com.meldalor.pinsettings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.payload.PinSettingsPayload
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.ui.widget.SwitchWidget
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.pinsettings.impl.R
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.ActivityScreens
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The PIN settings screen as the activities' screen table makes it and PinGraph injects it (with the
 * main host's restriction navigation and intent handler), over the app's PIN store.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PinSettingsScreenTest {

    /**
     * A minimal host whose drawer methods do nothing. It applies the app's light theme before
     * super.onCreate so the fragment's views inflate with that theme.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
    }

    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()

    /**
     * Polls for up to 10 seconds, advancing the main looper by 20 ms and sleeping 10 ms per round.
     * On timeout it returns quietly, leaving the assertions that follow to fail.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Finds the first SwitchCompat depth first. A leaf that is neither a switch nor a ViewGroup
     * throws on the cast, which runCatching turns into null. first() throws if no switch is found
     * at all.
     */
    private fun View.switchInside(): SwitchCompat =
        if (this is SwitchCompat) this
        else (0 until (this as ViewGroup).childCount).asSequence()
            .mapNotNull { runCatching { getChildAt(it).switchInside() }.getOrNull() }.first()

    @Test
    fun `turning the biometrics switch off turns biometric sign-in off in the PIN store`() {
        app.pinCodeProvider.createPin("2580")
        app.pinCodeProvider.enableBiometrics()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The payload is looked up in the screen table, and the cast expects a fragment screen.
        val screen = ActivityScreens.screensManager().getScreen(PinSettingsPayload()) as AppScreen.FragmentScreen<*, *>
        // commitNow adds the fragment synchronously, so its views can be found right after.
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, screen.createFragment())
            .commitNow()

        val pinSwitch = host.findViewById<SwitchCompat>(R.id.pin_settings_enter_by_pin_switch)
        val biometricSwitch = host.findViewById<SwitchWidget>(R.id.pin_settings_fingerprint_switch).switchInside()
        // The switches are set from the store after the fragment is added, so the test waits for
        // both to show on before asserting.
        idleUntil { pinSwitch.isChecked && biometricSwitch.isChecked }
        assertTrue(pinSwitch.isChecked)
        assertTrue(biometricSwitch.isChecked)

        // The click goes to the inner SwitchCompat, not to the SwitchWidget around it.
        biometricSwitch.performClick()
        idleUntil { !app.pinCodeProvider.isBiometricsEnabled }

        assertFalse(app.pinCodeProvider.isBiometricsEnabled)
        // The PIN itself stays.
        assertTrue(app.pinCodeProvider.isPinCreated)
    }
}
