/*
 * Fetches match-center data for one event from two HTTP endpoints: a POST that returns player URLs
 * and display settings, and a GET that returns a stats DTO. The public class hands each call to
 * one of two private data sources that are built lazily. Each of them extends BaseDataSource and
 * creates its own Retrofit service in its init block, so the OkHttp client and service for one
 * endpoint are built only the first time that endpoint is used. At call time, requireUrl resolves
 * the absolute URL from a server name and a path, and the call subscribes on Schedulers.io().
 */
package com.meldalor.event.commons.network.datasource

import android.net.Uri
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.event.commons.network.data.MatchCenterBundle
import com.meldalor.event.commons.network.dto.MatchCenterDataDTO
import com.meldalor.event.commons.network.query.GetPlayerRequest
import com.meldalor.event.commons.network.query.GetPlayerResponse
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
import retrofit2.http.Query
import retrofit2.http.Url

class MatchCenterDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    deviceInfo: IDeviceInfo
) : IMatchCenterDataSource {

    /**
     * Built on the first matchCenterBundle call. Kotlin's default lazy mode is synchronized, so
     * concurrent first calls still share a single instance.
     */
    private val urlDataSource: URLDataSourceInternal by lazy {
        URLDataSourceInternal(
            httpClientBuilder,
            gsonBuilder,
            loadBalancerHolder,
            sessionProxy,
            clock,
            deviceInfo
        )
    }

    /**
     * Built on the first data call, separately from urlDataSource, so using only one endpoint
     * never builds the other client.
     */
    private val eventsDataSource: EventsDataSourceInternal by lazy {
        EventsDataSourceInternal(
            httpClientBuilder,
            gsonBuilder,
            loadBalancerHolder,
            sessionProxy,
            clock,
            deviceInfo
        )
    }

    /**
     * scopeMarket may be null and is forwarded unchanged into the request body.
     */
    override fun matchCenterBundle(eventId: Long, scopeMarket: Int?): Single<MatchCenterBundle> =
        urlDataSource.bundle(eventId, scopeMarket)

    override fun data(eventId: Long): Single<MatchCenterDataDTO> = eventsDataSource.data(eventId)

    /**
     * Only deviceInfo is kept as a property, because each request reads sysId and the locale from
     * it. The other arguments go only to BaseDataSource.
     */
    private class URLDataSourceInternal(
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
    ) {

        private val service: MatchCenterApi

        // Posts to the "clientsapi" server. providerId is always 6 and checkBalance is always
        // true. clientId and fsid come from BaseDataSource and are read each time bundle is
        // called, not when the class is built.
        fun bundle(eventId: Long, scopeMarket: Int?): Single<MatchCenterBundle> =
            service
                .url(
                    requireUrl("clientsapi", "session/fonTv/getPlayer").fullUrl,
                    GetPlayerRequest(
                        deviceInfo.sysId,
                        eventId,
                        providerId = PROVIDER_MATCH_CENTER,
                        lang = deviceInfo.localeISO2,
                        clientId = clientId,
                        fsid = fsid,
                        scopeMarket = scopeMarket,
                        checkBalance = true
                    )
                )
                .map {
                    // Fills in defaults for missing response fields: a null URL list becomes
                    // empty, a null ratio becomes 0.0 and a null flag becomes false. For example,
                    // a response with URLs ["a", "b"] and no mcHeightByWidth gives two parsed Uris
                    // and a heightByWidth of 0.0.
                    MatchCenterBundle(
                        matchCenterUrls = it.matchCenterUrls.orEmpty().map(Uri::parse),
                        heightByWidth = it.mcHeightByWidth ?: .0,
                        showOnStart = it.showOnStart ?: false
                    )
                }

        // @Url replaces the Retrofit base URL with the full URL passed in, and the request object
        // is serialized as the POST body with the Gson converter.
        private interface MatchCenterApi {

            @POST
            fun url(@Url url: String, @Body requestBody: GetPlayerRequest): Single<GetPlayerResponse>
        }

        companion object {

            /**
             * The provider id that every getPlayer request from this class sends.
             */
            const val PROVIDER_MATCH_CENTER = 6
        }

        // This runs after the BaseDataSource constructor, so httpClientBuilder and gson are
        // already available. Every instance builds a new OkHttpClient from the injected builder.
        init {
            // The base URL is a placeholder; every call passes its full URL via @Url
            service = Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(this.httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(MatchCenterApi::class.java)
        }
    }

    /**
     * Unlike URLDataSourceInternal, this class sends the three-letter language code.
     */
    private class EventsDataSourceInternal(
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
    ) {

        private val service: EventsApi

        /**
         * Sends a GET to the "line" server with the query parameters fonCode and lang. For
         * example, eventId 123 adds fonCode=123. The DTO is returned as it arrives, with no
         * mapping, and request errors reach the caller through the Single.
         */
        fun data(eventId: Long): Single<MatchCenterDataDTO> =
            service.stats(requireUrl("line", "ma/sportscast/stats").fullUrl, eventId, deviceInfo.localeISO3)

        private interface EventsApi {

            @GET
            fun stats(
                @Url url: String,
                @Query("fonCode") eventId: Long,
                @Query("lang") langIso3: String
            ): Single<MatchCenterDataDTO>
        }

        /**
         * Built the same way as the service in URLDataSourceInternal, but bound to EventsApi.
         */
        init {
            // The base URL is a placeholder; every call passes its full URL via @Url
            service = Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(this.httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(EventsApi::class.java)
        }
    }
}
