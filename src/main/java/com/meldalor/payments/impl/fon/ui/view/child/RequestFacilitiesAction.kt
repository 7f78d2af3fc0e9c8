/*
 * Click action that asks the withdrawal view model to request facilities.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IWithdrawalViewModel

internal class RequestFacilitiesAction(private val viewModel: IViewModel) : () -> Unit {
    /**
     * The cast throws ClassCastException unless the supplied view model is an
     * IWithdrawalViewModel.
     */
    override operator fun invoke() {
        (viewModel as IWithdrawalViewModel).requestFacilities()
    }
}
