/*
 * Robolectric tests that drive the PIN setup and PIN lock view models digit by digit against a
 * real PinCodeProvider and PinWasEnteredAgent. After typing, each test reads the provider to see
 * what was stored. Both view models come from their generated factories with trampoline
 * schedulers, fresh disposable containers and proxy session objects. Within a test, the provider
 * and the agent are the only state the calls share. The type helper plays the pad, drains the main
 * looper and returns the last event the view model posted.
 */
package com.meldalor.pinsettings

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.clock.impl.SystemClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.pinsettings.api.ui.data.PinCodeSetupPayload
import com.meldalor.pinsettings.api.ui.data.PinLockPayload
import com.meldalor.pinsettings.commons.domain.PinCodeProvider
import com.meldalor.pinsettings.commons.domain.PinWasEnteredAgent
import com.meldalor.pinsettings.commons.ui.event.PinCodeSetupEvent
import com.meldalor.pinsettings.commons.ui.event.PinLockEvent
import com.meldalor.pinsettings.impl.ui.delegate.BiometricVMDelegate
import com.meldalor.pinsettings.impl.ui.viewmodel.IBasePinCodeViewModel
import com.meldalor.pinsettings.impl.ui.viewmodel.IPinCodeSetupViewModel
import com.meldalor.pinsettings.impl.ui.viewmodel.IPinLockViewModel
import com.meldalor.pinsettings.impl.ui.viewmodel.PinCodeSetupViewModel_Factory
import com.meldalor.pinsettings.impl.ui.viewmodel.PinLockViewModel_Factory
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The PIN jobs through the PIN screens' view models, on the app's PIN store. */
@RunWith(RobolectricTestRunner::class)
class PinCodeTest {

    /**
     * A real PIN store on the Robolectric application context; tests that call createPin first
     * start from a known PIN.
     */
    private val pinCodeProvider = PinCodeProvider(ApplicationProvider.getApplicationContext(), SystemClock())
    /**
     * The lock test checks this agent after unlocking, to see that the entry was recorded.
     */
    private val pinWasEnteredAgent = PinWasEnteredAgent(SystemClock())

    /**
     * trampoline runs scheduled work on the calling thread, so io, computation and ui tasks all
     * finish before setPinValue returns.
     */
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.trampoline()
        override val computationScheduler: Scheduler = Schedulers.trampoline()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    /**
     * A function rather than a property, so each view model gets its own disposable containers;
     * none are cleared by the tests.
     */
    private fun scopes() = object : IScopesProvider {
        override val onStopDisposables = CompositeDisposable()
        override val onDestroyDisposable = CompositeDisposable()
        override val onClearDisposables = CompositeDisposable()
    }

    /** The session as a signed-out user has it; neither PIN flow below reaches the server. */
    private inline fun <reified T> signedOut(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.name == "isSignedIn") false else null
        } as T

    /**
     * The payload goes both into the SavedStateHandle under "payload" and to
     * initializeWithPayload; its type chooses between creating and changing a PIN.
     */
    private fun setupViewModel(type: PinCodeSetupPayload.Type): IPinCodeSetupViewModel {
        val payload = PinCodeSetupPayload(type)
        return PinCodeSetupViewModel_Factory.newInstance(
            SavedStateHandle(mapOf("payload" to payload)), schedulers, scopes(), pinCodeProvider,
            signedOut<ISessionRestrictionUC>(), signedOut<ISessionController.Updater>(),
        ).also { it.initializeWithPayload(payload) }
    }

    /**
     * UNLOCK with sign-out allowed. The lock model also takes the session watcher, the entered-PIN
     * agent and a biometric delegate, and is used without an initialise call.
     */
    private fun lockViewModel(): IPinLockViewModel = PinLockViewModel_Factory.newInstance(
        SavedStateHandle(mapOf("payload" to PinLockPayload(PinLockPayload.Type.UNLOCK, isSignOutAllowed = true))),
        schedulers, scopes(), pinCodeProvider, signedOut<ISessionRestrictionUC>(),
        signedOut<ISessionController.Watcher>(), signedOut<ISessionController.Updater>(),
        pinWasEnteredAgent, BiometricVMDelegate(),
    )

    /** Types the digits on the pad one by one, as the screen does; returns the event they led to. */
    private fun <E> IBasePinCodeViewModel.type(pin: String, events: LiveData<E>): E? {
        // Each call adds a fresh observer, so seen holds only events from this typing; earlier
        // observers stay attached but write to their own lists.
        val seen = mutableListOf<E>()
        events.observeForever { seen += it }
        // Clearing first makes each call type a whole PIN rather than append digits to the last
        // attempt.
        setPinValue("")
        // Each step extends the current value by one digit. For example, "2580" is set as "2",
        // "25", "258" and then "2580", as separate pad presses would set it.
        pin.forEach { setPinValue((pinValue.value ?: "") + it) }
        // Drains work posted to the main looper, so events delivered there reach the observer
        // before seen is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the last event is returned; any earlier ones from the same typing are ignored.
        return seen.lastOrNull()
    }

    @Test
    fun `a PIN is set by typing it twice`() {
        val viewModel = setupViewModel(PinCodeSetupPayload.Type.CREATE_PIN)

        // The first full entry is held unconfirmed; the second, identical entry completes the
        // setup and stores the PIN.
        assertEquals(PinCodeSetupEvent.NewUnconfirmedPinAccepted, viewModel.type("2580", viewModel.event))
        assertEquals(PinCodeSetupEvent.PinCodeSetUpComplete, viewModel.type("2580", viewModel.event))

        assertTrue(pinCodeProvider.isPinCreated)
        assertTrue(pinCodeProvider.isPinCorrect("2580"))
    }

    @Test
    fun `a confirmation that differs sets no PIN and asks for a new one`() {
        val viewModel = setupViewModel(PinCodeSetupPayload.Type.CREATE_PIN)

        viewModel.type("1111", viewModel.event)
        // A mismatch is reported and nothing is stored. The flow then starts over, so the next two
        // entries are again a new PIN and its confirmation.
        assertEquals(PinCodeSetupEvent.WrongConfirmationPin, viewModel.type("1112", viewModel.event))
        assertFalse(pinCodeProvider.isPinCreated)

        viewModel.type("1112", viewModel.event)
        assertEquals(PinCodeSetupEvent.PinCodeSetUpComplete, viewModel.type("1112", viewModel.event))
        assertTrue(pinCodeProvider.isPinCorrect("1112"))
    }

    @Test
    fun `a PIN is changed after the current one is entered, and a wrong current one is refused`() {
        pinCodeProvider.createPin("4096")
        val viewModel = setupViewModel(PinCodeSetupPayload.Type.CHANGE_PIN)

        // CHANGE_PIN asks for the current PIN first; 4097 against the stored 4096 is refused and
        // the same step is asked again.
        assertEquals(PinCodeSetupEvent.WrongCurrentPin, viewModel.type("4097", viewModel.event))
        assertEquals(PinCodeSetupEvent.CurrentPinAccepted, viewModel.type("4096", viewModel.event))
        // Once the current PIN is accepted, the new one is typed twice, as in creation.
        viewModel.type("1357", viewModel.event)
        assertEquals(PinCodeSetupEvent.PinCodeSetUpComplete, viewModel.type("1357", viewModel.event))

        assertTrue(pinCodeProvider.isPinCorrect("1357"))
    }

    @Test
    fun `the lock screen refuses a wrong PIN and accepts the right one`() {
        pinCodeProvider.createPin("4096")
        val viewModel = lockViewModel()

        // One wrong PIN only fails the attempt; signing out takes the three failures of the last
        // test.
        assertEquals(PinLockEvent.PinAuthenticationFailed, viewModel.type("4097", viewModel.event))
        assertEquals(PinLockEvent.PinAuthenticationSucceeded, viewModel.type("4096", viewModel.event))
        // The test then asks the agent whether a PIN entry is valid, after this call.
        viewModel.markAsUnlock()

        assertTrue(pinWasEnteredAgent.isPinEntryValid(0))
    }

    @Test
    fun `three wrong PINs sign the user out and remove the PIN`() {
        pinCodeProvider.createPin("4096")
        val viewModel = lockViewModel()

        // Three wrong attempts in a row (0000, 0001, 0002); only the event after the third is
        // checked.
        viewModel.type("0000", viewModel.event)
        viewModel.type("0001", viewModel.event)
        val event = viewModel.type("0002", viewModel.event)

        // The cast fails the test if the last event is not SignedOut.
        assertEquals(PinLockEvent.SignedOut.Reason.TOO_MANY_AUTHENTICATION_ATTEMPTS, (event as PinLockEvent.SignedOut).reason)
        // Signing out this way also removes the stored PIN.
        assertFalse(pinCodeProvider.isPinCreated)
    }
}
