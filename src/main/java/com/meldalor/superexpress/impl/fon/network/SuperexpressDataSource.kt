/*
 * Fetches the current toto and carries out the multi-step superexpress coupon placement over
 * Retrofit. getToto goes through the base class's performRequest with a mapper that returns the
 * response unchanged. place wraps a fresh BetPlacer in a Flowable that streams BetPlaceMessage
 * values. BetPlacer issues requestId, register and result calls, each waiting on
 * delayUntilAuthorized and resolving its URL when subscribed, and passes responses to the observer
 * objects it owns. Between result polls, handleDelay counts attempts and subscribeToResult blocks
 * for the delay, emitting countdown messages before sending the next result request.
 */
package com.meldalor.superexpress.impl.fon.network

import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.api.network.query.CouponRegistrationResponse
import com.meldalor.betting.commons.domain.data.BetPlaceMessage
import com.meldalor.betting.commons.network.RegisterObserver
import com.meldalor.betting.commons.network.RequestIdObserver
import com.meldalor.betting.commons.network.ResultObserver
import com.meldalor.betting.commons.network.query.CouponRegistrationIdRequest
import com.meldalor.betting.commons.network.query.CouponRegistrationIdResponse
import com.meldalor.betting.commons.network.query.CouponResultRequest
import com.meldalor.betting.commons.network.query.CouponResultResponse
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.superexpress.impl.fon.network.query.GetTotoResponse
import com.meldalor.superexpress.impl.fon.network.query.SuperexpressCouponRegistrationRequest
import com.meldalor.superexpress.impl.fon.network.query.SuperexpressCouponRegistrationResponse
import com.google.gson.GsonBuilder
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SuperexpressDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
) : BaseDataSource(
    httpClientBuilder,
    gsonBuilder,
    loadBalancerHolder,
    sessionProxy,
    clock
), ISuperexpressDataSource {

    private val service: SuperexpressApi

    init {
        // Every endpoint method takes a full @Url, so this base URL is only the placeholder
        // Retrofit demands; the call adapter subscribes each request on the io scheduler.
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build().create(SuperexpressApi::class.java)
    }

    override fun getToto(lang: String): Single<FallibleInstance<GetTotoResponse>> {
        // The language becomes part of the path: for example, lang "en" gives toto/current/en,
        // resolved by requireUrl under the clientsapi key.
        val path = requireUrl("clientsapi", "toto/current/$lang")

        // The lambda receives the URL string and adds the device sysId as the sysId query
        // parameter.
        return performRequest(
            path,
            BaseDataSource.ResponseMapper.Map<GetTotoResponse, GetTotoResponse> { response ->
                response
            }
        ) { url: String ->
            service.getCurrentToto(
                url,
                deviceInfo.getSysId()
            )
        }
    }

    private interface SuperexpressApi {
        @GET
        fun getCurrentToto(
            @Url url: String,
            @Query("sysId") sysId: Int
        ): Single<GetTotoResponse>

        @POST
        fun requestId(
            @Url url: String,
            @Body body: CouponRegistrationIdRequest
        ): Single<CouponRegistrationIdResponse>

        @POST
        fun register(
            @Url url: String,
            @Body body: SuperexpressCouponRegistrationRequest
        ): Single<SuperexpressCouponRegistrationResponse>

        @POST
        fun result(
            @Url url: String,
            @Body body: CouponResultRequest
        ): Single<CouponResultResponse>
    }

    override fun place(coupon: Coupon): Flowable<BetPlaceMessage> {
        // LATEST keeps only the newest message when the consumer lags, so countdown messages may
        // be dropped. Each subscription builds its own BetPlacer, with its own attempt counter and
        // requestId.
        return Flowable.create<BetPlaceMessage>({ emitter ->
            BetPlacer(
                emitter,
                coupon,
                deviceInfo,
                "session/toto/requestId",
                "session/toto/register",
                "session/toto/result"
            )
                .place()
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Holds the state of one placement: the emitter that receives all progress, the attempt
     * counter and the requestId sent with result polls. The three observers are given this
     * instance, which is how each step can continue after a response.
     */
    inner class BetPlacer(
        val emitter: FlowableEmitter<BetPlaceMessage>,
        val coupon: Coupon,
        val deviceInfo: IDeviceInfo,
        private val requestIdPath: String,
        private val registerPath: String,
        private val resultPath: String
    ) {
        private val requestIdObserver = RequestIdObserver(this, this@SuperexpressDataSource)
        val registerObserver = RegisterObserver(this)
        private val resultObserver = ResultObserver(this)
        /**
         * Counts calls to handleDelay that had a maxAttempts; it is also reported in the delay
         * messages.
         */
        var attempt = 0
        /**
         * Sent in every CouponResultRequest; nothing in this class assigns it, so it stays 0
         * unless set from outside.
         */
        var requestId: Long = 0

        fun place() {
            // The chain starts with the request-id call, whose outcome goes to requestIdObserver;
            // clientIdOrFail and fsidOrFail are read at this point.
            requestId(
                CouponRegistrationIdRequest(
                    clientIdOrFail,
                    fsidOrFail,
                    deviceInfo
                )
            ).subscribe(requestIdObserver)
        }

        private fun requestId(body: CouponRegistrationIdRequest): Single<CouponRegistrationIdResponse> {
            // The URL is resolved inside create, so every subscription, a retry included, asks
            // requireUrl again. The retry lambda builds a fresh Single for the same body and is
            // handed, together with the emitter and URL, to UrlExhaustingSingleEmitter.
            // delaySubscription holds the call until delayUntilAuthorized emits or completes.
            return Single.create<CouponRegistrationIdResponse> {
                val url = requireUrl("clientsapi", requestIdPath)
                service.requestId(url.fullUrl, body)
                    .subscribe(
                        UrlExhaustingSingleEmitter(
                            { requestId(body) },
                            it,
                            url
                        )
                    )
            }.delaySubscription(delayUntilAuthorized)
        }

        /**
         * Unlike requestId and result this is not private, so code holding the placer can start
         * the register step; it follows the same resolve, retry and wait-for-authorization
         * pattern.
         */
        fun register(body: SuperexpressCouponRegistrationRequest): Single<SuperexpressCouponRegistrationResponse> {
            return Single.create<SuperexpressCouponRegistrationResponse> {
                val url = requireUrl("clientsapi", registerPath)
                service.register(url.fullUrl, body)
                    .subscribe(
                        UrlExhaustingSingleEmitter(
                            { register(body) },
                            it,
                            url
                        )
                    )
            }.delaySubscription(delayUntilAuthorized)
        }

        /**
         * Same pattern as requestId; inside this class it is called only from subscribeToResult
         * after a delay completes.
         */
        private fun result(body: CouponResultRequest): Single<CouponResultResponse> {
            return Single.create<CouponResultResponse> {
                val url = requireUrl("clientsapi", resultPath)
                service.result(url.fullUrl, body)
                    .subscribe(
                        UrlExhaustingSingleEmitter(
                            { result(body) },
                            it,
                            url
                        )
                    )
            }.delaySubscription(delayUntilAuthorized)
        }

        /**
         * Chooses the wait before the next result poll and stops once maxAttempts is reached; a
         * null maxAttempts means no limit. Example: with maxAttempts 3, the first two calls lead
         * to polls, and on the third call attempt becomes 3, so resultUnknown is emitted and the
         * stream completes.
         */
        fun handleDelay(
            response: BaseResponse,
            maxAttempts: Int?
        ) {
            // Fallback delay in milliseconds when the response gives none
            var delay = 1000L

            if (response is CouponRegistrationResponse) {
                // A registration delay is taken as given, even 0, while a result response with 0
                // falls back to 1000 ms.
                delay = response.betDelay
            } else if (response is CouponResultResponse) {
                delay = response.betDelay.takeIf { it != 0L } ?: 1000L
            }

            if (maxAttempts != null) {
                // attempt rises before the check, so a maxAttempts of 1 ends on the first call
                // without polling.
                attempt++

                if (attempt >= maxAttempts) {
                    emitter.onNext(BetPlaceMessage.resultUnknown())
                    // Completing here ends the Flowable, and no further result request is made.
                    emitter.onComplete()
                } else {
                    subscribeToResult(delay)
                }
            } else {
                subscribeToResult(delay)
            }
        }

        /**
         * Runs on the calling thread, which blockingSubscribe holds for about betDelay. Example:
         * betDelay 3000 at time 10000 gives end 13000; the tick at 10000 emits delayInProgress
         * with 3000 left, and a tick at or after 13000 fails takeWhile and completes the stream.
         */
        private fun subscribeToResult(betDelay: Long) {
            emitter.onNext(
                BetPlaceMessage.delayBegin(
                    attempt,
                    betDelay
                )
            )

            val end = clock.getCurrentTimeMillis() + betDelay

            // The first tick comes at once and the next after betDelay, and ticks at or after the
            // end time are dropped by takeWhile.
            Observable.interval(0L, betDelay, TimeUnit.MILLISECONDS)
                .map { clock.getCurrentTimeMillis() }
                .takeWhile { t -> t < end }
                .map { t ->
                    BetPlaceMessage.delayInProgress(attempt, end - t)
                }
                .blockingSubscribe(
                    { emitter.onNext(it) },
                    { Timber.e(it) }
                ) {
                    // Reached only on normal completion: if the interval fails, the error is only
                    // logged and no result request follows.
                    emitter.onNext(BetPlaceMessage.delayComplete(attempt))
                    // Every poll sends the same requestId, and its response goes to
                    // resultObserver.
                    result(
                        CouponResultRequest(
                            clientIdOrFail,
                            fsidOrFail,
                            deviceInfo,
                            requestId
                        )
                    )
                        .subscribe(resultObserver)
                }
        }
    }
}
