/*
 * Gives the withdrawal form's four states: deposit required, loading, a list of view objects to
 * render, or an error with its data.
 */
package com.meldalor.payments.commons.ui.state

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.data.ErrorData

sealed class WithdrawalFormState {
    object DepositRequired: WithdrawalFormState()
    object Loading : WithdrawalFormState()
    data class Data(val items: List<IViewObject>): WithdrawalFormState()
    data class Error(val errorData: ErrorData) : WithdrawalFormState()
}
