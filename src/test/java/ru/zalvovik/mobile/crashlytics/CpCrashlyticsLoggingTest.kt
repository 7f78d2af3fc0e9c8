package ru.zalvovik.mobile.crashlytics

import io.sentry.Sentry
import io.sentry.SentryEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SDK tags its crash reports with its version and the latest payment. Firebase is not set up
 * here, so its write fails quietly and the Sentry reports still carry both fields.
 */
@RunWith(RobolectricTestRunner::class)
class CpCrashlyticsLoggingTest {

    private val sentEvents = mutableListOf<SentryEvent>()

    @After
    fun closeSentry() {
        Sentry.close()
    }

    @Test
    fun reportsCarrySdkVersionAndLatestPaymentIdEvenWhenFirebaseIsUnavailable() {
        Sentry.init { options ->
            options.dsn = "https://public@sentry.invalid/1"
            // Keep the event here instead of sending it.
            options.setBeforeSend { event, _ -> sentEvents.add(event); null }
        }

        CpCrashlyticsLogging.setSdkVersion("0.113.0")
        CpCrashlyticsLogging.setLatestPaymentId("payment-1")
        CpCrashlyticsLogging.setLatestPaymentId("payment-2")
        Sentry.captureMessage("payment screen failed")

        val extras = sentEvents.single().extras!!
        assertEquals("0.113.0", extras["Zalvovik-SDK-Version"])
        assertEquals("payment-2", extras["Zalvovik-Latest-PaymentId"])
    }
}
