package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * What a button of the status screen asks its executor for; each becomes one store label (see
 * PaymentSummaryExecutor.handleMessage).
 */
internal sealed class Message {

    /** Closes the status screen; the flow behind it goes on. */
    data object Dismiss : Message()

    data class ExitSdk(val result: ZalvovikPaymentSdkContract.Result) : Message()

    data class OpenAlfaClick(val url: String) : Message()

    data class OpenLegalInfo(val params: BankSelectionState) : Message()

    data class SignIn(val phone: String, val paymentSummary: PaymentSummary) : Message()

    /** Starts the payment over; with [restart] the backend restarts it first. */
    data class Refresh(val restart: Boolean) : Message()

    /** Opens [url]; with [closeAfter] the SDK closes after it. */
    data class OpenUniversalLink(val url: String, val closeAfter: Boolean) : Message()
}
