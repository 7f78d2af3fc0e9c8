/*
 * Fetches a chat token by POSTing the client id, fsid and device info to a load-balanced clients
 * API path, returning the reply as an RxJava Single. The Retrofit service is built once per
 * instance, while getToken resolves the URL and request body again at each subscription.
 */
package com.meldalor.feature.chat.commons.network.datasource

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.network.api.network.tag.RequestTags
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.feature.chat.commons.network.dto.ZendeskTokenRequest
import com.meldalor.feature.chat.commons.network.dto.ZendeskTokenResponse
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
import retrofit2.http.Tag
import retrofit2.http.Url

class ZendeskChatTokenDataSource @Inject constructor(
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        private val deviceInfo: IDeviceInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock), IZendeskChatTokenDataSource {

    // The base URL is only a placeholder; each request passes its full URL via @Url.
    private val service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(this.httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(
                    RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
            )
            .build()
            .create(ZendeskChatTokenApi::class.java)

    /**
     * The create block is not subscribed until delayUntilAuthorized signals, because
     * delaySubscription holds back the subscription.
     */
    override fun getToken(): Single<ZendeskTokenResponse> {
        // Single.create defers the URL lookup and id reads to subscription time, and any exception
        // they throw reaches the subscriber as onError.
        return Single.create<ZendeskTokenResponse> { emitter ->
            val urlWithPath = requireUrl("clientsapi", "account/api/v3/operations/token")
            val requestDto = ZendeskTokenRequest(getClientIdOrFail(), getFsidOrFail(), deviceInfo)
            // The emitter receives the resolved URL and a lambda that builds a fresh getToken
            // Single, so a repeat resolves the URL and ids anew.
            service.token(urlWithPath.fullUrl, requestDto).subscribe(
                    UrlExhaustingSingleEmitter({ getToken() }, emitter, urlWithPath)
            )
        }.delaySubscription(delayUntilAuthorized)
    }

    private interface ZendeskChatTokenApi {
        @POST
        fun token(
                @Url url: String,
                @Body body: ZendeskTokenRequest,
                @Tag tags: RequestTags? = null
        ): Single<ZendeskTokenResponse>
    }
}
