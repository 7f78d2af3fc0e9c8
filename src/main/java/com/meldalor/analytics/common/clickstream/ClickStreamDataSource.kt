/*
 * Sends one clickstream event to the server as a Base64-encoded JSON payload over Retrofit and
 * RxJava. clickStream resolves the endpoint through requireUrl and builds the request body from
 * the event plus device data. It then hands the call to performRequest, which turns the raw
 * response into a FallibleInstance and passes it through UrlExhaustingSingleEmitter. The HTTP
 * client, Gson instance, clientId and fsid come from BaseDataSource.
 */
package com.meldalor.analytics.common.clickstream

import android.util.Base64
import com.solrerix.core.common.ext.serializeToMap
import com.meldalor.analytics.common.clickstream.query.ClickStreamRequest
import com.meldalor.analytics.common.clickstream.query.ClickStreamResponse
import com.meldalor.analytics.common.controller.internal.clickstream.ClickStreamEvent
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.loadbalancer.commons.data.UrlWithPath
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

class ClickStreamDataSource @Inject constructor(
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
), IClickStreamDataSource {
    private val service = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build().create(ClickStreamApi::class.java)

    /**
     * The event map gains lang and sysId before JSON encoding, and sysId is also sent as a
     * separate request field; on success the emitted value is the response's data field.
     */
    override fun clickStream(
        deviceId: String,
        event: ClickStreamEvent
    ): Single<FallibleInstance<String>> = requireUrl("clientsapi", "analytics/clickStream").let { urlWithPath ->
        performRequest(urlWithPath,
                service.clickStream(urlWithPath.fullUrl,
                        ClickStreamRequest(deviceId, clientId, fsid,
                                gson.toJson(event.serializeToMap().also {
                                    it["lang"] = deviceInfo.localeISO2
                                    it["sysId"] = deviceInfo.sysId
                                }).toByteArray(Charsets.UTF_8).let {
                                    // NO_WRAP keeps the Base64 text on one line; each 3 bytes of
                                    // JSON become 4 characters, so a 300-byte payload yields 400.
                                    Base64.encode(it, Base64.NO_WRAP).toString(Charsets.UTF_8)
                                }, deviceInfo.sysId)), { it.data })
    }

    // Maps the response to a fallible result and retries on the next url if the current one fails
    private fun <T : BaseResponse, R> performRequest(
        urlWithPath: UrlWithPath,
        response: Single<T>,
        map: (T) -> R
    ): Single<FallibleInstance<R>> = Single.create { emitter ->
        response
            .map {
                // The first argument given to UrlExhaustingSingleEmitter below calls
                // performRequest again with the same url, response Single and mapper, building a
                // fresh Single over the same request.
                if (it.isSuccess) {
                    map(it).asFallibleInstance()
                } else {
                    // A response that reports failure becomes an error result built from its own
                    // error data, not an Rx error signal.
                    FallibleInstance.Error(it.extractErrorData())
                }
            }
            .subscribe(
                UrlExhaustingSingleEmitter(
                    { performRequest(urlWithPath, response, map) },
                    emitter,
                    urlWithPath
                )
            )
    }


    private interface ClickStreamApi {

        @POST
        fun clickStream(
            @Url url: String,
            @Body request: ClickStreamRequest
        ): Single<ClickStreamResponse>
    }
}
