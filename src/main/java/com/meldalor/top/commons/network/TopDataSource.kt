/*
 * Fetches top events and smart filters over HTTP with Retrofit. Each public method gets a URL from
 * requireUrl in the base class. It then calls performRequest with an identity mapper and a lambda
 * that invokes the matching TopApi method, passing the device sysId, language and scope market.
 * Results come back as a Single of FallibleInstance. The only shared state is the service built
 * once in init, and the call adapter runs requests on the io scheduler.
 */
package com.meldalor.top.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.top.commons.network.response.SmartFiltersResponse
import com.meldalor.top.commons.network.response.TopResponse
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

internal class TopDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
    private val scopeSettingsRepository: IScopeSettingsRepository
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
    ITopDataSource {

    /**
     * Built once in init and shared by all three request methods.
     */
    private val service: TopApi

    /**
     * Runs after the BaseDataSource constructor, so the inherited httpClientBuilder and gson are
     * already available here.
     */
    init {
        // The base URL is a placeholder; every request passes its full URL via @Url.
        val builder = Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(this.httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))

        service = builder.build().create(TopApi::class.java)
    }

    override fun getEventsByLineType(
        langIso2: String,
        lineType: LineType
    ): Single<FallibleInstance<TopResponse>> {
        // Same endpoint as getEventsBySmartFilterId; the two requests differ only in sending place
        // instead of smartFilterId.
        val path = requireUrl("line", "line/topEvents3")
        // The mapper returns the parsed response unchanged, and the lambda's argument is passed as
        // the full request URL.
        return performRequest(path, BaseDataSource.ResponseMapper.Map<TopResponse, TopResponse> { response -> response }) {
            // emptyLiveEvents is always sent as 1 (INCLUDE) and couponNames as "N"; only place
            // varies, taken from the line type.
            service.topEventsByLineType(
                it,
                deviceInfo.sysId,
                langIso2,
                EmptyLiveEvents.INCLUDE.value,
                lineType.place,
                "N",
                scopeSettingsRepository.scopeMarket
            )
        }
    }

    override fun getEventsBySmartFilterId(
        langIso2: String,
        smartFilterID: Int
    ): Single<FallibleInstance<TopResponse>> {
        // Resolves the same path as getEventsByLineType, so both calls hit one endpoint with
        // different filter parameters.
        val path = requireUrl("line", "line/topEvents3")
        return performRequest(path, BaseDataSource.ResponseMapper.Map<TopResponse, TopResponse> { response -> response }) {
            // Uses the same fixed emptyLiveEvents and couponNames values as the line-type request,
            // with the smart filter id in place of place.
            service.topEventsBySmartID(
                it,
                deviceInfo.sysId,
                langIso2,
                EmptyLiveEvents.INCLUDE.value,
                smartFilterID,
                "N",
                scopeSettingsRepository.scopeMarket
            )
        }
    }

    override fun getSmartFilters(langIso2: String): Single<FallibleInstance<SmartFiltersResponse>> {
        // Only sysId, language and scope market are sent; unlike the event requests there is no
        // emptyLiveEvents or couponNames.
        val path = requireUrl("line", "line/smartFilters")
        return performRequest(path, BaseDataSource.ResponseMapper.Map<SmartFiltersResponse, SmartFiltersResponse> { response -> response }) {
            service.smartFilters(
                it,
                deviceInfo.sysId,
                langIso2,
                scopeSettingsRepository.scopeMarket
            )
        }
    }

    /**
     * Maps the include or exclude choice to the integer the emptyLiveEvents query takes, for
     * example INCLUDE becomes 1.
     */
    private enum class EmptyLiveEvents(val value: Int) {
        INCLUDE(1),
        EXCLUDE(0)
    }

    private interface TopApi {
        @GET
        fun topEventsByLineType(
            @Url url: String,
            @Query("sysId") sysId: Int,
            @Query("lang") langIso2: String,
            @Query("emptyLiveEvents") emptyLiveEvents: Int,
            @Query("place") place: String,
            @Query("couponNames") couponNames: String,
            @Query("scopeMarket") scopeMarket: Int?
        ): Single<TopResponse>

        @GET
        fun topEventsBySmartID(
            @Url url: String,
            @Query("sysId") sysId: Int,
            @Query("lang") langIso2: String,
            @Query("emptyLiveEvents") emptyLiveEvents: Int,
            @Query("smartFilterId") smartFilterID: Int,
            @Query("couponNames") couponNames: String,
            @Query("scopeMarket") scopeMarket: Int?
        ): Single<TopResponse>

        @GET
        fun smartFilters(
            @Url url: String,
            @Query("sysId") sysId: Int,
            @Query("lang") langIso2: String,
            @Query("scopeMarket") scopeMarket: Int?
        ): Single<SmartFiltersResponse>
    }
}
