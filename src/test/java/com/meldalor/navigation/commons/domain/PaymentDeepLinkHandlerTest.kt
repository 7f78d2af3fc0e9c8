/*
 * Checks the two payment deep-link handlers, where matches decides whether a handler claims a URI
 * and handle maps it to a payment status. The app-scheme handler accepts only its own scheme and
 * maps the host. The https handler accepts deposit return pages and maps the path. In both, a
 * claimed link with no matching outcome maps to PaymentFailed.
 */
package com.meldalor.navigation.commons.domain

import android.net.Uri
import com.meldalor.navigation.api.domain.data.UriHandleResult.PaymentStatus.PaymentCancelled
import com.meldalor.navigation.api.domain.data.UriHandleResult.PaymentStatus.PaymentFailed
import com.meldalor.navigation.api.domain.data.UriHandleResult.PaymentStatus.PaymentPending
import com.meldalor.navigation.api.domain.data.UriHandleResult.PaymentStatus.PaymentSuccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentDeepLinkHandlerTest {

    @Test
    fun appSchemeLinksNameTheOutcomeByHost() {
        val handler = AppSchemePaymentDeepLinkHandler("meldalorpay")
        // The host is compared without regard to case: "PaymentSuccess" and "paymentcancelled"
        // both map to their statuses.
        assertTrue(handler.matches(Uri.parse("meldalorpay://PaymentSuccess")))
        // The scheme decides the match, so an https link with the same host is rejected.
        assertFalse(handler.matches(Uri.parse("https://paymentsuccess")))
        assertEquals(PaymentSuccess, handler.handle(Uri.parse("meldalorpay://PaymentSuccess")))
        assertEquals(PaymentCancelled, handler.handle(Uri.parse("meldalorpay://paymentcancelled")))
        assertEquals(PaymentPending, handler.handle(Uri.parse("meldalorpay://paymentpending")))
        assertEquals(PaymentFailed, handler.handle(Uri.parse("meldalorpay://somethingelse")))
    }

    @Test
    fun webReturnPagesNameTheOutcomeByPath() {
        val handler = HttpSchemePaymentDeepLinkHandler()
        // Mixed case in the path and a query string still give PaymentSuccess.
        val success = Uri.parse("https://example.invalid/ru/Account/Payments/Deposit/Success?x=1")
        assertTrue(handler.matches(success))
        assertEquals(PaymentSuccess, handler.handle(success))
        assertEquals(PaymentPending, handler.handle(Uri.parse("https://example.invalid/account/payments/deposit/pending")))
        // A cancelled page is claimed but, having no branch of its own, counts as failed.
        val cancelled = Uri.parse("https://example.invalid/account/payments/deposit/cancelled")
        assertTrue(handler.matches(cancelled))
        assertEquals(PaymentFailed, handler.handle(cancelled))
        // Account pages outside the deposit path, and non-http schemes, are not claimed.
        assertFalse(handler.matches(Uri.parse("https://example.invalid/account/history")))
        assertFalse(handler.matches(Uri.parse("mailto:support@example.invalid")))
    }
}
