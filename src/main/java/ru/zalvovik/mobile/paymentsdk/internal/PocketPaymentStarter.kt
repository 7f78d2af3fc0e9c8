/*
 * Starts a payment for a given payment id in one of three ways. Each way first fetches a token
 * from CybertonicaWrapper and then sends one StartPocketRequest through startPocketPayment. The
 * ways differ only in which request fields they fill. Every request takes its channel from the
 * summary and leaves the second positional field null.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.net.Uri
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

internal class PocketPaymentStarter(
    private val webPaymentApiService: WebPaymentApiService,
    private val cybertonicaWrapper: CybertonicaWrapper,
) {

    suspend fun startPocketPayment(
        appDeepLink: String,
        paymentId: String,
        rememberPocket: Boolean,
        summary: PaymentSummary,
    ) {
        // The token is fetched on each call and not kept, so each request carries whatever
        // fetchToken returns at that moment.
        val tid = cybertonicaWrapper.fetchToken()
        webPaymentApiService.startPocketPayment(
            paymentId = paymentId,
            request = StartPocketRequest(
                channel = summary.channel,
                null,
                rememberPocket = rememberPocket,
                cybertonicaTid = tid,
                customerPhone = appDeepLink,
            )
        )
    }

    /**
     * Fixes the provider id to "SBOL", passes useDeeplink as rememberPocket and adds a return URL.
     */
    suspend fun startSbolPayment(
        paymentId: String,
        summary: PaymentSummary,
        useDeeplink: Boolean,
    ) {
        val backUrl = Uri.Builder()
            .scheme(InternalZalvovikPaymentSdk.paymentScreenScheme)
            .authority("process-payment")
            .appendQueryParameter("paymentId", paymentId)
            .build()
            .toString()
        val tid = cybertonicaWrapper.fetchToken()
        webPaymentApiService.startPocketPayment(
            paymentId = paymentId,
            request = StartPocketRequest(
                channel = summary.channel,
                null,
                rememberPocket = useDeeplink,
                cybertonicaTid = tid,
                pspProviderId = "SBOL",
                customerPhone = summary.customerPhone,
                appDeepLink = backUrl,
            )
        )
    }

    /**
     * Passes sbpBankId as pocketCode, so null sends no bank, and sets rememberPocket to null
     * explicitly. The return URL is built the same way as in startSbolPayment.
     */
    suspend fun startDeeplinkPayment(
        sbpBankId: String?,
        paymentId: String,
        summary: PaymentSummary
    ) {
        val backUrl = Uri.Builder()
            .scheme(InternalZalvovikPaymentSdk.paymentScreenScheme)
            .authority("process-payment")
            .appendQueryParameter("paymentId", paymentId)
            .build()
            .toString()
        val tid = cybertonicaWrapper.fetchToken()
        webPaymentApiService.startPocketPayment(
            paymentId = paymentId,
            request = StartPocketRequest(
                channel = summary.channel,
                null,
                rememberPocket = null,
                cybertonicaTid = tid,
                pocketCode = sbpBankId,
                customerPhone = summary.customerPhone,
                appDeepLink = backUrl,
            )
        )
    }

}
