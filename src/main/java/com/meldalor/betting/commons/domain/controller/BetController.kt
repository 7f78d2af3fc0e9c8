/*
 * Wraps the bet data sources in Rx streams that report placing, selling, stake limits and bet slip
 * info as status or result values instead of stream errors. The place and sell streams emit a
 * Begin status first, map each server message through a transformer, and turn any error into a
 * Failure status with a localized fallback text. Bet slip info reads cached bets to flag coupon
 * items that already have a bet, sends the flagged coupon, then overwrites the cache with the bets
 * in the response. clearOldBets deletes that same cache entry, so every cache access goes through
 * getCache with one subject and key.
 */
package com.meldalor.betting.commons.domain.controller

import android.content.Context
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.domain.controller.IBetController
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.BetSellStatus
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.api.network.query.BetSlipInfoResponse
import com.meldalor.betting.commons.network.IBetDataSource
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.core.money.api.domain.Limits
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.core.session.api.ext.asResource
import com.meldalor.coupon.commons.network.ICouponSellDataSource
import com.meldalor.coupon.commons.network.data.BetDTO
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Context is used only to turn the resource ids in stringConfig into fallback error texts when a
 * stream fails.
 */
class BetController(
        private val context: Context,
        private val localeManager: ILocaleManager,
        private val betDataSource: IBetDataSource,
        private val couponSellDataSource: ICouponSellDataSource,
        private val profileWatcher: IProfileController.Watcher,
        private val stringConfig: BetControllerStringConfig,
        private val cacheFactory: ICacheFactory,
        private val historyRepository: IHistoryRepositoryRx
): IBetController {

    /**
     * Every getCache call passes both constants to the cache factory, so betSlipInfo reads and
     * writes, and clearOldBets deletes, the same entry.
     */
    private companion object {
        @Deprecated("Legacy cache subject")
        const val CACHE_SUBJECT = "BetControllerCache"
        @Deprecated("Legacy cache key")
        const val OLD_COUPON_ITEMS_CACHE_KEY = "OldCouponItemsCacheKey"
    }

    /**
     * Android string resource ids: the unknown-result id goes to BetPlaceTransformer as an
     * IStringVO, and the failed-bet and sell ids are resolved through context in the error
     * handlers.
     */
    class BetControllerStringConfig(
            val betResultUnknownErrorMessageId: Int,
            val connectionLostWhileBettingErrorMessageId: Int,
            val betFailedErrorMessageId: Int,
            val betSellUnknownErrorMessageId: Int
    )

    /**
     * onErrorReturn comes after startWith, so an error from the data source, the transformer or
     * the history step becomes one Failure that ends the stream after Begin. The Failure text is
     * the exception message, and the betFailed string is used only when that message is null.
     */
    override fun place(coupon: Coupon): Flowable<BetPlaceStatus> =
            betDataSource.place(coupon)
                    .map { message ->
                        BetPlaceTransformer(
                                localeManager,
                                coupon,
                                IStringVO.Resource(stringConfig.betResultUnknownErrorMessageId)
                        ).transform(message)
                    }
                    .doOnNext { status ->
                        if (status is BetPlaceStatus.Success) {
                            // Only a Success with a non-null regId is added to history; a null
                            // regId skips this step.
                            status.regId?.let { regId -> historyRepository.addHistoryCoupon(regId) }
                        }
                    }
                    .startWith(BetPlaceStatus.Begin(coupon))
                    .onErrorReturn { error ->
                        BetPlaceStatus.Failure(coupon, ErrorData.Exception(error) { _, _ ->
                            error.message ?: context.getString(stringConfig.betFailedErrorMessageId)
                        })
                    }


    /**
     * Example: a coupon item with eventId 5 and factor 921 gets hasBet true if some cached bet has
     * event.id 5 and factor.id 921, or if its comboFactor1 or comboFactor2 has event 5 and factor
     * 921. When the cache holds bets, hasBet is recomputed for every item, so an item that matches
     * nothing gets false. An empty or missing cache, or a read error, sends the coupon unchanged.
     * The response is emitted only after the cache write, and a null bets list is stored as an
     * empty list. A network or write error is returned as a failed FallibleInstance, so the Single
     * never errors.
     */
    override fun betSlipInfo(coupon: Coupon, restrictionFree: Boolean): Single<FallibleInstance<BetSlipInfoResponse>> =
            getCache().read()
                    .toOptionalSingle()
                    .map { cachedItemsOpt ->
                        // Marks coupon items that are already present among the cached bets
                        cachedItemsOpt.toNullable()
                                ?.takeIf(List<BetDTO>::isNotEmpty)
                                ?.let { cachedItems ->
                                    coupon.copy(
                                            items = coupon.items.map { item ->
                                                item.copy(
                                                        hasBet = cachedItems.firstOrNull { cachedItem ->
                                                            cachedItem.event.id == item.eventId &&
                                                                    cachedItem.factor.id == item.factor
                                                        } != null ||
                                                                cachedItems.firstOrNull { cachedItem ->
                                                                    cachedItem.factor.comboFactor1
                                                                            ?.let { it.event == item.eventId && it.factor == item.factor } ?: false
                                                                } != null ||
                                                                cachedItems.firstOrNull { cachedItem ->
                                                                    cachedItem.factor.comboFactor2
                                                                            ?.let { it.event == item.eventId && it.factor == item.factor } ?: false
                                                                } != null
                                                )
                                            }
                                    )
                                }
                                ?: coupon
                    }
                    .onErrorReturn { coupon }
                    .flatMap { updatedCoupon ->
                        betDataSource.betSlipInfo(updatedCoupon, restrictionFree)
                    }
                    .flatMap { response ->
                        getCache()
                                .write(response.bets ?: listOf(), 0L)
                                .map { response.asFallibleInstance() }
                    }
                    .onErrorReturn { exception ->
                        exception.asFallibleInstance<BetSlipInfoResponse>()
                    }

    /**
     * After this, betSlipInfo sends coupons without hasBet marking until a later response refills
     * the cache.
     */
    override fun clearOldBets(): Completable =
            getCache().delete()

    /**
     * Min and max come from the response, but the currency is read from the profile watcher when
     * the response is mapped. Any error becomes Resource.Failure.
     */
    override fun stakeLimits(coupon: Coupon): Single<Resource<Limits>> =
            betDataSource.stakeLimits(coupon)
                    .map { resp ->
                        resp.asResource { limitsResponse ->
                            Limits(
                                    min = limitsResponse.min,
                                    max = limitsResponse.max,
                                    currency = profileWatcher.currency
                            )
                        }
                    }
                    .onErrorReturn { Resource.Failure(it) }

    /**
     * The server gets the change option as its enum constant name in lower case. Unlike place, the
     * Failure text here is always the generic sell string, whatever the exception message says.
     */
    override fun sell(marker: Long, price: Double, change: BetSellChangeOption): Flowable<BetSellStatus> =
            couponSellDataSource.sellCompletely(marker, price, change.name.lowercase())
                    .map { message ->
                        BetSellTransformer(marker, price, change).transform(message)
                    }
                    .startWith(
                            BetSellStatus.Begin(marker, price, change)
                    )
                    .onErrorReturn { cause ->
                        BetSellStatus.Failure(
                                marker, price, change,
                                ErrorData.Exception(cause) { _, _ ->
                                    context.getString(stringConfig.betSellUnknownErrorMessageId)
                                }
                        )
                    }

    /**
     * Builds the lookup anew on each call from the same subject and key.
     */
    private fun getCache(): ICache<List<BetDTO>> =
            cacheFactory.getCache(CACHE_SUBJECT, OLD_COUPON_ITEMS_CACHE_KEY)
}
