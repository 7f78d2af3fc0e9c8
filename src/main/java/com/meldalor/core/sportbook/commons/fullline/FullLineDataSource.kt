/*
 * Fetches the pre-match or live event feed over HTTP and wraps each outcome in a FallibleInstance.
 * getLine picks a path segment, resolves the address through the inherited requireUrl, and calls
 * the Retrofit interface with the device language and the scope market setting. A response whose
 * result is not "ok", or any thrown error, becomes an error instance rather than a stream error.
 * The outcome goes to UrlExhaustingSingleEmitter together with the path and a callback that
 * rebuilds the whole request.
 */
package com.meldalor.core.sportbook.commons.fullline

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.fullline.IFullLineDataSource
import com.meldalor.core.sportbook.api.fullline.dto.FullLineResponseDTO
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.net.UnknownServiceException

import javax.inject.Inject

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

internal class FullLineDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
    private val scopeSettingsRepository: IScopeSettingsRepository
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock), IFullLineDataSource {

    private interface FullLineApi {
        @GET
        fun getLine(
            @Url url: String,
            @Query("lang")
            lang: String,
            @Query("scopeMarket")
            scopeMarket: Int?
        ): Single<FullLineResponseDTO>
    }

    companion object {
        private const val LINE_TYPE = "lineEvents"
        private const val LIVE_TYPE = "liveEvents"
    }

    private val service: FullLineApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(FullLineApi::class.java)

    override fun getLine(isLine: Boolean): Single<FallibleInstance<FullLineResponseDTO>> {
        // Resolving the URL and sending the request happen inside Single.create, so they run again
        // on each subscription; the lambda given to the emitter calls getLine with the same flag,
        // which gives a fresh Single that resolves the path anew.
        return Single.create<FallibleInstance<FullLineResponseDTO>> { emitter ->
            val pathType = if (isLine) LINE_TYPE else LIVE_TYPE
            val path = requireUrl("line", "line/$pathType")

            service.getLine(
                url = path.fullUrl,
                lang = deviceInfo.localeISO2,
                scopeMarket = scopeSettingsRepository.getScopeMarket()
            )
                .map { data ->
                    if (data.result == "ok") {
                        data.asFallibleInstance()
                    } else {
                        // Turning a non-"ok" reply into an error instance here, and errors into
                        // instances below, means the emitter always receives a value and never an
                        // onError signal from this chain.
                        UnknownServiceException("Api error").asFallibleInstance()
                    }
                }
                .onErrorReturn { error -> error.asFallibleInstance() }
                .subscribe(UrlExhaustingSingleEmitter({ getLine(isLine) }, emitter, path))
        }
    }

}
