package com.meldalor.pinsettings.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC

/**
 * The part the PIN screens share: the digits typed so far (a PIN has [PIN_LENGTH] digits; the
 * full PIN is submitted), the check against the stored PIN, and keeping the session alive.
 */
abstract class BasePinCodeViewModel(
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    protected val pinCodeProvider: IPinCodeProvider,
    private val sessionRestrictionUC: ISessionRestrictionUC,
) : BaseViewModel(scopesProvider, schedulerProvider), IBasePinCodeViewModel {

    private val _pinValue = MutableLiveData("")
    override val pinValue: LiveData<String>
        get() = _pinValue

    override fun setPinValue(value: String) {
        _pinValue.value = value
        if (value.length == PIN_LENGTH) {
            submitPin(value)
        }
    }

    override fun extendGliSession() {
        sessionRestrictionUC.extendSession()
    }

    protected fun verifyCurrentPin(pinValue: String): Boolean = pinCodeProvider.isPinCorrect(pinValue)

    companion object {
        const val PIN_LENGTH = 4
    }
}
