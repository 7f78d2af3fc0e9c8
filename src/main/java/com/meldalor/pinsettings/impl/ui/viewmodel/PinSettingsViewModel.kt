/*
 * Backs the PIN settings screen with two relays, one holding biometric info and one holding
 * whether a PIN exists, and derives its LiveData from them. User actions (enableFingerprint,
 * disablePin, loadState) and the provider's programmatic-biometrics stream push new values into
 * the relays. A combineLatest of both relays writes the biometric switch back to the provider,
 * starts an unlock timer when biometrics are off and locked, and posts the mapped BiometricState.
 * Every subscription is added to onClearDisposables. The timeout LiveData starts at TEN_MINUTES
 * and is replaced by the provider's stored timeout at the end of init.
 */
package com.meldalor.pinsettings.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.payload.PinSettingsPayload
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.pinsettings.api.domain.data.PinTimeout
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider
import com.meldalor.pinsettings.impl.R
import com.meldalor.pinsettings.impl.ui.delegate.IBiometricVMDelegate
import com.meldalor.pinsettings.impl.ui.state.BiometricState
import com.meldalor.pinsettings.impl.ui.state.PinCodeState
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException

class PinSettingsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    private val pinCodeProvider: IPinCodeProvider,
    biometricVMDelegate: IBiometricVMDelegate,
    appMetaInfo: IAppMetaInfo,
    private val footerVMDelegate: IFooterVMDelegate,
) : BaseViewModel(scopesProvider, schedulerProvider), IPinSettingsViewModel, IBiometricVMDelegate by biometricVMDelegate, IFooterVMDelegate by footerVMDelegate {

    private val payload = savedStateHandle.get<PinSettingsPayload>("payload")
        ?: throw UninitializedPropertyAccessException(PinSettingsPayload::class.java.canonicalName + " missing")

    override val timeout = MutableLiveData<PinTimeout>(TIMEOUT)
    override val biometricState = MutableLiveData<BiometricState>()
    override val pinCodeState = MutableLiveData<PinCodeState>()

    /**
     * isLockedByTimeout is true while biometricsLockRemainingTime is below 30_000. For example,
     * 12_000 counts as locked, and 30_000 or more counts as unlocked.
     */
    private val rxBiometricsInfo = BehaviorRelay.createDefault(
        BiometricInfo(
            isEnabled = pinCodeProvider.isBiometricsEnabled,
            isLockedByTimeout = BIOMETRIC_LOCK_TIME_MILLIS > pinCodeProvider.biometricsLockRemainingTime,
            isSetProgrammatically = false,
        )
    )

    private val rxPinEnabled = BehaviorRelay.createDefault(pinCodeProvider.isPinCreated)

    init {
        setScreen(payload.kind)

        // Only changes in the programmatic flag pass. Each change rebuilds the info from the
        // provider's current values and pushes it into rxBiometricsInfo through doOnNext.
        pinCodeProvider.rxIsBiometricsWasEnabledProgrammatically.distinctUntilChanged()
            .map {
                BiometricInfo(
                    isEnabled = pinCodeProvider.isBiometricsEnabled,
                    isLockedByTimeout = BIOMETRIC_LOCK_TIME_MILLIS > pinCodeProvider.biometricsLockRemainingTime,
                    isSetProgrammatically = it
                )
            }
            .doOnNext(rxBiometricsInfo)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // The onboarding entry is hidden only for the FON_GR variant, and isEnabled mirrors
        // whether a PIN exists.
        rxPinEnabled.map {
            PinCodeState(
                isVisibleOnBoarding = appMetaInfo.appVariant != AppVariant.FON_GR,
                isEnabled = it
            )
        }.subscribeTo(pinCodeState)

        // Runs on every change of either relay, so the provider's enable or disable call repeats
        // even when only the PIN flag changed.
        Observables.combineLatest(rxBiometricsInfo, rxPinEnabled)
            .map { (biometricInfo, isPinEnabled) ->
                if (biometricInfo.isEnabled) {
                    pinCodeProvider.enableBiometrics()
                } else {
                    pinCodeProvider.disableBiometrics()
                    // The timer started here later pushes info with isLockedByTimeout false. That
                    // emission comes back through this block without starting another timer.
                    if (biometricInfo.isLockedByTimeout) {
                        updateAfterUnlocking()
                    }
                }
                biometricState.postValue(mapBiometricState(biometricInfo, isPinEnabled))
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        timeout.postValue(pinCodeProvider.pinTimeout)
    }

    /**
     * Re-reads the PIN and biometric flags from the provider but keeps the last programmatic flag
     * unchanged.
     */
    override fun loadState() {
        rxPinEnabled.accept(pinCodeProvider.isPinCreated)
        rxBiometricsInfo.value?.let {
            rxBiometricsInfo.accept(
                BiometricInfo(
                    isEnabled = pinCodeProvider.isBiometricsEnabled,
                    isLockedByTimeout = BIOMETRIC_LOCK_TIME_MILLIS > pinCodeProvider.biometricsLockRemainingTime,
                    isSetProgrammatically = it.isSetProgrammatically
                )
            )
        }
    }

    override fun setPinTimeout(timeout: PinTimeout) {
        // The LiveData changes only when the provider returns true for the new timeout.
        if (pinCodeProvider.setPinTimeout(timeout)) {
            this.timeout.postValue(timeout)
        }
    }

    override fun disablePin() {
        // A true result from deletePin is negated, so false is pushed as the PIN-enabled state.
        rxPinEnabled.accept(!pinCodeProvider.deletePin())
    }

    /**
     * Only updates the relay. The combineLatest subscription then calls the provider and refreshes
     * biometricState.
     */
    override fun enableFingerprint(enable: Boolean) {
        rxBiometricsInfo.value?.let {
            rxBiometricsInfo.accept(
                BiometricInfo(
                    isEnabled = enable,
                    isLockedByTimeout = BIOMETRIC_LOCK_TIME_MILLIS > pinCodeProvider.biometricsLockRemainingTime,
                    isSetProgrammatically = it.isSetProgrammatically
                )
            )
        }
    }

    override fun updateBiometricsInfo() {
        pinCodeProvider.updateBiometricsLockTime()
    }

    private fun updateAfterUnlocking() {
        // Waits out the rest of the 30_000 ms window. With biometricsLockRemainingTime at 12_000,
        // the timer runs 18_000 ms and then clears only the lock flag. A time of zero or less
        // starts no timer.
        val timerTime = BIOMETRIC_LOCK_TIME_MILLIS - pinCodeProvider.biometricsLockRemainingTime

        if (timerTime > 0) {
            Completable.timer(timerTime, TimeUnit.MILLISECONDS)
                .doOnComplete {
                    rxBiometricsInfo.value?.let {
                        rxBiometricsInfo.accept(
                            BiometricInfo(
                                isEnabled = it.isEnabled,
                                isLockedByTimeout = false,
                                isSetProgrammatically = it.isSetProgrammatically
                            )
                        )
                    }
                }
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
        }
    }


    /**
     * Biometrics off and locked with a PIN set gives the lock description, isEnabled false and a
     * disabled switch. With no PIN, the switch is disabled and isEnabled is false whatever the
     * biometric info says.
     */
    private fun mapBiometricState(biometricInfo: BiometricInfo, isPinEnabled: Boolean): BiometricState {
        val isLocked = !biometricInfo.isEnabled && biometricInfo.isLockedByTimeout
        val isDisabled = isLocked || !isPinEnabled
        return BiometricState(
            title = IStringVO.Resource(R.string.pin_settings_enter_by_biometric),
            description = if (isLocked) IStringVO.Resource(R.string.pin_settings_enter_by_biometric_lock_description) else null,
            isEnabled = biometricInfo.isEnabled && isPinEnabled,
            isSwitchEnabled = !isDisabled,
            isSetProgrammatically = biometricInfo.isSetProgrammatically
        )
    }

    companion object {

        private const val BIOMETRIC_LOCK_TIME_MILLIS = 30_000L

        /**
         * Initial value of the timeout LiveData until init posts the provider's value.
         */
        private val TIMEOUT = PinTimeout.TEN_MINUTES
    }
}
