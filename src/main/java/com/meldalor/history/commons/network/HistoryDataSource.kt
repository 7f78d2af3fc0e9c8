/*
 * Fetches coupon history from three POST endpoints, and each endpoint's address is looked up
 * through the load balancer at call time. Every public method wraps its request in Single.create
 * and delays it with delayUntilAuthorized, so the client id, fsid and URL are read only after that
 * source signals. Inside, a request body is built, requireUrl gives the target, and the Retrofit
 * call's result is routed through UrlExhaustingSingleEmitter into the outer emitter. The retry
 * callable given to that emitter calls the same public method again, so a retry repeats both the
 * authorization wait and the URL lookup.
 */
package com.meldalor.history.commons.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.core.session.api.network.request.BaseVersionRequestBody
import com.meldalor.history.commons.network.response.HistoryCouponsResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class HistoryDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
    IHistoryDataSource {

    /**
     * The adapter factory subscribes every call on the io scheduler, and gson is the instance
     * inherited from BaseDataSource, whose constructor has already run when this initializer
     * executes.
     */
    private val service: HistoryApi = Retrofit.Builder()
        //Base url is stubbed as we get full urls from balancer
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(HistoryApi::class.java)

    /**
     * The block runs only at subscription, so if clientIdOrFail or fsidOrFail throws,
     * Single.create delivers the error to the subscriber instead of the caller.
     */
    override fun uncalculatedCoupons(): Single<HistoryCouponsResponse> = Single.create<HistoryCouponsResponse> { emitter ->
        val body = BaseRequestBody(clientIdOrFail, fsidOrFail, deviceInfo)
        val url = requireUrl("clientsapi", "coupon/getUncalculated")

        // fullUrl is passed through @Url on each call, and the url object is also handed to the
        // emitter together with the retry callable.
        service.uncalculatedCoupons(url.fullUrl, body)
            .subscribe(
                UrlExhaustingSingleEmitter(
                    retryCallable = { uncalculatedCoupons() },
                    emitter = emitter,
                    urlWithPath = url
                )
            )
    }.delaySubscription(delayUntilAuthorized)

    override fun uncalculatedAndLatestCoupons(): Single<HistoryCouponsResponse> = Single.create<HistoryCouponsResponse> { emitter ->
        val body = BaseRequestBody(clientIdOrFail, fsidOrFail, deviceInfo)
        val url = requireUrl("clientsapi", "coupon/getUncalculatedAndLast")

        service.uncalculatedAndLatestCoupons(url.fullUrl, body)
            .subscribe(
                UrlExhaustingSingleEmitter(
                    retryCallable = { uncalculatedAndLatestCoupons() },
                    emitter = emitter,
                    urlWithPath = url
                )
            )
    }.delaySubscription(delayUntilAuthorized)

    /**
     * Follows the same flow as the two methods above, but the body also carries the version, and
     * the retry callable reuses the same version string.
     */
    override fun couponsFromVersion(version: String): Single<HistoryCouponsResponse> =
        Single.create<HistoryCouponsResponse> { emitter ->
            val body = BaseVersionRequestBody(clientIdOrFail, fsidOrFail, deviceInfo, version)
            val url = requireUrl("clientsapi", "coupon/getFromVersion")

            service.couponsFromVersion(url = url.fullUrl, body)
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        retryCallable = { couponsFromVersion(version) },
                        emitter = emitter,
                        urlWithPath = url
                    )
                )
        }.delaySubscription(delayUntilAuthorized)

    private interface HistoryApi {
        @POST
        fun uncalculatedCoupons(
            @Url url: String,
            @Body baseRequestBody: BaseRequestBody
        ): Single<HistoryCouponsResponse>

        @POST
        fun uncalculatedAndLatestCoupons(
            @Url url: String,
            @Body baseRequestBody: BaseRequestBody
        ): Single<HistoryCouponsResponse>

        @POST
        fun couponsFromVersion(
            @Url url: String,
            @Body body: BaseVersionRequestBody
        ): Single<HistoryCouponsResponse>
    }

}
