/*
 * Serves currency rates from the cache or, when forced, from the network data source, saving
 * non-empty network results to the cache before emitting them.
 */
package com.meldalor.core.currency.domain.internal.repository

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.currency.network.ICurrencyDataSource
import com.meldalor.core.currency.network.dto.CurrencyRateDTO
import io.reactivex.Single
import javax.inject.Inject

internal class CurrencyRepository @Inject constructor(
  private val currencyCache: ICurrencyCache,
  private val currencyDataSource: ICurrencyDataSource
) : ICurrencyRepository {

  override fun currencyRates(forceUpdate: Boolean) =
    if (forceUpdate) updatedCurrencyRates() else localCurrencyRates()

  /**
   * A missing timestamp becomes -1, which CurrencyConverter treats as having no usable cache.
   */
  override fun currencyTimestamp(): Single<Long> =
    currencyCache.readCurrencyTimestamp().map { (it as? Some)?.value?.toLong() ?: -1L }

  private fun localCurrencyRates(): Single<Optional<Map<String, CurrencyRateDTO>>> =
    currencyCache.readCurrencyRates()

  /**
   * An empty response emits None and is not cached; a failed cache write fails the whole Single.
   */
  private fun updatedCurrencyRates(): Single<Optional<Map<String, CurrencyRateDTO>>> =
    currencyDataSource.currencyRates()
      .flatMap { rates: Map<String, CurrencyRateDTO> ->
        if (rates.isEmpty()) Single.just(None)
        else currencyCache.writeCurrencyRates(rates)
          .toSingleDefault(rates.toOptional())
      }

}
