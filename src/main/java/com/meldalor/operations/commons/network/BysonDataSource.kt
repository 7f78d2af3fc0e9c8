/*
 * Requests an old-account link from the clients API through Retrofit, reusing the HTTP client
 * builder, Gson, load balancer, session and clock held by BaseDataSource. Each request sends its
 * absolute address through @Url, resolved by requireUrl when the request is made. The request body
 * combines the session's client id and fsid with the injected device info. Subscription is held
 * back until authorization allows it.
 */
package com.meldalor.operations.commons.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.operations.commons.network.query.OldAccountLinkRequest
import com.meldalor.operations.commons.network.query.OldAccountLinkResponse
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

class BysonDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
) : BaseDataSource(
    httpClientBuilder = httpClientBuilder,
    gsonBuilder = gsonBuilder,
    loadBalancerHolder = loadBalancerHolder,
    sessionProxy = sessionProxy,
    clock = clock
), IBysonDataSource {

    private val service: BysonApi

    /**
     * Built once for each instance. Its call adapter subscribes network calls on the io scheduler,
     * so callers do not have to choose one.
     */
    init {
        service = Retrofit.Builder().baseUrl("http://localhost/")
            .client(this.httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(BysonApi::class.java)
    }

    /**
     * Single.create defers the work until subscription, so requireUrl, clientIdOrFail and
     * fsidOrFail are read per subscription, not when the method is called. delaySubscription
     * postpones even that until delayUntilAuthorized signals. The emitter receives a lambda that,
     * if invoked, builds an entirely new call, including a fresh address lookup and a fresh
     * authorization delay.
     */
    override fun getOldAccountLink(): Single<OldAccountLinkResponse> {
        return Single.create<OldAccountLinkResponse> { emitter ->
            val path = requireUrl("clientsapi", "by/getOldAccountLink")
            service.getOldAccountLink(
                path.fullUrl,
                OldAccountLinkRequest(
                    clientId = clientIdOrFail,
                    fsid = fsidOrFail,
                    deviceInfo = deviceInfo
                )
            ).subscribe(UrlExhaustingSingleEmitter({ getOldAccountLink() }, emitter, path))
        }
            .delaySubscription(delayUntilAuthorized)
    }

    private interface BysonApi {

        @POST
        fun getOldAccountLink(
            @Url url: String,
            @Body query: OldAccountLinkRequest
        ): Single<OldAccountLinkResponse>
    }
}
