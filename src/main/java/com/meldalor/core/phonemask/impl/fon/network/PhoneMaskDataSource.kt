/*
 * Posts a request for the allowed countries and returns the response wrapped in a
 * FallibleInstance. The Retrofit service is built once in init from the injected client builder
 * and the gson value, and its call adapter runs calls on the io scheduler. Each call gets its
 * address from requireUrl through the @Url argument, and performRequest from BaseDataSource runs
 * the call and builds the wrapped result.
 */
package com.meldalor.core.phonemask.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.phonemask.impl.fon.network.query.AllowedCountriesRequest
import com.meldalor.core.phonemask.impl.fon.network.query.AllowedCountriesResponse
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
import retrofit2.http.POST
import retrofit2.http.Url

class PhoneMaskDataSource @Inject constructor(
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
), IPhoneMaskDataSource {

    private interface PhoneMaskApi {

        @POST
        fun getAllowedCountries(
            @Url url: String,
            @Body body: AllowedCountriesRequest
        ): Single<AllowedCountriesResponse>
    }

    private val service: PhoneMaskApi

    init {

        // Retrofit will not build without a base URL, but the address each call uses comes from
        // its @Url argument.
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(PhoneMaskApi::class.java)
    }

    override fun getAllowedCountries(): Single<FallibleInstance<AllowedCountriesResponse>> {
        // The mapper passes the response through unchanged. The request body is built inside the
        // lambda, so the client id, fsid and device info are read when performRequest invokes it,
        // not when the data source is created.
        return performRequest(requireUrl("clientsapi", "getAllowedCountries"), ResponseMapper.Map { it }) { url ->
                service.getAllowedCountries(
                    url,
                    AllowedCountriesRequest(
                        getClientIdOrFail(),
                        getFsidOrFail(),
                        deviceInfo
                    )
                )
            }
    }
}
