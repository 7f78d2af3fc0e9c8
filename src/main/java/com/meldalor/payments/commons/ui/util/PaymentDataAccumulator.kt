/*
 * Keeps withdrawal and deposit data in memory for one accumulator instance, and values stay until
 * they are overwritten or cleared.
 */
package com.meldalor.payments.commons.ui.util

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.money.api.domain.Amount

class PaymentDataAccumulator : IPaymentDataAccumulator {

    override val withdrawal: IPaymentDataAccumulator.Withdrawal = Withdrawal()
    override val deposit: IPaymentDataAccumulator.Deposit = Deposit()

    class Deposit : IPaymentDataAccumulator.Deposit {
        override var amount: Amount? = null
        // Private with no getter, so it can only be written through setTargetDisplayId, and
        // clearData leaves it as is.
        private var targetDisplayId: IStringVO? = null

        override fun setTargetDisplayId(targetDisplayId: IStringVO?) {
            this.targetDisplayId = targetDisplayId
        }

        override fun clearData() {
            amount = null
        }
    }

    class Withdrawal : IPaymentDataAccumulator.Withdrawal {
        override var ticketId: Long? = null
        override var amount: Amount? = null
        override var facilityName: IStringVO? = null
        override var targetDisplayId: IStringVO? = null

        override fun clearData() {
            // amount is not reset here, so it survives clearData while ticketId, facilityName and
            // targetDisplayId return to null.
            ticketId = null
            facilityName = null
            targetDisplayId = null
        }
    }

}
