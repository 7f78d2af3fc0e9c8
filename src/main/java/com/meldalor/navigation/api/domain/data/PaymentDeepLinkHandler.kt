package com.meldalor.navigation.api.domain.data

import android.net.Uri

/**
 * Recognises the link a payment page returns to the app with, and tells the payment's outcome.
 */
interface PaymentDeepLinkHandler {
    fun matches(uri: Uri): Boolean

    fun handle(uri: Uri): UriHandleResult
}
