/*
 * Builds the rows of a payment-details screen from a legal-info response, alongside fixed icon,
 * count and title resources. mapItems formats the completion time through the injected DateUtil
 * and amounts through MoneyFormatter, then emits eleven label/value rows.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.math.BigDecimal
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * Legal info mapper
 *
 */
internal class LegalInfoMapper(private val dateUtil: DateUtil) : PaymentSummaryScreen {

    override val icon = R.drawable.cp_ic_close

    override val count = R.string.cp_empty

    override val title = R.string.cp_payment_details

    override fun mapItems(
        legalInfo: LegalInfoResponse,
        paymentSummary: PaymentSummary,
    ) = mutableListOf<InfoItem>().apply {
        // Each nullable value is formatted only when present, and null yields an empty string, so
        // no row is ever skipped.
        val datetime = legalInfo.paymentCompletedAt?.let { dateUtil.format(it) }.orEmpty()
        val totalAmount = legalInfo.amount?.let { MoneyFormatter.formatAmount(Amount(it)) }.orEmpty()
        val commission = legalInfo.customerFeesAmount?.let { MoneyFormatter.formatAmount(Amount(it)) }.orEmpty()

        // Rows are appended in display order, one per label resource, so every call returns all
        // eleven entries.
        add(InfoItem(R.string.cp_payer_esp, legalInfo.walletId.orEmpty()))
        add(InfoItem(R.string.cp_payer_full_name, legalInfo.customerName.orEmpty()))
        add(InfoItem(R.string.cp_merchant_legal_name, legalInfo.externalBankName.orEmpty()))
        add(InfoItem(R.string.cp_legal_info_payer_id, legalInfo.customerPhone.orEmpty()))
        add(InfoItem(R.string.cp_receiver, legalInfo.merchantLegalName.orEmpty()))
        add(InfoItem(R.string.cp_purpose, legalInfo.customerOperationType.orEmpty()))
        add(InfoItem(R.string.cp_legal_info_operation_id, legalInfo.customerPaymentId.orEmpty()))
        add(InfoItem(R.string.cp_legal_info_datetime, datetime))
        add(InfoItem(R.string.cp_legal_info_total_amount, totalAmount))
        add(InfoItem(R.string.cp_legal_info_commission, commission))
        add(InfoItem(R.string.cp_legal_info_operation_status, legalInfo.customerOperationStatus.orEmpty()))
    }

    override val isExpanded = false

    /**
     * load has an empty body, so this screen fetches nothing itself, and its content comes from
     * mapItems alone.
     */
    override suspend fun load(ae: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoStoreFactory.LegalInfoAction, BackAction.PaymentFailed>) {}
}
