/*
 * Splits a channel into a parent side that sends update signals and bank choices, and a child side
 * that observes both as LiveData.
 */
package com.meldalor.payments.commons.ui.util

import androidx.lifecycle.LiveData
import com.meldalor.payments.commons.domain.dto.BankSelectionDTO

interface IPaymentCommunicator {

    val parent: Parent
    val child: Child

    interface Parent {
        fun shouldUpdateState()
        fun selectBank(selection: BankSelectionDTO)
    }

    interface Child {
        val shouldUpdateStateSignal: LiveData<Unit>
        val selectedBank: LiveData<BankSelectionDTO>
    }

}
