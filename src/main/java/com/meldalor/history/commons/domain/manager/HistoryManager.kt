/*
 * Keeps an in-memory coupon history in step with the server, indexes it by marker, event id and
 * bonus bet id, and publishes snapshots through three behavior relays. While the app is started,
 * it polls history and sell conditions on timers and makes a full history fetch on each locale
 * change. Every history or conditions result is merged through update on one single-thread
 * scheduler. History polling asks for changes since the last stored version, or for the full list
 * when no version is stored. Conditions polling sends its own version and takes its interval from
 * the server's recommendation. Any merged result that arrives while signed out resets all state to
 * Loading.
 */
package com.meldalor.history.commons.domain.manager

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.solrerix.core.common.data.Some
import com.solrerix.domain.history.model.ExtendedCouponInfo
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner
import com.meldalor.core.commons.utils.rx.SerializedBehaviorRelay
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.coupon.api.domain.data.CouponInfo
import com.meldalor.coupon.commons.network.ICouponSellDataSource
import com.meldalor.coupon.commons.network.query.CalculateConditionsResponse
import com.meldalor.history.commons.network.IHistoryDataSource
import com.meldalor.history.commons.network.response.HistoryCouponsResponse
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.schedulers.SingleScheduler
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import io.reactivex.Flowable
import timber.log.Timber

class HistoryManager @Inject constructor(
    private val historyDataSource: IHistoryDataSource,
    private val couponDataSource: ICouponSellDataSource,
    private val sessionWatcher: ISessionController.Watcher,
    private val appFeatures: IAppFeatures,
    private val localeManager: ILocaleManager,
    lifecycleOwner: ApplicationLifecycleOwner
) :
    IHistoryManager,
    LifecycleObserver {

    /**
     * Single-thread scheduler that runs every merge in update and every clear, so map mutations
     * happen one at a time; each network result is moved back onto it.
     */
    private val workerScheduler: Scheduler = SingleScheduler()

    /**
     * Each public relay starts as Loading; the first call to update replaces Loading with Success
     * even if no coupon arrived, and clear puts Loading back.
     */
    override val rxHistoryCoupons: SerializedBehaviorRelay<Resource<List<ExtendedCouponInfo>>> =
        SerializedBehaviorRelay.createDefault(Resource.Loading())

    /**
     * Keys are bet event ids; a coupon is added to the set of every event it has a bet on, so one
     * coupon can sit in several sets.
     */
    override val rxHistoryCouponsByEventId: SerializedBehaviorRelay<Resource<Map<Int, Set<ExtendedCouponInfo>>>> =
        SerializedBehaviorRelay.createDefault(Resource.Loading())

    /**
     * Holds only coupons whose bonusBetId is present and not "0".
     */
    override val rxBonusBetCoupons: SerializedBehaviorRelay<Resource<List<ExtendedCouponInfo>>> =
        SerializedBehaviorRelay.createDefault(Resource.Loading())

    /**
     * Fed by the locale-driven full fetch and by the timed poll; as a PublishRelay it holds no
     * value for late subscribers.
     */
    private val rxHistoryCouponResponse: PublishRelay<Resource<HistoryCouponsResponse>> = PublishRelay.create()

    private val rxCalculateConditionsResponse: PublishRelay<Resource<CalculateConditionsResponse>> =
        PublishRelay.create()

    /**
     * Version of the last fresh history result; while it is null or empty, the next poll fetches
     * the full list instead of changes.
     */
    private val historyVersion: AtomicReference<String?> = AtomicReference(null)

    private val couponSellVersion: AtomicReference<String?> = AtomicReference(null)

    /**
     * Compared by reference to tell a fresh history result from the same result combined again
     * with new conditions.
     */
    private var lastAppliedHistoryResponse: Resource<HistoryCouponsResponse>? = null

    /**
     * Main store keyed by coupon marker; a later coupon with the same marker replaces the earlier
     * one.
     */
    private val couponsByMarker: MutableMap<String, ExtendedCouponInfo> = HashMap()

    private val couponsByEventId: MutableMap<Int, MutableSet<ExtendedCouponInfo>> = HashMap()

    private val couponByBonusBetId: MutableMap<String, ExtendedCouponInfo> = HashMap()

    /**
     * Sell conditions with a non-zero price whose marker is not stored yet; each is applied and
     * removed once its coupon arrives.
     */
    private val pendingSellConditions: MutableMap<String, CalculateConditionsResponse.Condition> = HashMap()

    private val disposables = CompositeDisposable()

    /**
     * Seconds between conditions requests; after each merged result, start replaces it with the
     * server's recommended frequency or the default.
     */
    private val rxCouponSellConditionsUpdateInterval: BehaviorRelay<Long> =
        BehaviorRelay.createDefault(DEFAULT_COUPON_SELL_UPDATE_INTERVAL_SECONDS)

    init {
        // Registering here makes the application lifecycle call start on ON_START and stop on
        // ON_STOP.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        // On each locale emission, switchMap drops any full fetch still running for the previous
        // locale and starts a new one through repeatRequests.
        localeManager.rxLocale
            .switchMap { repeatRequests() }
            .subscribe { rxHistoryCouponResponse.accept(it) }
            .addTo(disposables)

        // Pairs the latest conditions result with the latest history result; the startWith value
        // lets combineLatest emit on the first history result, before any conditions response.
        rxCalculateConditionsResponse
            .startWith(Resource.Success(CalculateConditionsResponse.EMPTY, source = Resource.Source.ACTIVE))
            .let { rxCalculateConditionsResponse -> Observables.combineLatest(rxCalculateConditionsResponse, rxHistoryCouponResponse) }
            .observeOn(workerScheduler)
            .doOnNext { (rxCalculateConditionsResponse, rxHistoryCouponResponse) ->
                if (rxHistoryCouponResponse is Resource.Success) {
                    // A conditions result without data gives null here, so no conditions are
                    // applied and the interval falls back to the default.
                    val response = rxCalculateConditionsResponse.dataOrNull
                    val historyResponse = rxHistoryCouponResponse.data
                    // Example: history H is merged, then a conditions result C arrives and
                    // combineLatest emits (C, H); H is the same object as
                    // lastAppliedHistoryResponse, so no coupons are passed and only C is applied.
                    val isNewHistory = rxHistoryCouponResponse !== lastAppliedHistoryResponse
                    lastAppliedHistoryResponse = rxHistoryCouponResponse

                    // Example: a recommendedUpdateFrequency of 30 sets a 30 second conditions
                    // interval; a missing value restores 10. The distinctUntilChanged below
                    // restarts polling only when the value changes.
                    rxCouponSellConditionsUpdateInterval
                        .accept(
                            response?.recommendedUpdateFrequency?.toLong()
                                ?: DEFAULT_COUPON_SELL_UPDATE_INTERVAL_SECONDS
                        )
                    update(
                        coupons = if (isNewHistory) historyResponse.coupons else emptyList(),
                        sellConditions = response?.conditions ?: emptyList()
                    )
                    // Only a fresh history result with a non-empty version moves the stored
                    // version, so the next poll asks for changes since it.
                    if (isNewHistory && !TextUtils.isEmpty(historyResponse.version)) {
                        historyVersion.set(historyResponse.version)
                    }
                    if (!TextUtils.isEmpty(response?.version)) {
                        couponSellVersion.set(response?.version)
                    }
                }
            }
            .switchMapCompletable {
                // Runs after each merge; if the user is signed out by then, clear resets the
                // stores and relays to Loading.
                when {
                    sessionWatcher.isSignedIn -> Completable.complete()

                    else -> clear()
                }
            }
            // Logs the error and resubscribes after a short delay, without an attempt limit
            .retryWhen { errors ->
                errors.flatMap { throwable ->
                    Timber.e(throwable)
                    Flowable.timer(100L, TimeUnit.MILLISECONDS)
                }
            }
            .doOnError { error -> Timber.e(error) }
            .subscribe()
            .addTo(disposables)

        // While signed in, polls history at once and then every 10 seconds; a sign-out switches to
        // an empty stream, which stops the timer.
        sessionWatcher.rxIsSignedIn
            .observeOn(workerScheduler)
            .switchMap { isSignedIn ->
                when {
                    isSignedIn -> Observable
                        .interval(
                            0L,
                            DEFAULT_HISTORY_UPDATE_INTERVAL_SECONDS,
                            TimeUnit.SECONDS,
                            workerScheduler
                        )
                        .switchMapSingle {
                            // With no stored version, the full list is fetched; otherwise only
                            // coupons changed since that version are fetched.
                            val request = if (TextUtils.isEmpty(historyVersion.get())) {
                                historyDataSource.uncalculatedAndLatestCoupons()
                            } else {
                                historyDataSource.couponsFromVersion(historyVersion.get()!!)
                            }
                            // Errors become Failure values, so a failed request does not end the
                            // interval; the merge step skips Failure results.
                            request
                                .observeOn(workerScheduler)
                                .map<Resource<HistoryCouponsResponse>> { Resource.Success(it, source = Resource.Source.ACTIVE) }
                                .onErrorReturn { Resource.Failure(it) }
                        }

                    else -> Observable.empty()
                }
            }
            .subscribe(rxHistoryCouponResponse) { error -> Timber.e(error) }
            .addTo(disposables)

        // Emissions without session info pass the filter; emissions with session info pass only
        // when selling is allowed and the session is not sell-blocked.
        rxCouponSellConditionsUpdateInterval
            .distinctUntilChanged()
            .let { rxInterval ->
                Observables.combineLatest(rxInterval, sessionWatcher.rxSessionInfo)
            }
            .filter { rxOptional ->
                rxOptional.second !is Some<*> || (appFeatures.isCouponSellAllowed &&
                        sessionWatcher.sessionInfo?.attributes?.sellBlocked != true)
            }
            .observeOn(workerScheduler)
            .switchMap { rxInfo ->
                val interval = rxInfo.first

                // With session info present, requests start at once and repeat every interval
                // seconds; otherwise the empty stream ends any running conditions poll.
                if (rxInfo.second is Some<*>) {
                    Observable
                        .interval(0L, interval, TimeUnit.SECONDS, workerScheduler)
                        .switchMapSingle {
                            // Each request carries the stored conditions version, which is null at
                            // first and after clear.
                            return@switchMapSingle couponDataSource
                                .conditions(version = couponSellVersion.get())
                                .observeOn(workerScheduler)
                                .map<Resource<CalculateConditionsResponse>> { Resource.Success(it, source = Resource.Source.ACTIVE) }
                                .onErrorReturn { Resource.Failure(it) }
                        }
                        .subscribeOn(workerScheduler)
                } else {
                    return@switchMap Observable.empty<Resource<CalculateConditionsResponse>>()
                }
            }
            .subscribe(rxCalculateConditionsResponse) { error -> Timber.e(error) }
            .addTo(disposables)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        // clear, unlike dispose, leaves the container usable, so the next ON_START can add fresh
        // subscriptions.
        disposables.clear()
    }

    /**
     * Coupons are merged first, then pending conditions whose coupon has now arrived, then
     * incoming conditions, so a condition arriving together with its coupon finds it in the store.
     */
    private fun update(coupons: List<CouponInfo>, sellConditions: List<CalculateConditionsResponse.Condition>) {
        var isHistoryUpdated = false
        var isBonusBetHistoryUpdated = false

        coupons
            .forEach { coupon ->
                val couponInfo = ExtendedCouponInfo(coupon)

                // Example: marker A is stored with condition X and arrives again; the new entry
                // keeps X, and the old entry is removed from every event set before the new one is
                // added under its bets' events.
                if (couponsByMarker.containsKey(coupon.marker)) {
                    val prevCouponInfo = couponsByMarker[coupon.marker]!!
                    couponInfo.sellCondition = prevCouponInfo.sellCondition
                    couponsByEventId.values.forEach { it.remove(prevCouponInfo) }
                }

                couponsByMarker[coupon.marker] = couponInfo

                couponInfo.bonusBetId
                    ?.let {
                        if (it != "0") {
                            couponByBonusBetId[it] = couponInfo
                            isBonusBetHistoryUpdated = true
                        }
                    }

                coupon.bets.forEach { bet ->
                    val eventId = bet.eventId.toInt()
                    when {
                        couponsByEventId.containsKey(eventId) -> couponsByEventId[eventId]
                            ?.add(couponInfo)

                        else -> couponsByEventId[eventId] = mutableSetOf(couponInfo)
                    }
                }

                isHistoryUpdated = true
            }

        val processedSellConditions = mutableListOf<String>()

        // Markers are collected and removed after the loop, because removing entries from the map
        // while iterating it would throw.
        pendingSellConditions
            .forEach { (marker, sellCondition) ->
                couponsByMarker[marker]
                    ?.also { couponInfo ->
                        processedSellConditions.add(marker)
                        couponInfo.sellCondition = sellCondition
                        isHistoryUpdated = true
                    }
            }

        processedSellConditions.forEach { pendingSellConditions.remove(it) }

        sellConditions
            .forEach { sellCondition ->
                val couponInfo = couponsByMarker[sellCondition.marker]

                // A condition for an unknown marker is kept for later only if its price is
                // non-zero; a zero-price one is dropped.
                when {
                    couponInfo != null -> {
                        couponInfo.sellCondition = sellCondition
                        isHistoryUpdated = true
                    }

                    sellCondition.price != 0.0 -> pendingSellConditions[sellCondition.marker] = sellCondition
                }
            }

        // Publishes when something changed or while a relay still shows Loading. The published
        // list, map and sets are copies, but the coupon objects in them are shared, so their
        // sellCondition can still change.
        if (isHistoryUpdated ||
            rxHistoryCoupons.value is Resource.Loading<*> ||
            rxHistoryCouponsByEventId.value is Resource.Loading<*>
        ) {
            rxHistoryCoupons.accept(Resource.Success(couponsByMarker.values.toList(), Resource.Source.ACTIVE))
            rxHistoryCouponsByEventId.accept(Resource.Success(couponsByEventId.mapValues { it.value.toSet() }, Resource.Source.ACTIVE))
        }

        if (isBonusBetHistoryUpdated || rxBonusBetCoupons.value is Resource.Loading<*>) {
            rxBonusBetCoupons.accept(Resource.Success(couponByBonusBetId.values.toList(), Resource.Source.ACTIVE))
        }

    }

    /**
     * Returns null when the marker has not been merged yet or has been cleared.
     */
    override fun getCouponInfoByMarker(markerId: String): ExtendedCouponInfo? = couponsByMarker[markerId]

    /**
     * Returns a copy of the stored coupons, in HashMap order.
     */
    override fun getCouponHistory(): List<ExtendedCouponInfo> = couponsByMarker.values.toList()

    /**
     * Runs on the worker scheduler when subscribed, so it never interleaves with a merge; both
     * versions are set to null, so the next polls fetch full history and send no conditions
     * version.
     */
    override fun clear(): Completable = Completable
        .fromAction {
            couponsByEventId.clear()
            couponByBonusBetId.clear()
            couponsByMarker.clear()
            historyVersion.set(null)
            couponSellVersion.set(null)
            rxHistoryCoupons.accept(Resource.Loading())
            rxBonusBetCoupons.accept(Resource.Loading())
            rxHistoryCouponsByEventId.accept(Resource.Loading())
        }
        .subscribeOn(workerScheduler)

    /**
     * Makes one full history request for each signed-in emission; a sign-out switches to an empty
     * stream and cancels a request in flight. Errors become Failure values.
     */
    override fun repeatRequests(): Observable<Resource<HistoryCouponsResponse>> = sessionWatcher
        .rxIsSignedIn
        .observeOn(workerScheduler)
        .switchMap { isSignedIn ->
            when {
                isSignedIn -> Observable.just(isSignedIn)
                    .switchMapSingle {
                        historyDataSource.uncalculatedAndLatestCoupons()
                            .observeOn(workerScheduler)
                            .map<Resource<HistoryCouponsResponse>> { Resource.Success(it, source = Resource.Source.ACTIVE) }
                            .onErrorReturn { Resource.Failure(it) }
                    }

                else -> Observable.empty()
            }
        }

    companion object {

        /**
         * Default conditions interval, used until the server recommends another frequency and
         * whenever it gives none.
         */
        private const val DEFAULT_COUPON_SELL_UPDATE_INTERVAL_SECONDS = 10L

        private const val DEFAULT_HISTORY_UPDATE_INTERVAL_SECONDS = 10L
    }
}
