/*
 * Exposes the express aggregate quote as a stream, wrapped in Optional so absence can be emitted.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.usecase.internal.data.Quote

import io.reactivex.Observable

interface ICouponExpressQuoteProvider {
    val rxExpressAggregateQuote: Observable<Optional<Quote>>
}
