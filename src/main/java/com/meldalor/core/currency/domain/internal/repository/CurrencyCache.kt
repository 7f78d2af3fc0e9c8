/*
 * Stores currency rates together with the time they were written in one cache entry, and reads
 * either part back, turning read errors into None.
 */
package com.meldalor.core.currency.domain.internal.repository

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.core.currency.network.dto.CurrencyRateDTO
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class CurrencyCache @Inject constructor(
  private val cacheFactory: ICacheFactory,
  private val clock: IClock
) : ICurrencyCache {

  companion object {
    private const val CACHE_SUBJECT = "currency"
    private const val CACHE_KEY_CURRENCY_RATES_INFO = "currency_rates_info"
  }

  /**
   * Fetched from the factory on every access rather than held in a field.
   */
  private val currencyCache: ICache<CurrencyRatesInfo>
    get() = cacheFactory.getCache(CACHE_SUBJECT, CACHE_KEY_CURRENCY_RATES_INFO)

  /**
   * The timestamp is taken from the clock at write time; the last argument passes 24 hours as
   * 86,400,000 ms.
   */
  override fun writeCurrencyRates(rates: Map<String, CurrencyRateDTO>): Completable =
    currencyCache.write(
      CurrencyRatesInfo(
        rates,
        clock.currentTimeMillis
      ),
      TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS)
    ).ignoreElement()

  override fun readCurrencyRates(): Single<Optional<Map<String, CurrencyRateDTO>>> =
    currencyCache.read()
      .map { it.rates }
      .toOptionalSingle()
      .onErrorReturnItem(None)

  /**
   * Reads the same entry as readCurrencyRates, so the timestamp and the rates come from one stored
   * write.
   */
  override fun readCurrencyTimestamp(): Single<Optional<Long>> =
    currencyCache.read()
      .map { it.timestamp }
      .toOptionalSingle()
      .onErrorReturnItem(None)

}
