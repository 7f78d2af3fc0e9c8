/*
 * Sends this module's client-account requests as JSON POST calls and returns each reply as a
 * Single of FallibleInstance. The requests cover rule acceptance, play timeouts, self-exclusion,
 * playing-time limits, segments, versions and availability periods. Each public method resolves an
 * address with requireUrl under the "clientsapi" key. It then passes that address to the inherited
 * performRequest, along with an identity mapper and a lambda that issues the call on the private
 * ClientApi proxy. Request bodies carry the client id and fsid from the base class, except in
 * acceptRules, together with the injected device info.
 */
package com.meldalor.core.client.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.impl.fon.network.dto.PeriodDTO
import com.meldalor.core.client.impl.fon.network.dto.SessionLimitShortDTO
import com.meldalor.core.client.impl.fon.network.query.AcceptRulesRequest
import com.meldalor.core.client.impl.fon.network.query.AcceptRulesResponse
import com.meldalor.core.client.impl.fon.network.query.ClientGetSegmentsRequest
import com.meldalor.core.client.impl.fon.network.query.ClientGetSegmentsResponse
import com.meldalor.core.client.impl.fon.network.query.CountriesDictionaryRequest
import com.meldalor.core.client.impl.fon.network.query.CountriesDictionaryResponse
import com.meldalor.core.client.impl.fon.network.query.GetAvailabilityPeriodsRequest
import com.meldalor.core.client.impl.fon.network.query.GetAvailabilityPeriodsResponse
import com.meldalor.core.client.impl.fon.network.query.GetSessionLimitsRequest
import com.meldalor.core.client.impl.fon.network.query.GetSessionLimitsResponse
import com.meldalor.core.client.impl.fon.network.query.GetVersionsRequest
import com.meldalor.core.client.impl.fon.network.query.GetVersionsResponse
import com.meldalor.core.client.impl.fon.network.query.SetAvailabilityPeriodsRequest
import com.meldalor.core.client.impl.fon.network.query.SetSelfExclusionRequest
import com.meldalor.core.client.impl.fon.network.query.SetSelfExclusionResponse
import com.meldalor.core.client.impl.fon.network.query.SetSessionLimitsRequest
import com.meldalor.core.client.impl.fon.network.query.SetSessionLimitsResponse
import com.meldalor.core.client.impl.fon.network.query.SetTimeoutRequest
import com.meldalor.core.client.impl.fon.network.query.SetTimeoutResponse
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.network.api.network.BaseDataSource.ResponseMapper.Map
import com.meldalor.core.network.api.network.tag.RequestTag
import com.meldalor.core.network.api.network.tag.RequestTags
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url

import javax.inject.Inject

/**
 * All constructor arguments except deviceInfo go straight to BaseDataSource; deviceInfo is kept so
 * that every request body can include it.
 */
class ClientDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
        IClientDataSource {

    private val service: ClientApi = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(this.httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(ClientApi::class.java)

    /**
     * Unlike the other calls, this uses the clientId and fsid passed by the caller rather than the
     * inherited clientIdOrFail and fsidOrFail.
     */
    override fun acceptRules(rulesVersion: String, clientId: Long, fsid: String): Single<FallibleInstance<AcceptRulesResponse>> {
        val url = requireUrl("clientsapi", "client/acceptRules")

        // Map { it } hands the decoded response through unchanged. The lambda's argument, not the
        // local url, is what goes into @Url, so the address actually requested is whatever
        // performRequest supplies.
        return performRequest(
            url, Map { it }, true
        ) {
            service.acceptRules(it, AcceptRulesRequest(clientId, fsid, deviceInfo, rulesVersion))
        }
    }

    /**
     * A null timeOutSeconds is forwarded into the request body unchanged.
     */
    override fun setTimeout(timeOutSeconds: Int?): Single<FallibleInstance<SetTimeoutResponse>> {
        val url = requireUrl("clientsapi", "client/startPlayTimeOut")

        return performRequest(
            url, Map { it }, true
        ) {
            // clientIdOrFail and fsidOrFail are read inside the lambda, so they are evaluated only
            // when performRequest runs it, not when setTimeout is called.
            service.setTimeout(it, SetTimeoutRequest(clientIdOrFail, fsidOrFail, deviceInfo, timeOutSeconds))
        }
    }

    override fun setSelfExclusion(period: String) : Single<FallibleInstance<SetSelfExclusionResponse>> {
        val url = requireUrl("clientsapi", "client/setSelfExclusion")

        return performRequest(
            url, Map { it }, true
        ) {
            // The short overload always sends a null reason and attaches no request tags.
            service.setSelfExclusion(it, SetSelfExclusionRequest(clientIdOrFail, fsidOrFail, deviceInfo, period, null))
        }
    }

    /**
     * Same endpoint and body as the one-argument overload, plus the caller's reason and a password
     * used to tag the request.
     */
    override fun setSelfExclusion(period: String, reason: String, password: CharArray): Single<FallibleInstance<SetSelfExclusionResponse>> {
        val url = requireUrl("clientsapi", "client/setSelfExclusion")

        return performRequest(
            url, Map { it }, true
        ) {
            // The password does not go into the JSON body. Retrofit stores the RequestTags object
            // on the OkHttp request as a tag keyed by its type, where code reading the request's
            // tags can find the SignWithPassword entry.
            service.setSelfExclusion(it, SetSelfExclusionRequest(clientIdOrFail, fsidOrFail, deviceInfo, period, reason), RequestTags(
                RequestTag.ModifyBody.SignWithPassword(password)))
        }
    }

    override fun getSessionLimits(): Single<FallibleInstance<GetSessionLimitsResponse>> {
        val url = requireUrl("clientsapi", "client/getPlayingTimeLimits")

        return performRequest(
                url, Map { it }, true
        ) {
            service.getSessionLimits(it, GetSessionLimitsRequest(clientIdOrFail, fsidOrFail, deviceInfo))
        }
    }

    /**
     * The limits list is placed into the body as given; an empty list is sent as an empty list.
     */
    override fun setSessionLimits(limits: List<SessionLimitShortDTO>): Single<FallibleInstance<SetSessionLimitsResponse>> {
        val url = requireUrl("clientsapi", "client/setPlayingTimeLimits")

        return performRequest(
                url, Map { it }, true
        ) {
            service.setSessionLimits(it, SetSessionLimitsRequest(clientIdOrFail, fsidOrFail, deviceInfo, limits))
        }
    }

    override fun segments(): Single<FallibleInstance<ClientGetSegmentsResponse>> {
        val url = requireUrl("clientsapi", "client/getSegments")

        return performRequest(
                url, Map { it }, true
        ) {
            // Unlike the other bodies, this one takes only deviceInfo.sysId rather than the whole
            // device info object.
            service.getSegments(it, ClientGetSegmentsRequest(clientIdOrFail, fsidOrFail, deviceInfo.sysId))
        }
    }

    override fun versions(): Single<FallibleInstance<GetVersionsResponse>> {
        val url = requireUrl("clientsapi", "client/getVersions")

        return performRequest(
                url, Map { it }, true
        ) {
            // Same body shape as getSessionLimits and getAvailabilityPeriods: client id, fsid and
            // device info with no other fields.
            service.getVersions(it, GetVersionsRequest(clientIdOrFail, fsidOrFail, deviceInfo))
        }
    }

    override fun getAvailabilityPeriods(): Single<FallibleInstance<GetAvailabilityPeriodsResponse>> {
        val url = requireUrl("clientsapi", "client/getAvailabilityPeriods")

        return performRequest(
            url, Map { it }, true
        ) {
            service.getAvailabilityPeriods(it, GetAvailabilityPeriodsRequest(clientIdOrFail, fsidOrFail, deviceInfo))
        }
    }

    /**
     * The reply to a set call is decoded into the same response type that getAvailabilityPeriods
     * uses.
     */
    override fun setAvailabilityPeriods(periods: List<PeriodDTO>): Single<FallibleInstance<GetAvailabilityPeriodsResponse>> {
        val url = requireUrl("clientsapi", "client/setAvailabilityPeriods")

        return performRequest(
            url, Map { it }, true
        ) {
            service.setAvailabilityPeriods(it, SetAvailabilityPeriodsRequest(clientIdOrFail, fsidOrFail, deviceInfo, periods))
        }
    }

    private interface ClientApi {

        @POST
        fun acceptRules(
            @Url url: String,
            @Body body: AcceptRulesRequest
        ): Single<AcceptRulesResponse>

        @POST
        fun getCountries(
            @Url url: String,
            @Body body: CountriesDictionaryRequest
        ): Single<CountriesDictionaryResponse>

        @POST
        fun setTimeout(
            @Url url: String,
            @Body body: SetTimeoutRequest
        ): Single<SetTimeoutResponse>

        @POST
        fun setSelfExclusion(
            @Url url: String,
            @Body body: SetSelfExclusionRequest
        ): Single<SetSelfExclusionResponse>

        @POST
        fun setSelfExclusion(
            @Url url: String,
            @Body body: SetSelfExclusionRequest,
            @Tag additionalDataTags: RequestTags
        ): Single<SetSelfExclusionResponse>

        @POST
        fun getSessionLimits(
            @Url url: String,
            @Body body: GetSessionLimitsRequest
        ): Single<GetSessionLimitsResponse>

        @POST
        fun setSessionLimits(
            @Url url: String,
            @Body body: SetSessionLimitsRequest
        ): Single<SetSessionLimitsResponse>

        @POST
        fun getSegments(
            @Url url: String,
                @Body body: ClientGetSegmentsRequest
        ): Single<ClientGetSegmentsResponse>

        @POST
        fun getVersions(
            @Url url: String,
                @Body body: GetVersionsRequest
        ): Single<GetVersionsResponse>

        @POST
        fun getAvailabilityPeriods(
            @Url url: String,
            @Body body: GetAvailabilityPeriodsRequest
        ): Single<GetAvailabilityPeriodsResponse>

        /**
         * Declares GetAvailabilityPeriodsResponse as its return type, matching what
         * setAvailabilityPeriods returns to its callers.
         */
        @POST
        fun setAvailabilityPeriods(
            @Url url: String,
            @Body body: SetAvailabilityPeriodsRequest
        ): Single<GetAvailabilityPeriodsResponse>
    }
}
