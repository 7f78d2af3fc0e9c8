package ru.zalvovik.mobile.paymentsdk.internal

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

private val serverPatterns = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss")

/**
 * A server date-time (ISO 8601, with or without offset and milliseconds) as the legal-info rows
 * show it, `dd.MM.yyyy HH:mm` in the device's time zone; text in no known form is shown as it came.
 */
internal fun DateFormatter.format(input: String): String {
    for (pattern in serverPatterns) {
        val date = try {
            SimpleDateFormat(pattern, Locale.US).parse(input)
        } catch (e: ParseException) {
            null
        } ?: continue
        return SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(date)
    }
    return input
}
