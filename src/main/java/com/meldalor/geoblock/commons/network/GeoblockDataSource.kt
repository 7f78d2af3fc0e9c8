/*
 * Fetches the geo access verdict over HTTP, using the client, Gson and URL resolution inherited
 * from BaseDataSource. Each subscription resolves the endpoint and sends a GET through a Retrofit
 * service on the IO scheduler. It maps a successful response to a GeoBlockDTO and any other
 * response to error data, both as values rather than exceptions. The mapped outcome goes to a
 * UrlExhaustingSingleEmitter, which is built from this method, the emitter and the endpoint.
 */
package com.meldalor.geoblock.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.geoblock.commons.network.dto.GeoBlockDTO
import com.meldalor.geoblock.commons.network.response.GeoBlockResponse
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
import retrofit2.http.Url

class GeoblockDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
) : BaseDataSource(
    httpClientBuilder = httpClientBuilder,
    gsonBuilder = gsonBuilder,
    loadBalancerHolder = loadBalancerHolder,
    sessionProxy = sessionProxy,
    clock = clock,
), IGeoblockDataSource {

    private val service = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(this.httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(GeoblockApi::class.java)

    /**
     * Single.create defers URL resolution and the request until subscription, so each subscriber
     * resolves the endpoint afresh.
     */
    override fun checkGeoAccess(): Single<FallibleInstance<GeoBlockDTO>> = Single.create { emitter ->
        val endpoint = requireUrl(
            "clientsapi",
            GEO_BLOCK_PATH_PARAM
        )
        service.checkGeoAccess(endpoint.fullUrl)
            .map { response ->
                if (response.isSuccess) {
                    // The country may be null, and the controller then skips the country-specific
                    // text.
                    GeoBlockDTO(
                        allowed = response.allowed,
                        countryIso2 = response.country,
                    ).asFallibleInstance()
                } else {
                    // A response not marked as success reaches the controller as an Error value
                    // carrying data extracted from the response, not as a failed Single.
                    FallibleInstance.Error(response.extractErrorData())
                }
            }
            .subscribe(UrlExhaustingSingleEmitter(::checkGeoAccess, emitter, endpoint))
    }

    /**
     * The full URL is supplied per call, so no path is fixed in the interface.
     */
    private interface GeoblockApi {
        @GET
        fun checkGeoAccess(@Url url: String): Single<GeoBlockResponse>
    }

    private companion object {
        private const val GEO_BLOCK_PATH_PARAM = "geoIp/checkGeoAccess"
    }
}
