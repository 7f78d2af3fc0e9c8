/*
 * Stores one merchant name in private shared preferences and reads it back; getMerchantName
 * returns null until a name has been saved.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.content.SharedPreferences

internal class MerchantInfoStorage(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(
        /* name = */ "zalvovik_merchant_info",
        /* mode = */ Context.MODE_PRIVATE,
    )

    fun saveMerchantName(merchantName: String) {
        // apply updates the in-memory copy at once, so getMerchantName sees the new value
        // immediately while the disk write finishes in the background.
        preferences.edit().putString("merchantName", merchantName).apply()
    }

    fun getMerchantName(): String? = preferences.getString("merchantName", null)
}
