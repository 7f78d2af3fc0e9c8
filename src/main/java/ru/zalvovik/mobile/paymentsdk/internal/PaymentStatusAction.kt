package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * What a button of the status screen does when pressed.
 */
internal sealed class PaymentStatusAction {

    data object Continue : PaymentStatusAction()

    /** [fromFailure] tells a retryable failure from the Retry status. */
    data class Retry(val fromFailure: Boolean) : PaymentStatusAction()

    data class Finish(val result: ZalvovikPaymentSdkContract.Result) : PaymentStatusAction()

    /** [finish] closes the SDK after opening [url]. */
    data class Redirect(val url: String, val finish: Boolean) : PaymentStatusAction()

    data class Pending(val url: String?, val paymentSummary: PaymentSummary?) : PaymentStatusAction()
}
