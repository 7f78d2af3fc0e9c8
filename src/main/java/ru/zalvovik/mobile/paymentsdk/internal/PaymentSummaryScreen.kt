/*
 * A summary block for a payment screen: an icon, title, expanded flag and count; a suspending load
 * that reports through the given event handler; and a mapping of legal info with the payment
 * summary into rows.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal interface PaymentSummaryScreen {
    val icon: Int
    val title: Int
    val isExpanded: Boolean

    val count: Int

    /**
     * Suspending load that drives the given event handler.
     */
    suspend fun load(eventHandler: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoStoreFactory.LegalInfoAction, BackAction.PaymentFailed>)

    fun mapItems(legalInfo: LegalInfoResponse, paymentSummary: PaymentSummary): List<InfoItem>
}
