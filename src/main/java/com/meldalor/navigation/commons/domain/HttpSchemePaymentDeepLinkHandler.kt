/*
 * Recognises web payment-result pages by their deposit path and turns them into a payment status:
 * matches accepts any of the four paths, then handle picks the status from the same lowercased
 * path.
 */
package com.meldalor.navigation.commons.domain

import android.net.Uri
import com.meldalor.navigation.api.domain.data.PaymentDeepLinkHandler
import com.meldalor.navigation.api.domain.data.UriHandleResult

internal class HttpSchemePaymentDeepLinkHandler : PaymentDeepLinkHandler {

    override fun matches(uri: Uri): Boolean {
        // A URI with no path never matches; lowercasing makes the check case-insensitive, and
        // contains allows extra segments around the known path.
        val path = uri.path?.lowercase() ?: return false
        return path.contains(SUCCESS_URL)
                || path.contains(FAILED_URL)
                || path.contains(PENDING_URL)
                || path.contains(CANCELLED_URL)
    }

    override fun handle(uri: Uri): UriHandleResult {
        // Branches are checked in order and the first hit wins; a path that hits none of the
        // three, including a null path, gives PaymentFailed.
        return when {
            uri.path?.lowercase()?.contains(SUCCESS_URL) == true -> UriHandleResult.PaymentStatus.PaymentSuccess
            uri.path?.lowercase()?.contains(FAILED_URL) == true -> UriHandleResult.PaymentStatus.PaymentFailed
            uri.path?.lowercase()?.contains(PENDING_URL) == true -> UriHandleResult.PaymentStatus.PaymentPending
            else -> UriHandleResult.PaymentStatus.PaymentFailed
        }
    }

    companion object {
        private const val SUCCESS_URL = "/account/payments/deposit/success"
        private const val PENDING_URL = "/account/payments/deposit/pending"
        private const val FAILED_URL = "/account/payments/deposit/failed"
        private const val CANCELLED_URL = "/account/payments/deposit/cancelled"
    }
}
