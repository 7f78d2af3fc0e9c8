/*
 * Stores the field as a Sentry extra, catching any failure and printing its stack trace instead of
 * passing it on.
 */
package ru.zalvovik.mobile.crashlytics

import io.sentry.Sentry

internal object CpSentryCrashlytics : CpCrashlytics {

    override fun setUserField(fieldName: String, value: String) {
        runCatching {
            Sentry.setExtra(fieldName, value)
        }.onFailure {
            it.printStackTrace()
        }
    }

}
