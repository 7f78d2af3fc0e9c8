package com.meldalor.process.android.depositlimits.ui.view.data

import com.meldalor.process.android.depositlimits.ui.viewmodel.data.DepositLimitsStatusState

/** The server rejected the deposit limits process: its code and the message to show. */
class DepositLimitsProcessRejection(val rejectionCode: Int, val message: String) {

    companion object {
        fun fromRejection(rejected: DepositLimitsStatusState.Rejected) = DepositLimitsProcessRejection(
            rejected.rejectionCode,
            rejected.processState.suggestedRejectionMessage ?: "",
        )
    }
}
