package com.meldalor.core.currency.domain.internal.repository

import com.meldalor.core.currency.network.dto.CurrencyRateDTO

/**
 * Cached rates with the clock millis they were stored at.
 */
internal data class CurrencyRatesInfo(
    val rates: Map<String, CurrencyRateDTO>,
    val timestamp: Long,
)
