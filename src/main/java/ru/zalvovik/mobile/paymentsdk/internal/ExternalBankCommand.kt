package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the payment's SBP universal link for the chosen bank [bankId]; the system picks the app
 * that handles the link. [PayClickLambda] is its one caller.
 */
internal class ExternalBankCommand(
    val bankId: String,
    private val universalLink: String,
) : BankAppIntentProvider {

    override fun createIntent(context: Context): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(universalLink))
}
