/*
 * Functional interface that builds an Intent from a Context; the result may be null.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.content.Intent

internal fun interface BankAppIntentProvider : Marker {
    fun createIntent(context: Context): Intent?
}
