package com.meldalor.process.android.depositlimits.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState
import com.meldalor.process.commons.ui.viewmodel.IProcessPageViewModel

/** A page of the deposit limits process: it follows the host's states of its own kind ([viewState]). */
interface IBaseDepositLimitsViewModel<S : DepositLimitsViewState> : IProcessPageViewModel {
    val viewState: LiveData<S>

    val useBettingTermsV2: Boolean
}
