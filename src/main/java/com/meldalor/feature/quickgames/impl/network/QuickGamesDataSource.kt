/*
 * Sends the quick games requests as JSON POSTs through a Retrofit service built from the injected
 * OkHttp builder and the gson inherited from BaseDataSource. Each call resolves its full URL for
 * the "clientsapi" host inside Single.create, so the URL is resolved when the call is subscribed,
 * not when it is created. The request body carries the client id, the fsid and the device info.
 * The Retrofit result goes to a UrlExhaustingSingleEmitter together with a callable that rebuilds
 * the same call.
 */
package com.meldalor.feature.quickgames.impl.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.feature.quickgames.impl.network.query.GetLobbyUrlRequest
import com.meldalor.feature.quickgames.impl.network.query.GetLobbyUrlResponse
import com.meldalor.feature.quickgames.impl.network.query.GetQuickGameProductUrlRequest
import com.meldalor.feature.quickgames.impl.network.query.GetQuickGameProductUrlResponse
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

internal class QuickGamesDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
) : BaseDataSource(
    httpClientBuilder,
    gsonBuilder,
    loadBalancerHolder,
    sessionProxy,
    clock
),
    IQuickGamesDataSource {
    private interface QuickGamesApi {
        @POST
        fun getQuickGameProductUrl(
            @Url url: String,
            @Body body: GetQuickGameProductUrlRequest,
        ): Single<GetQuickGameProductUrlResponse>

        @POST
        fun getLobbyUrl(
            @Url url: String,
            @Body body: GetLobbyUrlRequest,
        ): Single<GetLobbyUrlResponse>
    }

    // The base URL is a placeholder: every call passes its full URL via @Url.
    private val service = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(QuickGamesApi::class.java)

    /**
     * A retry calls this method again, so it builds a new Single and runs requireUrl again instead
     * of reusing the url resolved here. Any exception requireUrl throws inside Single.create
     * reaches the subscriber as an error.
     */
    override fun getQuickGameProductUrl(
        lang: String,
        productId: String,
        isDarkTheme: Boolean
    ): Single<GetQuickGameProductUrlResponse> =
        Single.create { emitter ->
            val url = requireUrl("clientsapi", "quickGames/getProductUrl")
            // Subscribing here starts the POST. The call adapter subscribes it on the io
            // scheduler, and the emitter object receives the result along with the url that was
            // used.
            service.getQuickGameProductUrl(
                url.fullUrl,
                GetQuickGameProductUrlRequest(
                    productId = productId,
                    isDarkTheme = isDarkTheme,
                    lang = lang,
                    clientId = clientId,
                    fsid = fsid,
                    deviceInfo = deviceInfo
                )
            ).subscribe(
                UrlExhaustingSingleEmitter(
                    retryCallable = { getQuickGameProductUrl(lang, productId, isDarkTheme) },
                    emitter = emitter,
                    urlWithPath = url
                )
            )
        }

    /**
     * Follows the same resolve, post and retry path as getQuickGameProductUrl, but uses the lobby
     * path and sends no theme flag in the body.
     */
    override fun getLobbyUrl(lang: String, productId: String): Single<GetLobbyUrlResponse> =
        Single.create { emitter ->
            val url = requireUrl("clientsapi", "quickGames/getLobbyUrl")
            service.getLobbyUrl(
                url.fullUrl,
                GetLobbyUrlRequest(
                    productId = productId,
                    clientId = clientId,
                    fsid = fsid,
                    deviceInfo = deviceInfo
                )
            ).subscribe(
                UrlExhaustingSingleEmitter(
                    retryCallable = { getLobbyUrl(lang, productId) },
                    emitter = emitter,
                    urlWithPath = url
                )
            )
        }
}
