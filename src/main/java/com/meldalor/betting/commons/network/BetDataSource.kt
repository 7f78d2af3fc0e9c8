/*
 * Places betting coupons and queries their stake limits and bet-slip info over HTTP POST,
 * returning RxJava streams. The public class lazily builds one internal data source with three
 * fixed coupon paths and forwards its three calls to it. Each request resolves its full URL only
 * when subscribed, waits on delayUntilAuthorized, and passes the Retrofit Single to a
 * UrlExhaustingSingleEmitter with a lambda that rebuilds the same request. Placing a bet creates
 * one BetPlacer per subscriber, which holds the attempt count and requestId shared with its
 * observers and emits BetPlaceMessage progress into a Flowable.
 */
package com.meldalor.betting.commons.network

import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.api.network.query.BetSlipInfoRequest
import com.meldalor.betting.api.network.query.BetSlipInfoResponse
import com.meldalor.betting.api.network.query.CouponRegistrationRequest
import com.meldalor.betting.api.network.query.CouponRegistrationResponse
import com.meldalor.betting.commons.domain.data.BetPlaceMessage
import com.meldalor.betting.commons.network.query.CouponLimitsRequest
import com.meldalor.betting.commons.network.query.CouponLimitsResponse
import com.meldalor.betting.commons.network.query.CouponRegistrationIdRequest
import com.meldalor.betting.commons.network.query.CouponRegistrationIdResponse
import com.meldalor.betting.commons.network.query.CouponResultRequest
import com.meldalor.betting.commons.network.query.CouponResultResponse
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Every IBetDataSource call is forwarded unchanged to the lazily built internal instance, so all
 * of them share one Retrofit service.
 */
class BetDataSource @Inject constructor(
        private val httpClientBuilder: OkHttpClient.Builder,
        private val gsonBuilder: GsonBuilder,
        private val loadBalancerHolder: LoadBalancerHolder,
        private val sessionProxy: ISessionNetworkingProxy,
        private val clock: IClock,
        private val deviceInfo: IDeviceInfo,
        private val scopeSettingsRepository: IScopeSettingsRepository
): IBetDataSource {
    /**
     * The three path arguments are the endpoints for the bet id, registration and result steps;
     * stakeLimits and betSlipInfo use fixed paths.
     */
    class BetDataSourceInternal(
            httpClientBuilder: OkHttpClient.Builder,
            gsonBuilder: GsonBuilder,
            loadBalancerHolder: LoadBalancerHolder,
            sessionProxy: ISessionNetworkingProxy,
            clock: IClock,
            private val deviceInfo: IDeviceInfo,
            private val scopeSettingsRepository: IScopeSettingsRepository,
            val requestIdPath: String,
            val registerPath: String,
            val resultPath: String
    ): BaseDataSource(
            httpClientBuilder,
            gsonBuilder,
            loadBalancerHolder,
            sessionProxy,
            clock
    ){
        private val service: BetApi

        init {
            val retrofitBuilder = Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(
                            RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
                    )
            service = retrofitBuilder.build().create(BetApi::class.java)
        }

        companion object {
            /**
             * Only handleError raises attempt here, so starting from 0 the tenth error gives up,
             * after at most nine error-delay waits.
             */
            const val ATTEMPTS_MAX = 10
            /**
             * In milliseconds; it is both the wait after an error and the longest tick between
             * progress messages.
             */
            const val DEFAULT_DELAY = 1_000L
        }

        /**
         * Each subscription to place gets its own BetPlacer, so attempt and requestId are never
         * shared between two bets.
         */
        inner class BetPlacer (
                val emitter: FlowableEmitter<BetPlaceMessage>,
                val coupon: Coupon,
                private val deviceInfo: IDeviceInfo
        ) {
            /**
             * Receives both the placer and the outer data source.
             */
            private val requestIdObserver = RequestIdObserver(this, this@BetDataSourceInternal)
            var attempt = 0
            /**
             * Result requests send whatever this holds when they are built, which is 0 until
             * something assigns it.
             */
            var requestId = 0L

            val registerObserver = RegisterObserver(this)
            private val resultObserver = ResultObserver(this)

            /**
             * The URL is resolved inside create, so each retry built by the lambda resolves it
             * again while sending the identical body.
             */
            private fun requestId(body: CouponRegistrationIdRequest): Single<CouponRegistrationIdResponse> = Single
                    .create<CouponRegistrationIdResponse> { emitter ->
                        val url = requireUrl("clientsapi", requestIdPath)
                        service.requestId(url.fullUrl, body)
                                .subscribe(UrlExhaustingSingleEmitter(
                                        { requestId(body) },
                                        emitter,
                                        url
                                ))
                    }
                    .delaySubscription(delayUntilAuthorized)

            /**
             * Same pattern as requestId, but public and aimed at registerPath.
             */
            fun register(body: CouponRegistrationRequest): Single<CouponRegistrationResponse> = Single
                    .create<CouponRegistrationResponse> { emitter ->
                        val url = requireUrl("clientsapi", registerPath)
                        service.register(url.fullUrl, body)
                                .subscribe(UrlExhaustingSingleEmitter(
                                        { register(body) },
                                        emitter,
                                        url
                                ))
                    }
                    .delaySubscription(delayUntilAuthorized)

            /**
             * Every retry resends the same CouponResultRequest, including the requestId captured
             * when subscribeToResult built it.
             */
            private fun result(body: CouponResultRequest): Single<CouponResultResponse> = Single
                    .create<CouponResultResponse> { emitter ->
                        val url = requireUrl("clientsapi", resultPath)
                        service.result(url.fullUrl, body)
                                .subscribe(UrlExhaustingSingleEmitter(
                                        { result(body) },
                                        emitter,
                                        url
                                ))
                    }
                    .delaySubscription(delayUntilAuthorized)

            /**
             * Starts the chain; the clientIdOrFail and fsidOrFail values are read when place runs,
             * before any subscription is deferred.
             */
            fun place() = requestId(CouponRegistrationIdRequest(clientIdOrFail, fsidOrFail, deviceInfo))
                        .subscribe(requestIdObserver)


            // Gives up with an unknown result once ATTEMPTS_MAX attempts have failed.
            fun handleError() {
                attempt++
                if (attempt >= ATTEMPTS_MAX) {
                    // Giving up ends the Flowable normally with a resultUnknown message rather
                    // than with an error.
                    emitter.onNext(BetPlaceMessage.resultUnknown())
                    emitter.onComplete()
                } else {
                    // Error waits always last DEFAULT_DELAY and report errorDelay messages instead
                    // of a countdown.
                    subscribeToResult(DEFAULT_DELAY, true)
                }
            }

            /**
             * Server-requested delays keep the current attempt number and report delayBegin,
             * delayInProgress and delayComplete.
             */
            fun handleDelay(betDelay: Long) = subscribeToResult(betDelay, false)

            // Blocks while reporting the remaining delay, then requests the bet result.
            private fun subscribeToResult(betDelay: Long, isErrorDelay: Boolean) {
                emitter.onNext(if (isErrorDelay) {
                    BetPlaceMessage.errorDelay(attempt)
                } else {
                    BetPlaceMessage.delayBegin(attempt, betDelay)
                })
                // The deadline is fixed once, so the messages count down against the clock rather
                // than against the number of ticks.
                val awaitTimeMillis = clock.currentTimeMillis + betDelay
                // Ticks come every min(betDelay, 1000) ms and stop at the first tick on or past
                // the deadline. With betDelay 2500, ticks at about 1000 and 2000 ms report roughly
                // 1500 and 500 ms left, and the tick at 3000 ms ends the wait, so the wait rounds
                // up to the next tick. With betDelay 300, the first tick already reaches the
                // deadline, so no progress message is sent.
                Observable.interval(minOf(betDelay, DEFAULT_DELAY), TimeUnit.MILLISECONDS)
                        .map { clock.currentTimeMillis }
                        .takeWhile { it < awaitTimeMillis }
                        .map {
                            if (isErrorDelay) {
                                BetPlaceMessage.errorDelay(attempt)
                            } else {
                                BetPlaceMessage.delayInProgress(
                                        attempt,
                                        awaitTimeMillis - it
                                )
                            }
                        }
                        .blockingSubscribe(
                                { emitter.onNext(it) },
                                { e -> Timber.e(e) },
                                {
                                    // This runs only when the interval completes. An error in the
                                    // interval is only logged, so no result request follows it.
                                    emitter.onNext(if (isErrorDelay) {
                                        BetPlaceMessage.errorDelay(attempt)
                                    } else {
                                        BetPlaceMessage.delayComplete(attempt)
                                    })
                                    // The result call is sent only after the blocking wait ends,
                                    // and its response goes to the shared resultObserver.
                                    result(CouponResultRequest(
                                            clientIdOrFail,
                                            fsidOrFail,
                                            deviceInfo,
                                            requestId
                                    ))
                                            .subscribe(resultObserver)
                                }
                        )

            }
        }

        /**
         * The limits request carries the coupon and uses a fixed path, not one of the constructor
         * paths.
         */
        fun stakeLimits(coupon: Coupon): Single<CouponLimitsResponse> = Single
                .create<CouponLimitsResponse> { emitter: SingleEmitter<CouponLimitsResponse> ->
                    val url = requireUrl("clientsapi", "session/coupon/getMinMax")
                    service.stakeLimits(
                            url.fullUrl,
                            CouponLimitsRequest(clientIdOrFail, fsidOrFail, deviceInfo, coupon)
                    )
                            .subscribe(UrlExhaustingSingleEmitter(
                                    { stakeLimits(coupon) },
                                    emitter,
                                    url
                            ))
                }
                .delaySubscription(delayUntilAuthorized)

        /**
         * With LATEST, a slow consumer keeps only the newest undelivered BetPlaceMessage, so
         * intermediate countdown messages may be dropped.
         */
        fun place(coupon: Coupon)
                = Flowable.create<BetPlaceMessage>({ subscriber ->
            BetPlacer(subscriber, coupon, deviceInfo).place()
        }, BackpressureStrategy.LATEST)

        /**
         * restrictionFree picks the endpoint. For example, true posts to
         * coupon/getRestrictionsFree and false posts to coupon/betSlipInfo.
         */
        fun betSlipInfo(coupon: Coupon, restrictionFree: Boolean): Single<BetSlipInfoResponse> = Single
                .create<BetSlipInfoResponse> { emitter ->
                    val url = requireUrl(
                            "clientsapi",
                            when (restrictionFree) {
                                true -> "coupon/getRestrictionsFree"
                                else -> "coupon/betSlipInfo"
                            }
                    )
                    // Unlike the other requests, this uses clientId and fsid rather than their
                    // OrFail forms, and it adds the scope market read from scopeSettingsRepository
                    // at each subscription.
                    service.betSlipInfo(
                            url.fullUrl,
                            BetSlipInfoRequest(clientId, fsid, deviceInfo, scopeSettingsRepository.getScopeMarket(), coupon)
                    )
                            .subscribe(UrlExhaustingSingleEmitter(
                                    { betSlipInfo(coupon, restrictionFree) },
                                    emitter,
                                    url
                            ))
                }
                .delaySubscription(delayUntilAuthorized)

        /**
         * Every method is a POST with the full URL supplied by the caller, so the path choice and
         * retries stay in the data source.
         */
        private interface BetApi {
            @POST
            fun stakeLimits(
                    @Url url: String,
                    @Body body: CouponLimitsRequest
            ): Single<CouponLimitsResponse>

            @POST
            fun requestId(
                    @Url url: String,
                    @Body body: CouponRegistrationIdRequest
            ): Single<CouponRegistrationIdResponse>

            @POST
            fun register(
                    @Url url: String,
                    @Body body: CouponRegistrationRequest
            ): Single<CouponRegistrationResponse>

            @POST
            fun result(
                    @Url url: String,
                    @Body body: CouponResultRequest
            ): Single<CouponResultResponse>

            @POST
            fun betSlipInfo(
                    @Url url: String,
                    @Body body: BetSlipInfoRequest
            ): Single<BetSlipInfoResponse>
        }
    }

    /**
     * Built on first use of any forwarded call; Kotlin's default lazy is synchronized, so only one
     * instance is created.
     */
    private val betDataSource by lazy {
        BetDataSourceInternal(
                httpClientBuilder,
                gsonBuilder,
                loadBalancerHolder,
                sessionProxy,
                clock,
                deviceInfo,
                scopeSettingsRepository,
                "coupon/betRequestId",
                "coupon/bet",
                "coupon/betResult"
        )
    }

    override fun stakeLimits(coupon: Coupon) = betDataSource.stakeLimits(coupon)


    override fun place(coupon: Coupon) = betDataSource.place(coupon)

    override fun betSlipInfo(coupon: Coupon, restrictionFree: Boolean) = betDataSource.betSlipInfo(coupon, restrictionFree)
}
