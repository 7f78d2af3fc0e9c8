/*
 * Fetches the full address behind a short-link alias over HTTP. A Retrofit service is built once
 * at construction from the base class's HTTP client builder and Gson. getFullUrl routes every call
 * through the base class's performRequest, which hands the lambda the URL to call.
 */
package com.meldalor.navigation.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.navigation.commons.network.query.FullUrlResponse
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

class FullUrlDataSource @Inject constructor(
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
), IFullUrlDataSource {

    /**
     * Built in the property initializer, which runs after the BaseDataSource constructor, so the
     * client builder and Gson from the base class are already set.
     */
    private val service = buildService()

    /**
     * The response passes through an identity mapper unchanged, and the device sysId is sent with
     * the alias as query parameters.
     */
    override fun getFullUrl(
        alias: String
    ): Single<FallibleInstance<FullUrlResponse>> = performRequest(
        requireUrl("clientsapi", "shortLinks/getFull"),
        ResponseMapper.Map { it }
    ) { urlToPerformOn ->
        service.getFullUrl(
            url = urlToPerformOn,
            alias = alias,
            sysId = deviceInfo.sysId
        )
    }

    private fun buildService(): FullUrlApi {
        val dataSource = this

        // Retrofit requires a base URL, but each call passes a full address through @Url, which
        // Retrofit resolves against this base; calls are subscribed on the io scheduler.
        return Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(dataSource.httpClientBuilder.build())
            .addConverterFactory(
                GsonConverterFactory.create(dataSource.gson)
            )
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(
                    Schedulers.io()
                )
            )
            .build()
            .create(FullUrlApi::class.java)
    }

    private interface FullUrlApi {

        @GET
        fun getFullUrl(
            @Url url: String,
            @Query("alias") alias: String,
            @Query("sysId") sysId: Int
        ): Single<FullUrlResponse>
    }
}
