/*
 * Supplies a fixed header setup for a payment summary screen and turns a legal-info response into
 * display rows. Its properties return constant resource ids and a collapsed state, and `load` does
 * nothing, so all content comes from `mapItems`. That method builds label/value items in a fixed
 * order, using the injected status text for the first row and `DateUtil` for the completion time.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * `statusText` may be null, in which case the status row shows an empty string.
 */
internal class PaymentDetailsHeaderProvider(
    private val statusText: String?,
    private val dateUtil: DateUtil
): PaymentSummaryScreen {
    override val count: Int
        get() = R.string.cp_empty

    override val icon: Int
        get() = R.drawable.cp_ic_arrow_left_back

    override val isExpanded: Boolean
        get() = false

    override val title: Int
        get() = R.string.cp_payment_details


    override suspend fun load(
        event: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoStoreFactory.LegalInfoAction, BackAction.PaymentFailed>

    ) {

    }

    /**
     * The receiver and wallet rows need both of their fields to be non-null. For example,
     * merchantName "Shop" with merchantLegalName null yields "", not "Shop".
     */
    override fun mapItems(
        legalInfo: LegalInfoResponse,
        paymentSummary: PaymentSummary
    ): List<PaymentInfoItem> {
        // There are always nine rows in this order. Absent values become "" rather than dropping a
        // row, so the list length never depends on the response.
        return listOf(
            PaymentInfoItem(
                title = R.string.cp_legal_info_operation_status,
                value = statusText.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_receiver,
                value = if (legalInfo.merchantName != null && legalInfo.merchantLegalName != null) {
                    "${legalInfo.merchantName} (${legalInfo.merchantLegalName})"
                } else ""
            ),
            PaymentInfoItem(
                title = R.string.cp_esp_id,
                value = if (legalInfo.walletId != null && legalInfo.customerName != null) {
                    "${legalInfo.walletId} ${legalInfo.customerName}"
                } else ""
            ),
            // Payment details
            PaymentInfoItem(
                title = R.string.cp_legal_info_payment_channel,
                value = legalInfo.customerPocketName.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_purpose,
                value = legalInfo.customerOperationType.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_legal_info_operation_id,
                value = legalInfo.customerPaymentId.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_legal_info_datetime,
                value = legalInfo.paymentCompletedAt?.let { dateUtil.format(it) }.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_legal_info_total_amount,
                value = legalInfo.amount.format()
            ),
            PaymentInfoItem(
                title = R.string.cp_legal_info_commission,
                value = legalInfo.customerFeesAmount.format()
            )
        )
    }
}
