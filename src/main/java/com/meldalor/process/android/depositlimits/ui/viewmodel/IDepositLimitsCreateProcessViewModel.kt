package com.meldalor.process.android.depositlimits.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.process.android.depositlimits.data.DepositLimitsRange
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState

/**
 * The first page of the deposit limits process: the limits in force, the ones set to follow, the
 * user's switches and amounts, and sending them.
 */
interface IDepositLimitsCreateProcessViewModel : IBaseDepositLimitsViewModel<DepositLimitsViewState.CreateProcessViewState> {
    val isSubmitEnabled: LiveData<Boolean>

    val userCurrency: ICurrency

    val fracSize: Int

    val currentLimits: UserProfile.DepositLimitsV1.Limits?

    val nextLimitsNext: NextDepositLimitsVO?

    fun toggleDepositLimitsSwitch(isChecked: Boolean, range: DepositLimitsRange)

    fun updateDepositLimitsValue(value: Double, range: DepositLimitsRange)

    fun submit()
}
