/*
 * Builds a view intent for a stored universal link, which lets the system pick an app that handles
 * it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class UniversalLinkIntentFactory(
    private val universalLink: String
) : BankAppIntentProvider {

    override fun createIntent(context: Context): Intent {
        // Uri.parse does not check the string, so a malformed link only shows up when the intent
        // is resolved.
        return Intent(Intent.ACTION_VIEW, Uri.parse(universalLink))
    }
}
