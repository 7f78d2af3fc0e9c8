/*
 * Produces a stream of express quotes that show how the express coefficient moved since the last
 * emission for the same set of coupon selections. Coupon bundles are reduced to lists of quote IDs
 * and combined with each present coefficient. The previous coefficient is read from a cache and
 * turned into a quote. The new value is then written back under the current IDs before the quote
 * is emitted, so each emission becomes the baseline for the next.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.usecase.internal.data.Quote
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponExpressQuoteProvider
import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.ui.Change
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType

class CouponExpressQuoteProvider(

        rxCouponItemBundles: Observable<List<CouponItemBundle>>,

        rxExpressCoefficient: Observable<Optional<Double>>,

        private val cacheFactory: ICacheFactory

) : ICouponExpressQuoteProvider {

    private companion object {

        const val CACHE_SUBJECT = "coupon_express_provider_cache"

        const val CACHE_KEY = "coupon_express_provider_key"
    }

    override val rxExpressAggregateQuote: Observable<Optional<Quote>>

    /**
     * Fetched from the factory on each access under one fixed subject and key, so the read and
     * write steps below address the same entry.
     */
    private val cache: ICache<ExpressCoefficient>
        get() = cacheFactory.getCache(CACHE_SUBJECT, CACHE_KEY)

    init {

        // Absent coefficients are dropped by ofType, so nothing is combined until at least one
        // bundle list and one present coefficient have arrived; startWith gives subscribers None
        // first.
        rxExpressAggregateQuote = Observables
        .combineLatest(
                rxCouponItemBundles
                .map { bundles ->

                    bundles.map {

                        // Coupon identity for the cache check is this ordered list, compared with
                        // List equality, so the same items in another order count as a different
                        // coupon.
                        CompositeQuoteID(it.couponItem.eventID,
                                it.couponItem.quoteID,
                                it.couponItem.eventKindID)

                    }

                },
                rxExpressCoefficient
                .ofType<Some<Double>>()
                .map { it.value })
        .flatMap<Pair<List<CompositeQuoteID>, Quote?>> { (couponIDs, expressAggregateCoeff) ->

            cache
            .read()
            .toOptionalSingle()
            .map { coefficientInfoOpt ->

                val quote = coefficientInfoOpt.toNullable().let { cachedCoeff ->

                    if (cachedCoeff != null && couponIDs == cachedCoeff.couponIDs) {

                        // With matching IDs, a quote is built only if both the cached and current
                        // coefficients are positive; for example, cached 0.0 with current 1.8
                        // leaves quote null.
                        cachedCoeff.coefficient
                        .takeIf { it > 0 && expressAggregateCoeff > 0 }
                        ?.let {

                            // Example: cached 2.5 and current 3.0 give Quote(2.5, 3.0,
                            // Change.create(2.5, 3.0)).
                            Quote(

                                    it,

                                    expressAggregateCoeff,

                                    Change.create(it, expressAggregateCoeff)

                            )

                        }

                    } else {

                        // A changed coupon restarts from the current coefficient with no change;
                        // an empty cache does the same.
                        Quote(

                                expressAggregateCoeff,

                                expressAggregateCoeff,

                                Change.create(expressAggregateCoeff, expressAggregateCoeff)

                        )

                    }

                }

                // The IDs travel with the quote so the next step can store them alongside the
                // coefficient.
                couponIDs to quote

            }
            .onErrorReturn {

                // fall back to the current coefficient when the cache can't be read

                couponIDs to Quote(

                        expressAggregateCoeff,

                        expressAggregateCoeff,

                        Change.create(expressAggregateCoeff, expressAggregateCoeff)

                )

            }
            .toObservable()

        }
        .flatMap<Optional<Quote>> {

            // A null quote emits None and writes nothing, leaving the cached entry as it was.
            it.second

            ?.let { quote ->

                val value = quote.to ?: quote.from

                // The stored coefficient is the quote's to value, or from when to is null, keyed
                // by the current IDs; the quote is emitted only once the write's Single emits.
                cache
                .write(

                        ExpressCoefficient(it.first, value),

                        0L

                )
                .map { quote.toOptional() }
                .toObservable()

            }
            ?: Observable.just(None)

        }
        .startWith(None as Optional<Quote>)

    }

    /**
     * Cached record pairing the coupon's IDs with the last stored coefficient; the defaults are an
     * empty list and 0.0.
     */
    private data class ExpressCoefficient(val couponIDs: List<CompositeQuoteID> = emptyList(), val coefficient: Double = 0.0)

}
