/*
 * Sends three in-app message POST requests (fetch from a version, mark shown, mark read) through
 * one Retrofit service built for each instance. Each public method wraps its request in
 * Single.create, so the URL and the client and fsid values are looked up only when someone
 * subscribes. delaySubscription holds that subscription back until delayUntilAuthorized signals.
 * Every body carries those identifiers plus the injected device info. The result reaches the
 * subscriber through UrlExhaustingSingleEmitter, together with the resolved URL and a lambda that
 * re-runs the same public method.
 */
package com.meldalor.feature.inappmessaging.impl.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.feature.inappmessaging.impl.network.query.GetUnreadMessagesFromVersionRequestBody
import com.meldalor.feature.inappmessaging.impl.network.query.GetUnreadMessagesFromVersionResponse
import com.meldalor.feature.inappmessaging.impl.network.query.MarkMessagesAsReadRequestBody
import com.meldalor.feature.inappmessaging.impl.network.query.MarkMessagesAsReadResponse
import com.meldalor.feature.inappmessaging.impl.network.query.MarkMessagesAsShownRequestBody
import com.meldalor.feature.inappmessaging.impl.network.query.MarkMessagesAsShownResponse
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

/**
 * Everything except deviceInfo goes to BaseDataSource; deviceInfo is kept only to build the
 * request bodies.
 */
internal class InAppMessagingDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
) : BaseDataSource(
    httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock
), IInAppMessagingDataSource {

    private val service: InAppMessagingApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(this.httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(InAppMessagingApi::class.java)

    /**
     * fromVersion and maxCount go into the request body unchanged, nulls included.
     */
    override fun getMessagesFromVersion(
        fromVersion: String?,
        maxCount: Int?
    ): Single<GetUnreadMessagesFromVersionResponse> {
        // If requireUrl or an identifier getter throws here, Single.create passes the exception to
        // the subscriber as an error.
        return Single.create<GetUnreadMessagesFromVersionResponse> { emitter ->
            val url = requireUrl("clientsapi", "inAppMessage/getMessagesFromVersion")
            service.getMessagesFromVersion(
                url.fullUrl,
                GetUnreadMessagesFromVersionRequestBody(
                    getClientIdOrFail(),
                    getFsidOrFail(),
                    deviceInfo,
                    fromVersion,
                    maxCount
                )
            ).subscribe(
                UrlExhaustingSingleEmitter({ getMessagesFromVersion(fromVersion, maxCount) }, emitter, url)
            )
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Same flow as getMessagesFromVersion; the id list goes into the body as given, with no check
     * for emptiness or duplicates.
     */
    override fun markMessagesAsShown(messageIdList: List<String>): Single<MarkMessagesAsShownResponse> {
        return Single.create<MarkMessagesAsShownResponse> { emitter ->
            val url = requireUrl("clientsapi", "inAppMessage/markMessagesAsShown")
            service.markMessagesAsShown(
                url.fullUrl,
                MarkMessagesAsShownRequestBody(
                    getClientIdOrFail(),
                    getFsidOrFail(),
                    deviceInfo,
                    messageIdList
                )
            ).subscribe(
                UrlExhaustingSingleEmitter({ markMessagesAsShown(messageIdList) }, emitter, url)
            )
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Same flow as markMessagesAsShown, aimed at the markMessagesAsRead path.
     */
    override fun markMessagesAsRead(messageIdList: List<String>): Single<MarkMessagesAsReadResponse> {
        return Single.create<MarkMessagesAsReadResponse> { emitter ->
            val url = requireUrl("clientsapi", "inAppMessage/markMessagesAsRead")
            service.markMessagesAsRead(
                url.fullUrl,
                MarkMessagesAsReadRequestBody(
                    getClientIdOrFail(),
                    getFsidOrFail(),
                    deviceInfo,
                    messageIdList
                )
            ).subscribe(
                UrlExhaustingSingleEmitter({ markMessagesAsRead(messageIdList) }, emitter, url)
            )
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Every method takes its full URL as a parameter, and Gson serializes the body.
     */
    private interface InAppMessagingApi {

        @POST
        fun getMessagesFromVersion(
            @Url url: String,
            @Body body: GetUnreadMessagesFromVersionRequestBody
        ): Single<GetUnreadMessagesFromVersionResponse>

        @POST
        fun markMessagesAsShown(
            @Url url: String,
            @Body body: MarkMessagesAsShownRequestBody
        ): Single<MarkMessagesAsShownResponse>

        @POST
        fun markMessagesAsRead(
            @Url url: String,
            @Body body: MarkMessagesAsReadRequestBody
        ): Single<MarkMessagesAsReadResponse>
    }
}
