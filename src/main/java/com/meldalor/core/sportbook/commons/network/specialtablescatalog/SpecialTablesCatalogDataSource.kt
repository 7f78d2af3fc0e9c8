/*
 * Fetches the special-tables catalog over HTTP and returns it as a Single of
 * FallibleInstance<CatalogResponse>. getCatalog resolves a server address through the inherited
 * requireUrl and passes it to performRequest. performRequest then calls the private Retrofit
 * interface, adding the language and version as query parameters. The response is passed on
 * unchanged.
 */
package com.meldalor.core.sportbook.commons.network.specialtablescatalog

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.commons.network.specialtablescatalog.response.CatalogResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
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

class SpecialTablesCatalogDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock
) : BaseDataSource(
    httpClientBuilder,
    gsonBuilder,
    loadBalancerHolder,
    sessionProxy,
    clock
),
    ISpecialTablesCatalogDataSource {

    private val service: SpecialTablesCatalogApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(SpecialTablesCatalogApi::class.java)

    /**
     * The outer URL comes from requireUrl. The lambda's own url parameter, supplied by
     * performRequest, is what actually reaches the service. The identity mapper leaves the parsed
     * CatalogResponse as it is.
     */
    override fun getCatalog(
        langIso2: String,
        version: Long
    ): Single<FallibleInstance<CatalogResponse>> =
        requireUrl(serverName = "line", path = "line/factorsCatalog/specialTables")
            .let { url ->
                performRequest(
                    urlWithPath = url,
                    mapper = ResponseMapper.Map { it },
                    response = { url ->
                        service.catalog(url, langIso2, version)
                    }
                )
            }

    /**
     * The Single-returning method lets the RxJava2 call adapter wrap each HTTP call lazily.
     */
    private interface SpecialTablesCatalogApi {
        @GET
        fun catalog(
            @Url url: String,
            @Query("lang") langIso2: String,
            @Query("version") version: Long
        ): Single<CatalogResponse>
    }
}
