package com.meldalor.core.currency.network

import com.meldalor.core.currency.network.dto.CurrencyRateDTO
import io.reactivex.Single

interface ICurrencyDataSource {
    /** The rates to the rouble, keyed by currency code. */
    fun currencyRates(): Single<Map<String, CurrencyRateDTO>>
}
