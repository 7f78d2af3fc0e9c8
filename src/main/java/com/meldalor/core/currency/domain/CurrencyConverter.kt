/*
 * Converts amounts between currencies inside an RxJava Single. With a session currency and a RUB
 * source, it converts at once using the session rate. Otherwise it uses repository rates while
 * they are fresh, forces a network update when they are stale or missing, and falls back to cached
 * rates if that update throws.
 */
package com.meldalor.core.currency.domain

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.currency.api.domain.ICurrencyConverter
import com.meldalor.core.currency.domain.internal.repository.ICurrencyRepository
import com.meldalor.core.currency.network.dto.CurrencyRateDTO
import com.meldalor.core.session.api.domain.ISessionController
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class CurrencyConverter @Inject constructor(
  private val sessionWatcher: ISessionController.Watcher,
  private val currencyRepository: ICurrencyRepository,
  private val clock: IClock,
) : ICurrencyConverter {

  companion object {
    private const val CODE_RUB = "RUB"
    /**
     * 12 hours is 43,200 seconds; the freshness check multiplies this by 1000 to compare it with
     * millisecond timestamps.
     */
    private val RATES_CACHE_SECONDS_DEFAULT = TimeUnit.SECONDS.convert(12, TimeUnit.HOURS)
  }

  private val ratesCacheSeconds = RATES_CACHE_SECONDS_DEFAULT

  override fun convert(
    amount: BigDecimal,
    srcCurrency: ICurrency,
    dstCurrency: ICurrency,
    dstFracSize: Int?
  ): Single<BigDecimal> {

    val sessionCurrency = sessionWatcher.sessionInfo?.currency
    val convertedByClient = sessionCurrency?.let {
      srcCurrency.currencyCode == CODE_RUB
    } == true

    return if (convertedByClient) {
      // The source rate is fixed at 1.0, so the result is the amount divided by the session
      // currency rate; dstCurrency is not consulted on this path.
      Single.just(convert(amount, 1.0, sessionCurrency?.rate, sessionCurrency?.betRoundAccuracy, sessionCurrency?.fracSize))
    } else {
      Single.create {
        if (srcCurrency.currencyCode.equals(dstCurrency.currencyCode, true)) {
          emit(it, amount)
          return@create
        }

        val currencyRates = currencyRepository.currencyRates().blockingGet().toNullable()
        val currencyTimestamp = currencyRepository.currencyTimestamp().blockingGet()
        // Rates count as fresh only if a timestamp exists (the repository reports -1 when none is
        // stored) and is at most 43,200,000 ms old; rates stored at t=0 are used up to
        // t=43,200,000.
        if (currencyRates != null
          && currencyTimestamp > -1
          && ratesCacheSeconds > 0
          && currencyTimestamp + 1000 * ratesCacheSeconds >= clock.currentTimeMillis
        ) {
          val localResult = convert(amount, currencyRates, srcCurrency, dstCurrency, dstFracSize)
          emit(it, localResult)
          return@create
        }

        // update the rates; on failure fall back to the cached ones if there are any
        try {
          // An empty network response yields None, so convert receives null and emit signals
          // CurrencyNotFound.
          val updateResult = currencyRepository.currencyRates(forceUpdate = true).blockingGet().toNullable()
          emit(it, convert(amount, updateResult, srcCurrency, dstCurrency, dstFracSize))
        } catch (e: Exception) {
          // blockingGet rethrows the update failure here. Cached rates are used even when stale;
          // without them the error goes downstream, or is only logged if the subscriber has
          // already disposed.
          if (currencyRates.isNullOrEmpty()) {
            if (!it.isDisposed) {
              it.onError(e)
            } else {
              Timber.w(e.stackTraceToString())
            }
          } else {
            emit(it, convert(amount, currencyRates, srcCurrency, dstCurrency, dstFracSize))
          }
        }
      }
    }
  }

  fun convert(
    amount: BigDecimal,
    srcRate: Double,
    dstRate: Double?,
    roundAccuracy: Double?,
    dstFracSize: Int?,
  ): BigDecimal {
    val frac = roundAccuracy.toString()
    // Counts the digits after the decimal point in the string form: 0.01 gives 2, while a null
    // accuracy becomes the string "null" and gives 0.
    val fracLen: Int = with(frac.indexOf(".")) { if (this >= 0) frac.substring(plus(1)).length else 0 }
    return dstRate?.let { convert(amount, srcRate, it, fracLen, dstFracSize) } ?: amount
  }

  /**
   * For example, amount 10.567 with dstScale 2 floors to 10.56. With srcRate 1.0 and dstRate 2.0
   * it divides to 5.28, because division keeps the dividend's scale and rounds up. With a null
   * dstFracSize it stays at scale 2.
   */
  fun convert(
    amount: BigDecimal,
    srcRate: Double,
    dstRate: Double,
    dstScale: Int,
    dstFracSize: Int?,
  ) =
    amount.setScale(dstScale, RoundingMode.FLOOR)
      .multiply(BigDecimal(srcRate))
      .divide(BigDecimal(dstRate), RoundingMode.CEILING)
      .setScale(dstFracSize ?: dstScale, RoundingMode.FLOOR)

  private fun convert(
    amount: BigDecimal,
    currencyRates: Map<String, CurrencyRateDTO>?,
    srcCurrency: ICurrency,
    dstCurrency: ICurrency,
    dstFracSize: Int?
  ): BigDecimal? {

    if (currencyRates == null) return null

    val srcRate: CurrencyRateDTO? = currencyRates[srcCurrency.currencyCode]
    val dstRate: CurrencyRateDTO? = currencyRates[dstCurrency.currencyCode]

    return if (srcRate == null || dstRate == null) null
    else convert(amount, srcRate.rate, dstRate.rate, dstRate.scale, dstFracSize)
  }

  private fun emit(emitter: SingleEmitter<in BigDecimal>, amount: BigDecimal?) {
    if (amount == null) {
      emitter.onError(CurrencyNotFound())
    } else {
      emitter.onSuccess(amount)
    }
  }

}
