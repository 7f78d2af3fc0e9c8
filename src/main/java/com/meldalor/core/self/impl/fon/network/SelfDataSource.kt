/*
 * Fetches the device id, the device id cookie, the scope market and the scope settings from the
 * "clientsapi" endpoints over Retrofit, and returns each as an RxJava Single. Each public method
 * resolves its endpoint with requireUrl when subscribed and calls the matching SelfApi method with
 * that full URL. It then subscribes a UrlExhaustingSingleEmitter to the result, passing the outer
 * emitter, the resolved path and a lambda that calls the same public method again. The two POST
 * calls build their bodies from the device's sysId and localeISO2. The Retrofit service is built
 * once per instance from the inherited HTTP client builder and Gson.
 */
package com.meldalor.core.self.impl.fon.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.network.self.query.GetDeviceIdCookieResponse
import com.meldalor.core.commons.network.self.query.GetDeviceIdResponse
import com.meldalor.core.commons.network.self.query.MyScopeMarketRequest
import com.meldalor.core.commons.network.self.query.MyScopeMarketResponse
import com.meldalor.core.commons.network.self.query.ScopeSettingsRequest
import com.meldalor.core.commons.network.self.query.ScopeSettingsResponse
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.self.api.network.ISelfDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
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
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

@Suppress("EXPERIMENTAL_API_USAGE")
internal class SelfDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
    ISelfDataSource {

    private val service = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(this.httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(SelfApi::class.java)

    /**
     * Single.create defers the work, so the endpoint is resolved again on each subscription rather
     * than once at construction.
     */
    override fun getDeviceId(): Single<GetDeviceIdResponse> = Single.create { emitter ->
        val path = requireUrl("clientsapi", "getDeviceId")
        // The lambda calls getDeviceId() anew, so it yields a fresh Single that resolves its own
        // path.
        service.getDeviceId(path.fullUrl)
            .subscribe(UrlExhaustingSingleEmitter({ getDeviceId() }, emitter, path))
    }

    override fun getDeviceIdCookie(): Single<GetDeviceIdCookieResponse> =
        Single.create { emitter ->
            val path = requireUrl("clientsapi", "getDeviceIdCookie")
            service.getDeviceIdCookie(path.fullUrl)
                .subscribe(UrlExhaustingSingleEmitter({ getDeviceIdCookie() }, emitter, path))
        }

    override fun getMyScopeMarket(): Single<MyScopeMarketResponse> = Single.create { emitter ->
        val path = requireUrl("clientsapi", "getMyScopeMarket")
        // sysId and localeISO2 are read from deviceInfo at subscription time, not when the
        // instance is built.
        service.getMyScopeMarket(path.fullUrl, MyScopeMarketRequest(deviceInfo.sysId, deviceInfo.localeISO2))
            .subscribe(UrlExhaustingSingleEmitter({ getMyScopeMarket() }, emitter, path))
    }

    override fun getScopeSettings(): Single<ScopeSettingsResponse> = Single.create { emitter ->
        val path = requireUrl("clientsapi", "getScopeSettings")
        service.getScopeSettings(path.fullUrl, ScopeSettingsRequest(deviceInfo.sysId, deviceInfo.localeISO2))
            .subscribe(UrlExhaustingSingleEmitter({ getScopeSettings() }, emitter, path))
    }


    /**
     * Retrofit implements this interface at runtime. The two GET calls carry only the URL, while
     * the two POST calls also send a body serialized by the Gson converter.
     */
    private interface SelfApi {
        @GET
        fun getDeviceId(@Url url: String): Single<GetDeviceIdResponse>

        @GET
        fun getDeviceIdCookie(@Url url: String): Single<GetDeviceIdCookieResponse>

        @POST
        fun getMyScopeMarket(@Url url: String, @Body request: MyScopeMarketRequest): Single<MyScopeMarketResponse>

        @POST
        fun getScopeSettings(@Url url: String, @Body request: ScopeSettingsRequest): Single<ScopeSettingsResponse>
    }
}
