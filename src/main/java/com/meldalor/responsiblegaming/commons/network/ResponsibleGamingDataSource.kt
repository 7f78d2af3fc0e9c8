/*
 * Reads and writes a client's deposit limits and bet-sum limits by POSTing JSON to a clientsapi
 * endpoint that is resolved at call time. Each public method returns a deferred Single. When
 * subscribed, it resolves the URL with requireUrl, builds a request from the client id, fsid and
 * device info, and subscribes the Retrofit call to a UrlExhaustingSingleEmitter. That emitter also
 * gets the resolved URL and a lambda that calls the same public method again. delaySubscription
 * holds all of this back until delayUntilAuthorized signals.
 */
package com.meldalor.responsiblegaming.commons.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitShortDTO
import com.meldalor.responsiblegaming.commons.network.dto.DepositLimitShortDTO
import com.meldalor.responsiblegaming.commons.network.query.GetBetSumLimitsRequest
import com.meldalor.responsiblegaming.commons.network.query.GetBetSumLimitsResponse
import com.meldalor.responsiblegaming.commons.network.query.GetDepositLimitsRequest
import com.meldalor.responsiblegaming.commons.network.query.GetDepositLimitsResponse
import com.meldalor.responsiblegaming.commons.network.query.SetBetSumLimitsRequest
import com.meldalor.responsiblegaming.commons.network.query.SetBetSumLimitsResponse
import com.meldalor.responsiblegaming.commons.network.query.SetDepositLimitsRequest
import com.meldalor.responsiblegaming.commons.network.query.SetDepositLimitsResponse
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import javax.inject.Inject

/**
 * deviceInfo is the only dependency kept in this class. The rest go to BaseDataSource, which
 * provides httpClientBuilder, gson, requireUrl, the id lookups and delayUntilAuthorized used
 * below.
 */
class ResponsibleGamingDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock), IResponsibleGamingDataSource {

    // The real URL is passed per call via @Url, so the base URL is only a placeholder
    private val service: ClientApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(this.httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(ClientApi::class.java)

    /**
     * The create block runs once per subscriber, so the URL, client id and fsid are looked up
     * fresh on each subscription, not when this method is called. An exception thrown inside the
     * block, for example by requireUrl or an OrFail lookup, reaches the subscriber as an error.
     */
    override fun getDepositLimits(): Single<GetDepositLimitsResponse> {
        return Single.create<GetDepositLimitsResponse> { emitter ->
            val urlWithPath = requireUrl("clientsapi", "client/getDepositLimits")
            val request = GetDepositLimitsRequest(getClientIdOrFail(), getFsidOrFail(), deviceInfo)
            // fullUrl is absolute, and @Url lets it replace the placeholder base URL. The emitter
            // receives the response or the failure along with urlWithPath.
            service.getDepositLimits(urlWithPath.fullUrl, request)
                .subscribe(UrlExhaustingSingleEmitter({ getDepositLimits() }, emitter, urlWithPath))
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Same flow as getDepositLimits, against client/getBetSumLimits.
     */
    override fun getBetSumLimits(): Single<GetBetSumLimitsResponse> {
        return Single.create<GetBetSumLimitsResponse> { emitter ->
            val urlWithPath = requireUrl("clientsapi", "client/getBetSumLimits")
            val request = GetBetSumLimitsRequest(getClientIdOrFail(), getFsidOrFail(), deviceInfo)
            service.getBetSumLimits(urlWithPath.fullUrl, request)
                .subscribe(UrlExhaustingSingleEmitter({ getBetSumLimits() }, emitter, urlWithPath))
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * The list is captured and sent unchanged, and an empty list is not rejected here. The lambda
     * given to the emitter calls setDepositLimits again with that same list.
     */
    override fun setDepositLimits(limits: List<DepositLimitShortDTO>): Single<SetDepositLimitsResponse> {
        return Single.create<SetDepositLimitsResponse> { emitter ->
            val urlWithPath = requireUrl("clientsapi", "client/setDepositLimits")
            val request = SetDepositLimitsRequest(getClientIdOrFail(), getFsidOrFail(), deviceInfo, limits)
            service.setDepositLimits(urlWithPath.fullUrl, request)
                .subscribe(UrlExhaustingSingleEmitter({ setDepositLimits(limits) }, emitter, urlWithPath))
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Same flow as setDepositLimits, against client/setBetSumLimits, carrying the same limits list
     * into the lambda that calls it again.
     */
    override fun setBetSumLimits(limits: List<BetSumLimitShortDTO>): Single<SetBetSumLimitsResponse> {
        return Single.create<SetBetSumLimitsResponse> { emitter ->
            val urlWithPath = requireUrl("clientsapi", "client/setBetSumLimits")
            val request = SetBetSumLimitsRequest(getClientIdOrFail(), getFsidOrFail(), deviceInfo, limits)
            service.setBetSumLimits(urlWithPath.fullUrl, request)
                .subscribe(UrlExhaustingSingleEmitter({ setBetSumLimits(limits) }, emitter, urlWithPath))
        }.delaySubscription(delayUntilAuthorized)
    }

    private interface ClientApi {
        @POST
        fun getBetSumLimits(@Url url: String, @Body body: GetBetSumLimitsRequest): Single<GetBetSumLimitsResponse>

        @POST
        fun getDepositLimits(@Url url: String, @Body body: GetDepositLimitsRequest): Single<GetDepositLimitsResponse>

        @POST
        fun setBetSumLimits(@Url url: String, @Body body: SetBetSumLimitsRequest): Single<SetBetSumLimitsResponse>

        @POST
        fun setDepositLimits(@Url url: String, @Body body: SetDepositLimitsRequest): Single<SetDepositLimitsResponse>
    }
}
