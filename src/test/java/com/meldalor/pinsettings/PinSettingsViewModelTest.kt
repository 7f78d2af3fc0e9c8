/*
 * Drives the PIN settings view model against a real PinCodeProvider on the Robolectric application
 * context. Every scheduler is trampoline, so Rx work runs inline on the calling thread. Each test
 * builds the view model through its generated factory and attaches empty observers to its
 * LiveData. It then acts, idles the main looper and reads state. The test and the view model share
 * one provider: a PIN the test creates directly appears after loadState, and values the view model
 * writes are read back from the provider or from a fresh one.
 */
package com.meldalor.pinsettings

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.clock.impl.SystemClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.payload.PinSettingsPayload
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.pinsettings.api.domain.data.PinTimeout
import com.meldalor.pinsettings.commons.domain.PinCodeProvider
import com.meldalor.pinsettings.impl.ui.delegate.BiometricVMDelegate
import com.meldalor.pinsettings.impl.ui.viewmodel.IPinSettingsViewModel
import com.meldalor.pinsettings.impl.ui.viewmodel.PinSettingsViewModel_Factory
import com.solrerix.app.AppMetaInfo
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The PIN settings' rules through their view model, on the app's PIN store. */
@RunWith(RobolectricTestRunner::class)
class PinSettingsViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * The test and the view model hold this same instance, so createPin called here and disablePin
     * or enableFingerprint called there change the state both sides read.
     */
    private val pinCodeProvider = PinCodeProvider(context, SystemClock())

    /**
     * Trampoline runs each scheduled task on the subscribing thread, so work sent to io,
     * computation or ui finishes before the call returns, and only main-looper posts are left for
     * idle().
     */
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.trampoline()
        override val computationScheduler: Scheduler = Schedulers.trampoline()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    /**
     * Fresh containers for each test instance; the tests never clear or dispose them.
     */
    private val scopes = object : IScopesProvider {
        override val onStopDisposables = CompositeDisposable()
        override val onDestroyDisposable = CompositeDisposable()
        override val onClearDisposables = CompositeDisposable()
    }

    /** The footer under the settings (its delegate is not part of these rules). */
    private val noFooter = Proxy.newProxyInstance(
        IFooterVMDelegate::class.java.classLoader, arrayOf(IFooterVMDelegate::class.java)
    ) { _, _, _ -> null } as IFooterVMDelegate

    /**
     * Observing each LiveData forever keeps it active, which a LiveData derived from other sources
     * needs before it computes a value. The tests read value with !!, so a missing value fails at
     * once.
     */
    private fun viewModel(): IPinSettingsViewModel = PinSettingsViewModel_Factory.newInstance(
        SavedStateHandle(mapOf("payload" to PinSettingsPayload())), schedulers, scopes, pinCodeProvider,
        BiometricVMDelegate(), AppMetaInfo(context), noFooter,
    ).also { it.pinCodeState.observeForever {}; it.biometricState.observeForever {}; it.timeout.observeForever {} }

    /**
     * Runs every task queued on the paused main looper, so posted LiveData updates land before the
     * next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `biometric login needs a PIN, and switching the PIN off removes it`() {
        // Built before any PIN exists, so its first load shows the PIN off and the biometric
        // switch unavailable.
        val withoutPin = viewModel()
        idle()
        assertFalse(withoutPin.pinCodeState.value!!.isEnabled)
        assertFalse(withoutPin.biometricState.value!!.isSwitchEnabled)

        pinCodeProvider.createPin("1357")
        // The PIN was created on the provider, not through the view model, so loadState re-reads
        // the provider to pick it up.
        withoutPin.loadState()
        idle()
        assertTrue(withoutPin.pinCodeState.value!!.isEnabled)
        assertTrue(withoutPin.biometricState.value!!.isSwitchEnabled)

        withoutPin.enableFingerprint(true)
        idle()
        assertTrue(pinCodeProvider.isBiometricsEnabled)
        assertTrue(withoutPin.biometricState.value!!.isEnabled)

        // The stored PIN is removed even though biometrics were turned on just before.
        withoutPin.disablePin()
        idle()
        assertFalse(pinCodeProvider.isPinCreated)
        assertFalse(withoutPin.pinCodeState.value!!.isEnabled)
        // Biometric login shows off without a PIN.
        assertFalse(withoutPin.biometricState.value!!.isEnabled)
    }

    @Test
    fun `a failed biometric attempt locks the switch, and the timeout chosen is kept`() {
        // Unlike the first test, the PIN exists before the view model is built, so its first load
        // already sees it.
        pinCodeProvider.createPin("1357")
        val settings = viewModel()
        idle()
        assertNull(settings.biometricState.value!!.description)

        // updateBiometricsInfo followed by enableFingerprint(false) is the sequence that locks the
        // switch; only the presence of a description is checked, not its text.
        settings.updateBiometricsInfo()
        settings.enableFingerprint(false)
        idle()
        assertFalse(settings.biometricState.value!!.isSwitchEnabled)
        assertNotNull(settings.biometricState.value!!.description)

        settings.setPinTimeout(PinTimeout.ONE_MINUTE)
        idle()
        assertEquals(PinTimeout.ONE_MINUTE, settings.timeout.value)
        // A new provider on the same context reads the timeout back from storage, which shows the
        // view model persisted it and did not only hold it in LiveData.
        assertEquals(PinTimeout.ONE_MINUTE, PinCodeProvider(context, SystemClock()).pinTimeout)
    }
}
