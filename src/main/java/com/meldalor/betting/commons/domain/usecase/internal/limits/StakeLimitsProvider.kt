/*
 * Turns the accepted coupon items and the chosen bet type into one shared stream of stake limits,
 * capped by gold-bet rules when they apply. Items and bet type are combined, built into a coupon,
 * deduplicated and stripped of stake and bonus fields. Each coupon is then switched through
 * sign-in state, gold-bet permission and the runtime "gold_bet_on" flag before limits are fetched.
 * Limits come from a small cache, from the bet controller over the network, or from fixed
 * defaults, and network results are written back to the cache. A flag shared across emissions
 * decides whether defaults are shown first while the network answers.
 */
package com.meldalor.betting.commons.domain.usecase.internal.limits

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.controller.IBetController
import com.meldalor.betting.api.domain.data.StakeLimits
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IStakeLimitsProvider
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.commons.domain.usecase.internal.BetUcUtil
import com.meldalor.betting.commons.ext.defaultStake
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.GoldBet
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponType
import com.jakewharton.rx.replayingShare
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import java.math.BigDecimal
import timber.log.Timber

class StakeLimitsProvider(
    private val betController: IBetController,
    private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val rxLastAcceptedCouponItems: Observable<List<CouponItem>>,
    private val rxBetType: Observable<BetType>,
    private val runtimeData: RuntimeData,
    private val contentRepository: IContentRepositoryRx,
    private val currencyFactory: ICurrencyFactory,
    private val appFeatures: IAppFeatures
) : IStakeLimitsProvider {

    /**
     * Holds at most ten entries. Because the LinkedHashMap keeps insertion order, the oldest
     * inserted key is evicted first. The whole cache is cleared whenever the session reports
     * signed-out.
     */
    private val cache = MaxSizeHashMap<CachedCouponKey, CachedCouponValue>(10)

    /**
     * startWith(None) gives subscribers a value at once. replayingShare shares one upstream
     * subscription and replays the latest value to late subscribers.
     */
    override val rxStakeLimits: Observable<Optional<StakeLimits>> =
        createLimitsStreamFromCouponsStream().startWith(None).replayingShare()

    private fun createLimitsStreamFromCouponsStream(): Observable<Optional<StakeLimits>> {
        // Captured by the lambdas below. It is true at start and after an empty coupon, and false
        // once limits are emitted for a non-empty coupon. So only the first non-empty coupon after
        // such a reset can show defaults before the server result.
        var shouldUseDefaultLimits = true

        // For a Single bet, combinations whose selected item is not in the list are dropped. For
        // example, after the selected item is removed, nothing passes until the bet type catches
        // up.
        return Observables.combineLatest(
                rxLastAcceptedCouponItems, rxBetType
            )
            .filter { (couponItems, betType) ->
                when (betType) {
                    is BetType.Single -> couponItems.any { it.compositeQuoteID == betType.couponItemId }
                    else -> true
                }
            }
            .map { (couponItems, betType) ->
                BetUcUtil.createCoupon(couponItems, betType)
            }
            .distinctUntilChanged { couponA, couponB ->
                areCouponsTheSame(coupon1 = couponA, coupon2 = couponB)
            }
            // скидываем поля stake и bonusBet
            .map { coupon ->
                Coupon.Builder()
                    .clone(coupon)
                    .stake(null)
                    .bonusBet(null, null)
                    .build()
            }
            .switchMap { coupon ->
                // если в купоне нет событий, то нет смысла запрашивать лимиты на сервере
                if (coupon.items.isEmpty()) {
                    // No request is made for an empty coupon. Resetting the flag makes the next
                    // non-empty coupon start from defaults again.
                    Observable.just<Optional<StakeLimits>>(None)
                        .doOnNext { shouldUseDefaultLimits = true }
                } else {
                    // Each new coupon cancels the previous inner chain through switchMap, so late
                    // results for an old coupon are discarded.
                    sessionWatcher
                        .rxIsSignedIn
                        .doOnNext { isSignedIn ->
                            if (!isSignedIn) {
                                // Clearing the cache on sign-out means limits cached during a
                                // signed-in session are never served after it.
                                cache.clear()
                            }
                        }
                        .switchMap { isSignedIn ->
                            profileWatcher.rxGoldBetAllowed
                                .switchMap { isGoldBetAllowedOpt ->
                                    val isGoldBetAllowed = isGoldBetAllowedOpt.toNullable()
                                    // Null, true and false permission each take their own path.
                                    // Only when permission is true is the runtime flag read.
                                    return@switchMap when (isGoldBetAllowed) {
                                        true  -> runtimeData.observe("gold_bet_on")
                                            .switchMap {
                                                // Anything other than an actual Boolean false counts
                                                // as enabled, including a missing value or a
                                                // non-Boolean one.
                                                val isGoldBetEnabled = (it.toNullable() as? Boolean) != false
                                                return@switchMap retrieveLimits(
                                                    coupon,
                                                    shouldUseDefaultLimits,
                                                    isSignedIn,
                                                    isGoldBetAllowed,
                                                    isGoldBetEnabled

                                                ).toObservable()
                                            }
                                        // When gold bet is disallowed, the enabled flag is passed
                                        // as null. createStakeLimits then builds
                                        // GoldBet.Disallowed.
                                        false -> retrieveLimits(
                                            coupon, shouldUseDefaultLimits,
                                            isSignedIn, isGoldBetAllowed, null
                                        ).toObservable()
                                        else  -> retrieveLimits(
                                            coupon, shouldUseDefaultLimits, isSignedIn,
                                            null, null
                                        ).toObservable()
                                    }.doOnNext {
                                        // Set after any emission, including cached or default
                                        // values. Later retrievals for the same session chain go
                                        // straight to the network.
                                        shouldUseDefaultLimits = false
                                    }
                                }
                        }
                }
            }
            .onErrorReturn {
                // onErrorReturn emits None and then completes. After any upstream error,
                // rxStakeLimits stops producing new limits.
                Timber.e(it)
                None
            }
    }

    @Suppress("ComplexMethod")
    internal fun retrieveLimits(
        coupon: Coupon,
        shouldUseDefaultLimits: Boolean,
        isSignedIn: Boolean,
        isGoldBetAllowed: Boolean?,
        isGoldBetEnabled: Boolean?
    ): Flowable<Optional<StakeLimits>> {
        // The key covers bet type, system size and each item's eventId and factor. The cached
        // value records each item's defaultValue and paramValue.
        val cacheKey = CachedCouponKey.create(coupon)
        val cachedValue = cache[cacheKey]
        // An entry counts as actual only if the quote values stored with it equal the coupon's
        // current ones. A changed quote under the same key forces a refresh.
        val cachedValuesAreActual = cachedValue?.hasSameValuesWith(coupon) ?: false

        return when {

            // cachedValue is non-null here, because cachedValuesAreActual is false for a missing
            // entry. getLimitsFromCache therefore returns a Single.
            isSignedIn && cachedValuesAreActual -> getLimitsFromCache(cachedValue)!!.toFlowable()

            isSignedIn -> {
                val limitsFromCache = getLimitsFromCache(cachedValue)
                // если ключ имеется в кэше, то пытаемся сразу вернуть значение из кэша, а потом запрашиваем его с сервера
                when {
                    // A stale entry is emitted first, then replaced by the network result. That
                    // result may be None if the request did not succeed.
                    limitsFromCache != null       -> Single.concat(
                        limitsFromCache,
                        retrieveLimitsFromNetwork(coupon)
                    )
                    // With no cache entry and the flag set, defaults are emitted first, then the
                    // server result.
                    shouldUseDefaultLimits -> Single.concat(
                        retrieveDefault(coupon),
                        retrieveLimitsFromNetwork(coupon)
                    )
                    else                          -> retrieveLimitsFromNetwork(coupon).toFlowable()
                }
            }

            else -> {
                // Весь кэш при разлогине очищается.
                retrieveDefault(coupon).toFlowable()
            }
        }.map {
            // Every emitted value, whether cached, default or from the network, goes through the
            // gold-bet rules.
            createStakeLimits(
                it.toNullable(),
                isGoldBetAllowed,
                isGoldBetEnabled
            ).toOptional()
        }
    }

    /**
     * The gold-bet branch applies when permission is known and the enabled flag is not true.
     * Allowed-and-enabled, or unknown permission, yields plain Normal limits.
     */
    private fun createStakeLimits(
        limits: Limits?,
        isGoldBetAllowed: Boolean?,
        isGoldBetEnabled: Boolean?
    ): StakeLimits? {
        return if (isGoldBetAllowed != null && isGoldBetEnabled != true) {
            val goldBet = if (isGoldBetAllowed == true) {
                GoldBet.Allowed(getGoldBetMaxStake(), isOn = isGoldBetEnabled == true)
            } else {
                GoldBet.Disallowed(getGoldBetMaxStake())
            }

            when (limits) {
                null -> StakeLimits.Permissive.AffectedByGoldBet(
                    min = null,
                    max = goldBet.stake.value,
                    goldBet = goldBet
                )
                else -> when {
                    // Example with a gold-bet max of 1000: server min 2000 exceeds it, so
                    // GoldBetIncompatible is returned.
                    limits.min != null && limits.min > goldBet.stake.value -> {
                        StakeLimits.Prohibitive.GoldBetIncompatible(
                            goldBet = goldBet
                        )
                    }
                    else -> {
                        // Example with a gold-bet max of 1000: min 10 and max 5000 give min 10,
                        // max 1000. A null max becomes 1000.
                        StakeLimits.Permissive.AffectedByGoldBet(
                            min = limits.min,
                            max = limits.max?.min(goldBet.stake.value) ?: goldBet.stake.value,
                            goldBet = goldBet
                        )
                    }
                }
            }
        } else {
            when {
                // Without limits and outside the gold-bet branch, no StakeLimits object is built.
                limits == null -> null
                else -> StakeLimits.Permissive.Normal(
                    min = limits.min,
                    max = limits.max
                )
            }
        }
    }

    /**
     * Returns null only when there is no cache entry.
     */
    private fun getLimitsFromCache(cachedValue: CachedCouponValue?): Single<Optional<Limits>>? =
        cachedValue
            ?.limits
            ?.toOptional()
            ?.let {
                Single.just(it)
            }

    /**
     * Only Resource.Success is turned into limits, and only those are cached. Any other resource
     * becomes None and leaves the cache unchanged.
     */
    private fun retrieveLimitsFromNetwork(coupon: Coupon): Single<Optional<Limits>> {
        return betController
            .stakeLimits(coupon = coupon)
            .map { resource ->
                when (resource) {
                    is Resource.Success ->
                        Limits(resource.data.min, resource.data.max).toOptional()
                    else                -> None
                }
            }
            .doAfterSuccess { optional ->
                optional.toNullable()?.let {
                    // doAfterSuccess writes after the downstream has received the value. It stores
                    // the current quote values, so the next identical coupon hits the first branch
                    // of retrieveLimits.
                    cache[CachedCouponKey.create(coupon)] = CachedCouponValue.create(coupon, it)
                }
            }
    }

    /**
     * min is the bet type's default stake from defaultStake. max is the fixed 15000.
     */
    private fun retrieveDefault(coupon: Coupon): Single<Optional<Limits>> {
        return Single.just(
            Limits(
                min = defaultStake(currencyFactory, coupon.betType).value,
                max = BigDecimal.valueOf(15000)
            ).toOptional()
        )
    }

    /**
     * Only type, system and items are compared, so changes in stake or bonus alone never
     * re-trigger a limits request.
     */
    private fun areCouponsTheSame(coupon1: Coupon, coupon2: Coupon) =
        ExtendedCouponType.create(coupon1) == ExtendedCouponType.create(coupon2) &&
            coupon1.items == coupon2.items

    /**
     * The content setting string is parsed through Double. For example, "2500" becomes 2500.0. A
     * missing entry, a null string or a parse error falls back to the app's default max stake. The
     * result is given the profile's currency.
     */
    private fun getGoldBetMaxStake(): Amount {
        val maxAmountValue = contentRepository
            .getPreparedEntryByAlias("maxBetAmount", "Content.Setting")
            .let { preparedEntry ->
                when (preparedEntry) {
                    null -> appFeatures.goldBetDefaultSettings.maxStake
                    else -> try {
                        BigDecimal.valueOf(
                            (preparedEntry.getOptionalString()
                                ?: appFeatures.goldBetDefaultSettings.maxStake.toPlainString()
                            ).toDouble()
                        )
                    } catch (ex: Exception) {
                        Timber.e(ex)
                        appFeatures.goldBetDefaultSettings.maxStake
                    }
                }
            }
        val currency = profileWatcher.currency

        return Amount(maxAmountValue, currency)
    }

    /**
     * removeEldestEntry runs after each put. With maxSize 10, the eleventh distinct key evicts the
     * first one inserted. Re-putting an existing key does not move it.
     */
    private class MaxSizeHashMap<K, V>(
        private val maxSize: Int
    ) : LinkedHashMap<K, V>() {

        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>) = size > maxSize
    }

    /**
     * The system number separates system bets of different sizes that share one CouponType.
     */
    private data class ExtendedCouponType(
        val type: CouponType,
        val system: Int? = null
    ) {

        companion object {
            fun create(coupon: Coupon) = ExtendedCouponType(coupon.betType, coupon.system)
        }
    }

    /**
     * Holds eventId and factor from a coupon item and forms part of the cache key.
     */
    private data class CompositeQuoteID(
        val eventID: Int,
        val quoteID: Int
    )

    /**
     * Data-class equality makes two coupons with the same type, system and ordered eventId/factor
     * pairs share one entry.
     */
    private data class CachedCouponKey(
        val type: ExtendedCouponType,
        val items: List<CompositeQuoteID>
    ) {

        companion object {
            fun create(coupon: Coupon): CachedCouponKey {
                return CachedCouponKey(
                    ExtendedCouponType.create(coupon),
                    coupon.items.map { CompositeQuoteID(it.eventId, it.factor) }
                )
            }
        }
    }

    /**
     * Holds an item's defaultValue and paramValue. A mismatch with the coupon marks the cached
     * limits as stale.
     */
    private data class CompositeQuoteValue(
        val value: Double,
        val param: Int?
    )

    private data class CachedCouponValue(
        val limits: Limits, val items: List<CompositeQuoteValue>
    ) {

        /**
         * Order matters: the lists are compared element by element.
         */
        fun hasSameValuesWith(coupon: Coupon) =
            items ==
                coupon
                    .items
                    .map { CompositeQuoteValue(it.defaultValue, it.paramValue) }

        companion object {
            fun create(coupon: Coupon, limits: Limits): CachedCouponValue {
                return CachedCouponValue(
                    limits = limits,
                    items = coupon.items.map { CompositeQuoteValue(it.defaultValue, it.paramValue) }
                )
            }
        }
    }

    /**
     * Both bounds are optional. createStakeLimits substitutes the gold-bet max for a null max.
     */
    internal data class Limits(
        val min: BigDecimal?,
        val max: BigDecimal?
    )
}
