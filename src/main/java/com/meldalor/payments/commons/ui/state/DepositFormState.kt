/*
 * The deposit form is either Loading or Data, and only Data carries the DepositForm.
 */
package com.meldalor.payments.commons.ui.state

import com.meldalor.payments.commons.domain.model.DepositForm

sealed class DepositFormState {
    data class Data(val form: DepositForm) : DepositFormState()
    object Loading : DepositFormState()
}
