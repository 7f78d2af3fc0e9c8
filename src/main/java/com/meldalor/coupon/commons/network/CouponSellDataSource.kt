/*
 * Calls the coupon sell endpoints through Retrofit and RxJava. conditions pages through versions
 * and merges the pages into one response, and sellCompletely runs a sale as a stream of messages.
 * Each request builds its URL with requireUrl and waits on delayUntilAuthorized before building
 * its body. It subscribes the Retrofit call with a UrlExhaustingSingleEmitter that is given a
 * lambda rebuilding the same request. Each sale gets its own CouponSeller, which first asks for a
 * request id and holds the id, attempt count and delay shared by its requests and handleDelay.
 */
package com.meldalor.coupon.commons.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.core.session.api.network.request.BaseVersionRequestBody
import com.meldalor.coupon.commons.domain.data.CouponSellMessage
import com.meldalor.coupon.commons.network.query.CalculateConditionsResponse
import com.meldalor.coupon.commons.network.query.CouponResultRequest
import com.meldalor.coupon.commons.network.query.CouponSellRequest
import com.meldalor.coupon.commons.network.query.CouponSellResponse
import com.meldalor.coupon.commons.network.query.RequestIdResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The first five dependencies go to BaseDataSource; deviceInfo is kept here because every request
 * body carries it.
 */
class CouponSellDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
    ICouponSellDataSource {

    companion object {
        /**
         * With attempt starting at -1, handleDelay waits on attempts 0 and 1 and reports an
         * unknown result on its third call.
         */
        private const val ATTEMPTS_MAX = 2
        private const val DELAY_EXTRA = 500
    }

    private val service: CouponSellApi

    init {
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(this.httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(CouponSellApi::class.java)
    }

    // Follows further versions while the server reports more data and merges all pages into one response.
    override fun conditions(fromVersion: String?): Single<CalculateConditionsResponse> {
        // Because of delaySubscription, the URL and body, including clientIdOrFail and fsidOrFail,
        // are built only once delayUntilAuthorized releases the subscription.
        return Single.create<CalculateConditionsResponse> { emitter ->
            val url = requireUrl("clientsapi", "coupon/sell/conditions/getFromVersion")
            service.calculateConditions(
                    url.fullUrl, BaseVersionRequestBody(clientIdOrFail, fsidOrFail, deviceInfo, fromVersion))
                .toFlowable()
                .flatMap { response ->
                    val version = response.version
                    // Paging stops when the server sends no version or reports no more data, so an
                    // empty version ends the recursion even if hasMoreData is true.
                    if (!version.isNullOrEmpty() && response.hasMoreData) {
                        // Single.just emits as soon as it is subscribed, so each page comes before
                        // the pages fetched from its version.
                        Single.merge(Single.just(response), conditions(version))
                    } else {
                        // The last page is wrapped the same way, so both branches of flatMap yield
                        // a Flowable.
                        Single.just(response).toFlowable()
                    }
                }
                .collect({ ResponseAccumulator() }, { accumulator, response ->
                    accumulator.result = response.result
                    // Scalar fields are overwritten on each page, so the last page wins. For
                    // example, page one with version 5 and more data, then page two with version 7
                    // and no more data, gives version 7, hasMoreData false, and the conditions of
                    // both pages in order.
                    accumulator.version = response.version
                    accumulator.hasMoreData = response.hasMoreData
                    accumulator.recommendedUpdateFrequency = response.recommendedUpdateFrequency
                    accumulator.conditions.addAll(response.conditions)
                })
                .flatMap { accumulator ->
                    Single.just(CalculateConditionsResponse(accumulator.result, accumulator.version,
                        accumulator.hasMoreData ?: false, accumulator.recommendedUpdateFrequency,
                        accumulator.conditions))
                }
                .subscribe(UrlExhaustingSingleEmitter({ conditions(fromVersion) }, emitter, url))
        }
            .delaySubscription(delayUntilAuthorized)
    }

    /**
     * The flexSum parameter carries the Change annotation, as the one in completeSell does.
     */
    override fun sellCompletely(marker: Long, sum: Double, @Change flexSum: String): Flowable<CouponSellMessage> {
        // A new CouponSeller is created for each subscriber. Under BackpressureStrategy.LATEST, a
        // slow consumer sees only the newest undelivered message, so some delayLeft ticks can be
        // dropped.
        return Flowable.create(FlowableOnSubscribe<CouponSellMessage> { emitter ->
            CouponSeller(emitter, marker, sum, flexSum).sellCompletely()
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Each call is a POST whose body Gson serialises. Results arrive on the io scheduler set in
     * the call adapter factory.
     */
    private interface CouponSellApi {
        @POST
        fun calculateConditions(@Url url: String, @Body body: BaseRequestBody): Single<CalculateConditionsResponse>

        @POST
        fun requestId(@Url url: String, @Body body: BaseRequestBody): Single<RequestIdResponse>

        @POST
        fun completeSell(@Url url: String, @Body body: CouponSellRequest): Single<CouponSellResponse>

        @POST
        fun result(@Url url: String, @Body body: CouponResultRequest): Single<CouponSellResponse>
    }

    /**
     * Holds the per-sale state. The two observers receive this seller, so they share its fields.
     */
    inner class CouponSeller(
        var emitter: FlowableEmitter<CouponSellMessage>,
        var marker: Long,
        var sum: Double,
        var flexSum: String
    ) {
        private val requestIdObserver = RequestIdObserver(this)
        val sellCompletelyObserver = SellCompletelyObserver(this)
        /**
         * Starts at 0 and is read by handleDelay when it asks for the result.
         */
        var requestId: Long = 0
        var attempt = -1
        /**
         * The wait before each result request, in milliseconds.
         */
        var fullDelay: Long = 4000

        /**
         * Starts the sale by subscribing the request-id call with requestIdObserver.
         */
        fun sellCompletely() {
            requestId().subscribe(requestIdObserver)
        }

        private fun requestId(): Single<RequestIdResponse> {
            return Single.create<RequestIdResponse> { emitter ->
                val url = requireUrl("clientsapi", "coupon/sell/requestId")
                service.requestId(url.fullUrl,
                        BaseRequestBody(clientIdOrFail, fsidOrFail, deviceInfo))
                    .subscribe(UrlExhaustingSingleEmitter({ requestId() }, emitter, url))
            }
                .delaySubscription(
                    delayUntilAuthorized
                )
        }

        /**
         * Unlike the other two requests, this one is not private. The retry lambda passes back the
         * same id, marker, sum and flexSum.
         */
        fun completeSell(requestId: Long, marker: Long, sum: Double, @Change flexSum: String)
                : Single<CouponSellResponse> {
            return Single.create<CouponSellResponse> { emitter ->
                val url = requireUrl("clientsapi", "coupon/sell/completeSell")
                service.completeSell(url.fullUrl,
                        CouponSellRequest(
                            clientIdOrFail, fsidOrFail, deviceInfo, requestId, marker, sum, flexSum))
                    .subscribe(UrlExhaustingSingleEmitter(
                        { completeSell(requestId, marker, sum, flexSum) }, emitter, url))
            }
                .delaySubscription(
                    delayUntilAuthorized
                )
        }

        /**
         * Asks for the outcome of the sale identified by requestId.
         */
        private fun result(requestId: Long): Single<CouponSellResponse> {
            return Single.create<CouponSellResponse> { emitter ->
                val url = requireUrl("clientsapi", "coupon/sell/result")
                service.result(url.fullUrl,
                        CouponResultRequest(clientIdOrFail, fsidOrFail, deviceInfo, requestId))
                    .subscribe(UrlExhaustingSingleEmitter({ result(requestId) }, emitter, url))
            }
                .delaySubscription(
                    delayUntilAuthorized
                )
        }

        // Waits fullDelay while reporting the time left, then asks for the result; gives up after ATTEMPTS_MAX tries.
        internal fun handleDelay() {
            // The first call raises attempt from -1 to 0.
            attempt++
            if (attempt >= ATTEMPTS_MAX) {
                // The stream ends here without another result request.
                emitter.onNext(CouponSellMessage.resultUnknown())
                emitter.onComplete()
            } else {
                emitter.onNext(CouponSellMessage.delayFull(attempt, fullDelay))
                // Worked example: with fullDelay 4000, the interval ticks every 200 ms, about 20
                // times. Each tick reports the milliseconds left until delayUntil.
                val delayUntil = clock.currentTimeMillis + fullDelay
                // blockingSubscribe holds the calling thread until takeWhile ends the interval.
                Flowable.interval(200, TimeUnit.MILLISECONDS)
                    .takeWhile { clock.currentTimeMillis < delayUntil }
                    .map { tick ->
                        val message = CouponSellMessage.delayLeft(attempt, delayUntil - clock.currentTimeMillis)
                        emitter.onNext(message)
                        message
                    }
                    .blockingSubscribe()
                // Only after the wait is the result requested, and sellCompletelyObserver receives
                // it.
                emitter.onNext(CouponSellMessage.delayComplete(attempt))
                result(requestId).subscribe(sellCompletelyObserver)
            }
        }
    }

    /**
     * RUNTIME retention keeps the annotation readable by reflection at runtime.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Change
}
