/*
 * Persistence contract for currency rates and the time they were written, read back as Optionals
 * so that an absent value is None.
 */
package com.meldalor.core.currency.domain.internal.repository

import com.solrerix.core.common.data.Optional
import com.meldalor.core.currency.network.dto.CurrencyRateDTO
import io.reactivex.Completable
import io.reactivex.Single

interface ICurrencyCache {
  fun writeCurrencyRates(rates: Map<String, CurrencyRateDTO>): Completable
  fun readCurrencyRates(): Single<Optional<Map<String, CurrencyRateDTO>>>
  fun readCurrencyTimestamp(): Single<Optional<Long>>
}
