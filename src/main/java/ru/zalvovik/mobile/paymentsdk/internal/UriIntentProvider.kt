/*
 * Provides an ACTION_VIEW intent for one fixed URI, so the system chooses which installed app
 * handles it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class UriIntentProvider(private val uri: Uri) : BankAppIntentProvider {
    /**
     * The context is not used; each call returns a new intent for the same URI.
     */
    override fun createIntent(context: Context): Intent {
        return Intent(Intent.ACTION_VIEW, uri)
    }
}
