package com.meldalor.core.currency.domain

/**
 * No rate is known for one of the currencies of a conversion.
 */
class CurrencyNotFound : Exception("Currency rate not found")
