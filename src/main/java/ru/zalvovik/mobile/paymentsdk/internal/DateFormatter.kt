/*
 * Formats today's date as a year-month-day string in the device's default locale. It builds a new
 * formatter on each call, so no formatter instance is shared between calls.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object DateFormatter {

    private fun createFormatter(pattern: String): SimpleDateFormat {
        return SimpleDateFormat(
            pattern,
            Locale.getDefault()
        )
    }

    fun getCurrentDate(): String {
        return createFormatter("yyyy-MM-dd").format(Date())
    }
}
