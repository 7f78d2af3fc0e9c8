package com.meldalor.core.currency.api.domain

import android.os.Parcelable
import java.text.NumberFormat
import java.util.Locale

/**
 * A currency the app shows amounts in.
 */
interface ICurrency : Parcelable {
    val currencyCode: String

    /** The currency's usual number of decimals (ISO 4217). */
    val defaultFractionDigits: Int
        get() = java.util.Currency.getInstance(currencyCode).defaultFractionDigits

    /** The sign shown next to amounts. */
    fun getSymbol(): String

    fun createNumberFormat(
        minFracSize: Int,
        maxFracSize: Int,
        showCurrencySymbol: Boolean,
        locale: Locale,
    ): NumberFormat
}
