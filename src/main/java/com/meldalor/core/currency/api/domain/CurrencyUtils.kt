package com.meldalor.core.currency.api.domain

import com.meldalor.core.api.appinfo.AppVariant

/**
 * The currency a build shows before the account's own currency is known.
 */
object CurrencyUtils {

    fun defaultCurrencyCode(appVariant: AppVariant): String = when (appVariant) {
        AppVariant.FON_RU, AppVariant.PARIBET_RU -> "RUB"
        AppVariant.FON_BY -> "BYN"
        AppVariant.FON_KZ -> "KZT"
        AppVariant.FON_CY, AppVariant.FON_GR -> "EUR"
        // No country currency is known for these builds.
        AppVariant.FON_UB, AppVariant.FON_FG, AppVariant.FON_FB -> "USD"
    }

    fun defaultCurrency(currencyFactory: ICurrencyFactory, appVariant: AppVariant): ICurrency =
        currencyFactory.getInstance(defaultCurrencyCode(appVariant))

    /**
     * The number of decimals of the variant's default currency.
     */
    fun defaultFracSize(appVariant: AppVariant): Int =
        java.util.Currency.getInstance(defaultCurrencyCode(appVariant)).defaultFractionDigits
}
