/*
 * Contract for getting currency rates, cached by default or refreshed when forceUpdate is true,
 * plus their stored timestamp.
 */
package com.meldalor.core.currency.domain.internal.repository

import com.solrerix.core.common.data.Optional
import com.meldalor.core.currency.network.dto.CurrencyRateDTO
import io.reactivex.Single

interface ICurrencyRepository {
  fun currencyRates(forceUpdate: Boolean = false): Single<Optional<Map<String, CurrencyRateDTO>>>
  fun currencyTimestamp(): Single<Long>
}
