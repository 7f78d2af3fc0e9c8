/*
 * Caches one payment summary for a fixed paymentId and sends start requests for that payment.
 * loadPaymentSummary fills the cache from the summary API and saves the merchant name, and
 * removePaymentSession clears it. Each start method fetches a fresh token from the wallet wrapper,
 * builds a request and posts it to the payment API under paymentId.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.math.BigDecimal
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.AmountDto
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartDigitalCardPaymentRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

internal class PaymentSummaryRepository(
    val paymentId: String,
    private val paymentSummaryApiService: PaymentSummaryApi,
    private val webPaymentApiService: PaymentApi,
    private val cybertonicaWrapper: WalletApi,
    private val merchantInfoRepository: MerchantInfoStorage,
) {

    /**
     * Volatile so that a summary stored on one thread is seen by reads on other threads.
     */
    @Volatile
    private var paymentSummary: PaymentSummary? = null

    suspend fun loadPaymentSummary(requestId: String? = null, forceReload: Boolean = false): PaymentSummary {
        // Read once into a local so the null check and the return use the same value even if the
        // field changes meanwhile.
        val storedPaymentSummary = paymentSummary

        if (storedPaymentSummary != null && !forceReload) {
            return storedPaymentSummary
        }

        // The !! throws when the response has no data, which leaves the cache as it was. Otherwise
        // the new summary replaces any cached one, including on forceReload, and its merchant name
        // is saved.
        return paymentSummaryApiService.fetchSummary(paymentId, requestId).responseData!!.also {
            paymentSummary = it

            merchantInfoRepository.saveMerchantName(it.merchantName)
        }
    }

    /** Drops the summary stored for [paymentId], so the next load asks the server again. */
    fun removePaymentSession(paymentId: String) {
        // A call for a different payment id leaves the cache untouched.
        if (paymentId == this.paymentId) paymentSummary = null
    }

    suspend fun startPocketPayment(
        recipientPhone: String, 
        phoneId: String? = null,
        bankId: String? = null,
        pocketCode: String? = null,
        appInstalled: String? = null,
        sberAppId: String? = null,
        pocketName: String? = null,
        isLongTermPaymentApproved: Boolean? = null,
        sberDeeplinkScheme: String? = null,
        senderName: String? = null,
        amount: BigDecimal? = null,
        rememberPocket: Boolean? = null,
    ) {
        // A token is fetched on every start, before the request is built.
        val cybertonicaTid = cybertonicaWrapper.fetchToken()
        // A null amount stays null rather than becoming an AmountDto.
        val amountDto: AmountDto? = amount?.let { AmountDto(it) } 
        // Argument names differ from field names: the phone goes to channel, phoneId to
        // recipientBankId, bankId to senderBankId and senderName to senderMessage. smsCode is
        // always null on this path.
        val request = StartPocketRequest(
            channel = recipientPhone,
            recipientBankId = phoneId,
            smsCode = null,
            rememberPocket = rememberPocket,
            cybertonicaTid = cybertonicaTid,
            senderBankId = bankId,
            pocketCode = pocketCode,
            appInstalled = appInstalled,
            sberPocketId = sberAppId,
            pocketName = pocketName,
            isLongTermPaymentApproved = isLongTermPaymentApproved,
            appDeepLink = sberDeeplinkScheme,
            senderMessage = senderName,
            amount = amountDto)
        webPaymentApiService.startPocketPayment(paymentId, request)
    }

    /**
     * The start from a pocket ([cardId]) to the recipient's bank ([bankId]) confirmed by the SMS code
     * ([password]), for the payment's [paymentProcessing] channel, with the sender's message ([freeCvc]),
     * as the bookmaker C2C withdrawal's code handler ([PaymentConfirmUseCase]) names it. No field of the
     * pocket start carries [cvcCode]; that handler always passes null.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun startPocketPayment(
        password: String,
        bankId: String,
        cardId: String?,
        paymentProcessing: String,
        cvcCode: String?,
        freeCvc: String?,
    ) {
        // Fields not named here keep the request's default values.
        val request = StartPocketRequest(
            channel = paymentProcessing,
            smsCode = password,
            rememberPocket = null,
            cybertonicaTid = cybertonicaWrapper.fetchToken(),
            recipientBankId = bankId,
            pocketCode = cardId,
            senderMessage = freeCvc,
        )
        webPaymentApiService.startPocketPayment(paymentId, request)
    }

    /**
     * Like the pocket starts, each call fetches a fresh token and posts the request under
     * paymentId.
     */
    suspend fun startDigitalCardPayment(smsCode: String) {
        val cybertonicaTid = cybertonicaWrapper.fetchToken()
        val request = StartDigitalCardPaymentRequest(
                smsCode = smsCode,
                cybertonicaTid = cybertonicaTid)
        webPaymentApiService.startDigitalCardPayment(paymentId, request)
    }
}
