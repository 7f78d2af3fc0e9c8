/*
 * Builds and caches one Currency per upper-cased ISO code, taking its symbol from
 * java.util.Currency in a locale chosen by the build's app variant, or using the code itself when
 * that code is unknown.
 */
package com.meldalor.core.currency.domain

import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Makes currencies whose symbols read as they do in the build's country.
 */
class CurrencyFactory(private val appMetaInfo: IAppMetaInfo) : ICurrencyFactory {

    private val currencies = ConcurrentHashMap<String, ICurrency>()

    override fun getInstance(currencyCode: String): ICurrency {
        // Upper-casing with Locale.ROOT lets "eur" and "EUR" share one cache entry, whatever the
        // device locale is.
        val code = currencyCode.uppercase(Locale.ROOT)
        return currencies.getOrPut(code) { Currency(code, symbolOf(code)) }
    }

    /**
     * The symbol the build's country writes for the code; an unknown code stands for itself.
     */
    private fun symbolOf(code: String): String =
        try {
            java.util.Currency.getInstance(code).getSymbol(countryLocale(appMetaInfo.appVariant))
        } catch (e: IllegalArgumentException) {
            // Currency.getInstance throws IllegalArgumentException for a code that is not ISO
            // 4217, so "XYZ" is shown as "XYZ".
            code
        }

    private fun countryLocale(appVariant: AppVariant): Locale = when (appVariant) {
        AppVariant.FON_RU, AppVariant.PARIBET_RU -> Locale("ru", "RU")
        AppVariant.FON_BY -> Locale("ru", "BY")
        AppVariant.FON_KZ -> Locale("ru", "KZ")
        AppVariant.FON_CY -> Locale("en", "CY")
        AppVariant.FON_GR -> Locale("el", "GR")
        // Builds without a country get the root locale's symbol.
        AppVariant.FON_UB, AppVariant.FON_FG, AppVariant.FON_FB -> Locale.ROOT
    }
}
