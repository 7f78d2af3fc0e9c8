/*
 * Turns payment-result deep links in the app's own scheme into a payment status, matching on the
 * configured scheme and reading the outcome from the URI host.
 */
package com.meldalor.navigation.commons.domain

import android.net.Uri
import com.meldalor.navigation.api.domain.data.PaymentDeepLinkHandler
import com.meldalor.navigation.api.domain.data.UriHandleResult

internal class AppSchemePaymentDeepLinkHandler(val paymentScheme: String) : PaymentDeepLinkHandler {

    override fun matches(uri: Uri) = uri.scheme == paymentScheme

    /**
     * The host is lowercased first, so PaymentSuccess and paymentsuccess both map to success; a
     * missing or unknown host gives PaymentFailed.
     */
    override fun handle(uri: Uri): UriHandleResult = when (uri.host?.lowercase()) {
        "paymentsuccess" -> UriHandleResult.PaymentStatus.PaymentSuccess
        "paymentfailed" -> UriHandleResult.PaymentStatus.PaymentFailed
        "paymentcancelled" -> UriHandleResult.PaymentStatus.PaymentCancelled
        "paymentpending" -> UriHandleResult.PaymentStatus.PaymentPending
        else -> UriHandleResult.PaymentStatus.PaymentFailed
    }

}
