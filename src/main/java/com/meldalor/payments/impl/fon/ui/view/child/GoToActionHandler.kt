/*
 * Adapts a string action callback by forwarding each action unchanged to the withdrawal view
 * model's goToAction.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import com.meldalor.payments.impl.fon.ui.viewmodel.child.IWithdrawalViewModel

internal class GoToActionHandler(private val viewModel: IWithdrawalViewModel) : (String) -> Unit {
    override fun invoke(action: String) = viewModel.goToAction(action)
}
