/*
 * Sends SDK-wide tags to both crash reporters: each setter writes the same key and value through
 * setUserField, first on the Firebase object and then on the Sentry object.
 */
package ru.zalvovik.mobile.crashlytics

object CpCrashlyticsLogging {

    private val crashlytics = listOf(
        CpFirebaseCrashlytics, CpSentryCrashlytics
    )

    fun setSdkVersion(appVersion: String) {
        crashlytics.forEach {
            it.setUserField("Zalvovik-SDK-Version", appVersion)
        }
    }

    fun setLatestPaymentId(paymentId: String) {
        crashlytics.forEach {
            it.setUserField("Zalvovik-Latest-PaymentId", paymentId)
        }
    }

}
