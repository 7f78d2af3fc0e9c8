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
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.pinsettings.impl.R
import com.meldalor.pinsettings.impl.ui.view.PinSettingsFragment
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The PIN settings screen as PinGraph injects it, over the app's PIN store. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PinSettingsScreenTest {

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
        }
    }

    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()

    @Before
    fun registerScreen() {
        val intentHandler = Proxy.newProxyInstance(IIntentHandler::class.java.classLoader,
            arrayOf(IIntentHandler::class.java)) { _, _, _ -> null } as IIntentHandler
        BettingAppComponent.of(app).pinGraph().registerSettingsFragment({ intentHandler },
            object : IRestrictionNavigationHandler<RestrictionNavigationEvent> {
                override fun performNavigation(role: ScreenRole, event: RestrictionNavigationEvent, router: IRouter) = Unit
            })
    }

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun View.switchInside(): SwitchCompat =
        if (this is SwitchCompat) this
        else (0 until (this as ViewGroup).childCount).asSequence()
            .mapNotNull { runCatching { getChildAt(it).switchInside() }.getOrNull() }.first()

    @Test
    fun `turning the biometrics switch off turns biometric sign-in off in the PIN store`() {
        app.pinCodeProvider.createPin("2580")
        app.pinCodeProvider.enableBiometrics()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, PinSettingsFragment.instantiate(PinSettingsPayload()))
            .commitNow()

        val pinSwitch = host.findViewById<SwitchCompat>(R.id.pin_settings_enter_by_pin_switch)
        val biometricSwitch = host.findViewById<SwitchWidget>(R.id.pin_settings_fingerprint_switch).switchInside()
        idleUntil { pinSwitch.isChecked && biometricSwitch.isChecked }
        assertTrue(pinSwitch.isChecked)
        assertTrue(biometricSwitch.isChecked)

        biometricSwitch.performClick()
        idleUntil { !app.pinCodeProvider.isBiometricsEnabled }

        assertFalse(app.pinCodeProvider.isBiometricsEnabled)
        // The PIN itself stays.
        assertTrue(app.pinCodeProvider.isPinCreated)
    }
}
