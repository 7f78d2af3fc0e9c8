/*
 * Drives the PIN setup and lock screens through their on-screen pad under Robolectric. Before each
 * test the PIN graph is registered with a coordinator that only records the lifecycles bound to
 * it. Each test starts a screen with a payload extra, taps digit buttons found by resource name,
 * and lets the main looper run before checking titles, finishing state and result codes. The first
 * test writes a PIN through the setup screen into the app's PIN store, and the lock screen started
 * later in the same test checks against it; the last test seeds the store directly.
 */
package com.solrerix.pinsettings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator
import com.meldalor.pinsettings.api.ui.data.PinCodeSetupPayload
import com.meldalor.pinsettings.api.ui.data.PinLockPayload
import com.meldalor.pinsettings.impl.R
import com.meldalor.pinsettings.impl.ui.widget.PinEntriesWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.pinsettings.impl.ui.view.PinCodeSetupActivity
import com.solrerix.pinsettings.impl.ui.view.PinLockActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The PIN screens as the app starts them: their graph, the pad, the app's PIN store. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PinScreensTest {

    /**
     * The application instance the runner created; the tests read its component, PIN store and
     * PIN-entry agent, and seed its store.
     */
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()

    /** The lifecycles the screens bound the coordinator to (it is bound with the main host). */
    private val boundLifecycles = mutableListOf<Lifecycle>()

    /**
     * Runs before each test, so screens started afterwards get this registration; the coordinator
     * built here appends each lifecycle passed to bindCoordinatorToLifecycle and ignores the
     * catalog flag.
     */
    @Before
    fun registerScreens() {
        BettingAppComponent.of(app).pinGraph().registerActivities {
            object : IControllersCoordinator {
                override fun bindCoordinatorToLifecycle(lifecycle: Lifecycle, canUpdateFactorsCatalogs: Boolean) {
                    boundLifecycles += lifecycle
                }
            }
        }
    }

    /**
     * Builds A with the payload under the "payload" extra and takes it through setup (create,
     * start, resume), so its views exist before the test taps them.
     */
    private inline fun <reified A : Activity> start(payload: android.os.Parcelable): A =
        Robolectric.buildActivity(A::class.java, Intent(app, A::class.java).putExtra("payload", payload))
            .setup().get()

    /**
     * Clicks one pad button per character, resolving the view id by name at run time; a character
     * with no matching pin_button_ id gives id 0, findViewById returns null and the click throws.
     */
    private fun Activity.type(digits: String) {
        digits.forEach { digit ->
            val id = resources.getIdentifier("pin_button_$digit", "id", packageName)
            findViewById<View>(id).performClick()
        }
        // The entry dots' animations run before the screen goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /**
     * Text of the title view, which the tests use to tell which step the PIN screen is on.
     */
    private val Activity.pinTitle: String
        get() = findViewById<TextView>(R.id.pin_code_title).text.toString()

    @Test
    fun `a PIN is created on the setup screen and then unlocks the lock screen after a wrong one`() {
        // Creating a PIN takes the same four digits twice: the first entry switches the title to
        // the repeat step, and the second finishes the screen with RESULT_OK and stores the PIN.
        val setup = start<PinCodeSetupActivity>(PinCodeSetupPayload(PinCodeSetupPayload.Type.CREATE_PIN))
        assertEquals("Create a PIN", setup.pinTitle)
        // Only the setup screen has been started so far, so exactly its lifecycle has been bound.
        assertEquals(listOf(setup.lifecycle), boundLifecycles)

        setup.type("2580")
        assertEquals("Repeat the PIN", setup.pinTitle)
        setup.type("2580")

        assertTrue(setup.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)
        // The store now holds 2580, which the lock screen started next checks against.
        assertTrue(app.pinCodeProvider.isPinCorrect("2580"))

        val lock = start<PinLockActivity>(PinLockPayload(PinLockPayload.Type.UNLOCK, isSignOutAllowed = true))
        assertEquals("Enter your PIN", lock.pinTitle)
        // A wrong PIN keeps the lock, whose pad then takes the right one.
        lock.type("1111")
        assertFalse(lock.isFinishing)
        lock.type("2580")

        assertTrue(lock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
        // A correct unlock records the entry, so the agent reports it valid within the 60_000
        // window passed here.
        assertTrue(app.pinWasEnteredAgent.isPinEntryValid(60_000))
    }

    @Test
    fun `the error shake fills every entry, then shows the digits typed so far again`() {
        val setup = start<PinCodeSetupActivity>(PinCodeSetupPayload(PinCodeSetupPayload.Type.CREATE_PIN))
        val widget = setup.findViewById<PinEntriesWidget>(R.id.pin_widget)
        // Counts the entry images whose drawable was created from ic_pin_on, that is, the dots
        // shown as filled.
        val filled = { (0 until widget.childCount).count { shadowOf((widget.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.ic_pin_on } }
        setup.type("25")

        // With two digits typed, the error shake first lights all four entries; after two seconds
        // of looper time it shows just the two typed ones again.
        widget.notifyOnError()
        assertEquals(4, filled())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(2, filled())
    }

    @Test
    fun `the lock cannot be left with back, and three wrong PINs sign out with result 4`() {
        // Seeds the store directly, so the lock has a PIN without going through the setup screen.
        app.pinCodeProvider.createPin("4096")
        val lock = start<PinLockActivity>(PinLockPayload(PinLockPayload.Type.UNLOCK, isSignOutAllowed = true))
        // The close button is hidden, and back does not finish the screen either.
        assertEquals(View.GONE, lock.findViewById<View>(R.id.close_btn).visibility)

        lock.onBackPressed()
        assertFalse(lock.isFinishing)

        // Delete takes back the last digit: 409, delete, 97 is the wrong 4097.
        lock.type("409")
        lock.findViewById<View>(R.id.pin_button_del).performClick()
        lock.type("97")
        assertFalse(lock.isFinishing)
        // 4097, 0000 and 1111 are three wrong PINs; the third finishes the lock with
        // RESULT_SIGNED_OUT and removes the stored PIN.
        lock.type("0000")
        lock.type("1111")

        assertTrue(lock.isFinishing)
        assertEquals(PinLockActivity.RESULT_SIGNED_OUT, shadowOf(lock).resultCode)
        assertFalse(app.pinCodeProvider.isPinCreated)
    }
}
