package com.meldalor.core.currency.api.domain

/**
 * Gives the currency for an ISO 4217 code.
 */
interface ICurrencyFactory {
    fun getInstance(currencyCode: String): ICurrency
}
