/*
 * Base for deposit limits page fragments: it binds a view model of type T that emits states of
 * type S and hands each one to the subclass's updateState.
 */
package com.meldalor.process.android.depositlimits.ui.view

import android.os.Bundle
import android.view.View
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.process.android.R
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState
import com.meldalor.process.android.depositlimits.ui.viewmodel.IBaseDepositLimitsViewModel
import com.meldalor.process.commons.fon.ui.data.CancelProcessDialogConfig
import com.meldalor.process.commons.fon.ui.view.ProcessPageFragment

abstract class BaseDepositLimitsPageFragment<T : IBaseDepositLimitsViewModel<S>, S : DepositLimitsViewState> : ProcessPageFragment<T>() {

    /**
     * As a getter it is rebuilt on each read and follows the view model's current
     * useBettingTermsV2 flag: true picks the second cancel text. Being final, subclasses cannot
     * override it.
     */
    final override val cancelProcessDialogConfig get() = CancelProcessDialogConfig(
        IStringVO.Resource(R.string.deposit_limits_cancel_title),
        if (viewModel.useBettingTermsV2) {
            IStringVO.Resource(R.string.deposit_limits_cancel_content_2)
        } else {
            IStringVO.Resource(R.string.deposit_limits_cancel_content)
        },
        IStringVO.Resource(R.string.action_cancel_deposit_limits_change)
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing on viewLifecycleOwner ends delivery when the view is destroyed and avoids
        // stacking observers when the view is recreated.
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            updateState(viewState)
        }
    }

    abstract fun updateState(state: S)
}
