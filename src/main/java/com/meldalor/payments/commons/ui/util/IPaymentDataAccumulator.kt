/*
 * Holds mutable, nullable payment inputs, kept apart for withdrawal and deposit flows, so screens
 * can fill them in step by step and reset them through clearData.
 */
package com.meldalor.payments.commons.ui.util

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.money.api.domain.Amount

interface IPaymentDataAccumulator {

    val withdrawal: Withdrawal
    val deposit: Deposit

    interface Withdrawal {
        var amount: Amount?
        var ticketId: Long?
        var facilityName: IStringVO?
        var targetDisplayId: IStringVO?
        fun clearData()
    }

    interface Deposit {
        var amount: Amount?
        fun setTargetDisplayId(targetDisplayId: IStringVO?)
        fun clearData()
    }

}
