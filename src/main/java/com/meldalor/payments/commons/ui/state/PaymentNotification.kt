/*
 * Payment outcomes to notify about: withdrawal success, deposit success or deposit pending.
 */
package com.meldalor.payments.commons.ui.state

sealed class PaymentNotification {
    /**
     * Callers must pass ticketId, possibly null, while the SDK flag defaults to false, as in both
     * deposit variants.
     */
    data class WithdrawSuccess(
        val ticketId: Long?,
        val isZalvovikSdkWithdraw: Boolean = false
    ) : PaymentNotification()
    data class DepositSuccess(
        val isZalvovikSdkDeposit: Boolean = false
    ) : PaymentNotification()
    data class DepositPending(
        val isZalvovikSdkDeposit: Boolean = false
    ) : PaymentNotification()
}
