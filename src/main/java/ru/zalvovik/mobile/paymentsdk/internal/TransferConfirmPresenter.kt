/*
 * Drives the transfer confirmation screen. mapItems turns the legal info into four labelled rows.
 * load fetches the payment summary and builds a StartPocketRequest from it, the chosen pocket, a
 * fresh token from the wallet wrapper and the sender bank id. It sends the request, loads the
 * summary again and routes to the payment screen with the new summary. The loading flag is set to
 * true before this work and to false afterwards, even if a call throws.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.LegalInfoStoreFactory.LegalInfoAction.LoadingChanged
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

internal class TransferConfirmPresenter(
    private val paymentId: String,
    private val pocket: Pocket,
    private val senderBankId: String,
    private val webPaymentApiService: PaymentApi,
    private val paymentRepository: PaymentSummaryRepository,
    private val cybertonicaWrapper: WalletApi,
    private val appRouter: AppRouter,
    private val selectedBankName: String
) : PaymentSummaryScreen {

    override val title = R.string.cp_title_transfer
    override val count: Int = R.string.cp_confirm
    override val icon: Int = R.drawable.cp_arrow_left_back
    /**
     * count is fixed to cp_confirm, so this is true as long as the two resource ids differ.
     */
    override val isExpanded: Boolean = count != R.string.cp_empty

    override fun mapItems(
        legalInfo: LegalInfoResponse,
        paymentSummary: PaymentSummary
    ): List<InfoItem> {
        // A missing amount, fee or payment id becomes an empty string rather than dropping its
        // row, so the list always has four items.
        return listOf(
            InfoItem(
                R.string.cp_legal_info_amount,
                legalInfo.amount?.let { Amount(it).formatAmount() } ?: ""
            ),
            InfoItem(
                R.string.cp_legal_info_commission,
                legalInfo.customerFeesAmount?.let { Amount(it).formatAmount() } ?: ""
            ),
            InfoItem(R.string.cp_merchant_legal_name, selectedBankName),
            InfoItem(R.string.cp_legal_info_transaction_number, legalInfo.customerPaymentId ?: "")
        )
    }

    override suspend fun load(
        eventHandler: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoStoreFactory.LegalInfoAction, BackAction.PaymentFailed>
    ) {
        eventHandler.dispatch(LoadingChanged(true))
        try {
            val paymentSummary = paymentRepository.loadPaymentSummary()
            // smsCode and rememberPocket stay null, so this step starts the payment without an SMS
            // code.
            val request = StartPocketRequest(
                channel = paymentSummary.channel,
                smsCode = null, rememberPocket = null,
                pocketCode = pocket.pocketCode,
                pocketName = pocket.pocketName,
                cybertonicaTid = cybertonicaWrapper.fetchToken(),
                senderBankId = senderBankId
            )
            webPaymentApiService.startPocketPayment(paymentId, request)
            // The summary is reloaded so the next screen gets its state after the start call, not
            // the copy used to build the request.
            val paymentSummaryAfterStartPayment = paymentRepository.loadPaymentSummary()
            appRouter.navigateTo(PaymentScreenState(paymentSummaryAfterStartPayment))
        } finally {
            eventHandler.dispatch(LoadingChanged(false))
        }
    }
}
