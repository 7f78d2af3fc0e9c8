/*
 * Drives the biometric prompt for one screen and routes its outcome back through the VM delegate.
 * The prompt's callback hands results to vmDelegate, whose LiveData events return here to run the
 * success or lockout callbacks and then the external handler. isShowingBiometricPrompt records
 * whether a prompt was launched, so toggling can cancel it or start one. The class also observes
 * the owner's lifecycle and cancels the prompt when the owner is destroyed.
 */
package com.meldalor.pinsettings.impl.ui.delegate

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solrerix.ui.core.common.ext.supportsBiometricPrompt
import com.meldalor.pinsettings.commons.ui.event.BiometricLockEvent
import com.meldalor.pinsettings.commons.utils.BiometricHelper
import com.meldalor.pinsettings.impl.R

class BiometricViewDelegate(
    private val activity: FragmentActivity,
    private val vmDelegate: IBiometricVMDelegate,
    private val biometricHelper: BiometricHelper,
    lifecycleOwner: LifecycleOwner,

    private val onSuccess: () -> Unit = {},
    private val onLockout: () -> Unit = {},
    private val externalBiometricLockEventHandler: (BiometricLockEvent) -> Unit = {}
) : LifecycleObserver, IBiometricViewDelegate {

    private var biometricPrompt: BiometricPrompt? = null
    // Set when a prompt is launched and cleared on cancel or lockout; a success or a failed
    // attempt leaves it true.
    private var isShowingBiometricPrompt = false

    init {
        with(lifecycleOwner) {
            lifecycle.addObserver(this@BiometricViewDelegate)
            // The prompt is built once, with vmDelegate's handler as its callback, so every result
            // travels through the VM delegate's LiveData instead of reaching this class directly.
            biometricPrompt = biometricHelper.createBiometricPrompt(
                activity = activity,
                callback = vmDelegate::handleBiometricResult
            )

            // Tied to the lifecycle owner, so events are delivered only while it is at least
            // started, and the observer is removed when it is destroyed.
            vmDelegate.biometricEvent.observe(this) { biometricLockEvent ->
                handleBiometricLockEvent(biometricLockEvent)
            }
        }

    }


    override fun cancelBiometricAuthentication() {
        biometricPrompt?.cancelAuthentication()
        isShowingBiometricPrompt = false
    }

    override fun authenticateWithBiometric() {
        val context = activity

        // On devices without prompt support, nothing is shown and the flag stays false.
        if (context.supportsBiometricPrompt()) {
            biometricHelper.authenticateWithBiometric(
                activity = context,
                biometricPrompt = biometricPrompt,
                promptTitle = context.getString(R.string.fingerprint_dialog_touch_sensor),
                negativeButtonText = context.getString(R.string.general_close)
            )

            isShowingBiometricPrompt = true
        }
    }

    override fun toggleBiometricAuthentication() {
        // The flag is still true after a success, so the next toggle cancels instead of prompting
        // again.
        val flag = isShowingBiometricPrompt

        if (flag) {
            cancelBiometricAuthentication()
        } else {
            authenticateWithBiometric()
        }
    }

    private fun handleBiometricLockEvent(event: BiometricLockEvent) {
        when (event) {
            BiometricLockEvent.BiometricAuthenticationSucceeded ->
                onSuccess()
            BiometricLockEvent.BiometricAuthenticationFailed -> {
            }
            BiometricLockEvent.BiometricLockout -> {
                isShowingBiometricPrompt = false
                onLockout()
            }

            BiometricLockEvent.BiometricPermanentLockout -> {
                isShowingBiometricPrompt = false
                onLockout()

            }
        }

        // Runs for every event, failed attempts included, after the built-in handling above.
        externalBiometricLockEventHandler(event)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancelBiometricAuthentication()
    }
}
