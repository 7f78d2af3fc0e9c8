package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

/** The card scanner's screen: its scanned card, or null when the user left it without one. */
internal class CardScanContract : ActivityResultContract<Unit, CreditCard?>() {

    override fun createIntent(context: Context, input: Unit): Intent = Intent(context, CardIOActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): CreditCard? =
        if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT) else null
}
