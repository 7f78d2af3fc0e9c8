/*
 * Implements the channel with one shared Child that holds the LiveData and a Parent whose
 * inner-class methods write into it.
 */
package com.meldalor.payments.commons.ui.util

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.payments.commons.domain.dto.BankSelectionDTO

class PaymentCommunicator : IPaymentCommunicator {

    override val child = Child()
    override val parent = Parent()

    inner class Parent : IPaymentCommunicator.Parent {
        override fun shouldUpdateState() {
            // Uses setValue, so this must be called on the main thread.
            child.shouldUpdateStateSignal.value = Unit
        }

        override fun selectBank(selection: BankSelectionDTO) {
            // postValue works from any thread, and values posted before the main thread delivers
            // them collapse to the latest one.
            child.selectedBank.postValue(selection)
        }
    }

    inner class Child : IPaymentCommunicator.Child {
        override val shouldUpdateStateSignal = SingleLiveEvent<Unit>()
        override val selectedBank = MutableLiveData<BankSelectionDTO>()
    }

}
