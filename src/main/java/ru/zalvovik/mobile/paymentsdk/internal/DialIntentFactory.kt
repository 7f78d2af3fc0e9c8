/*
 * Builds an ACTION_DIAL intent with all whitespace stripped from the number, e.g. "12 34" gives
 * "tel:1234".
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class DialIntentFactory(private val phoneNumber: String) : BankAppIntentProvider {
    override fun createIntent(context: Context) = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:${phoneNumber.replace("\\s".toRegex(), "")}")
    }
}
