/*
 * Sends authorized POST requests to the clients API for free bets, bonuses, free spins, available
 * offers, bonus use and promo-code use. A Retrofit service is built once in init over a client
 * from the injected builder. Most public methods resolve the endpoint with requireUrl, build a
 * body from getClientIdOrFail, getFsidOrFail, device info and call arguments, and hand the call to
 * BaseDataSource.performRequest, which supplies the URL string to the service lambda. Promo-code
 * use instead subscribes directly and passes a retry lambda to UrlExhaustingSingleEmitter.
 */
package com.meldalor.bonuses.impl.network

import com.meldalor.bonuses.impl.local.IBonusBetsCache
import com.meldalor.bonuses.impl.network.query.GetAvailableOffersRequest
import com.meldalor.bonuses.impl.network.query.GetAvailableOffersResponse
import com.meldalor.bonuses.impl.network.query.GetBonusesRequest
import com.meldalor.bonuses.impl.network.query.GetBonusesResponse
import com.meldalor.bonuses.impl.network.query.GetFreebetsRequest
import com.meldalor.bonuses.impl.network.query.GetFreebetsResponse
import com.meldalor.bonuses.impl.network.query.GetFreespinsRequest
import com.meldalor.bonuses.impl.network.query.GetFreespinsResponse
import com.meldalor.bonuses.impl.network.query.OfferVersion
import com.meldalor.bonuses.impl.network.query.PromoCodeUseRequest
import com.meldalor.bonuses.impl.network.query.PromoCodeUseResponse
import com.meldalor.bonuses.impl.network.query.UseBonusRequest
import com.meldalor.bonuses.impl.network.query.UseBonusResponse
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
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

internal class BonusesDataSourceRx @Inject constructor(
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        private val deviceInfo: IDeviceInfo,
        private val cache: IBonusBetsCache
) : BaseDataSource(
        httpClientBuilder,
        gsonBuilder,
        loadBalancerHolder,
        sessionProxy,
        clock
), IBonusesDataSourceRx {

    private interface BonusBetsApi {
        @POST
        fun getFreebets(
                @Url url: String,
                @Body body: GetFreebetsRequest
        ): Single<GetFreebetsResponse>

        @POST
        fun getBonuses(
            @Url url: String,
            @Body body: GetBonusesRequest
        ): Single<GetBonusesResponse>

        @POST
        fun getFreespins(
            @Url url: String,
            @Body body: GetFreespinsRequest
        ): Single<GetFreespinsResponse>

        @POST
        fun getAvailableOffers(
            @Url url: String,
            @Body body: GetAvailableOffersRequest
        ): Single<GetAvailableOffersResponse>

        @POST
        fun useBonus(
            @Url url: String,
            @Body body: UseBonusRequest
        ): Single<UseBonusResponse>

        @POST
        fun usePromoCode(
            @Url url: String,
            @Body body: PromoCodeUseRequest
        ): Single<PromoCodeUseResponse>
    }

    private val service: BonusBetsApi

    init {
        // Retrofit will not build without a base URL, so a fixed one is given;
        // createWithScheduler(Schedulers.io()) subscribes each returned Single on the io
        // scheduler, so callers need not move network work off their thread.
        service = Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build().create(BonusBetsApi::class.java)
    }

    override fun getFreeBets(
            langIso2: String,
            includeInactive: Boolean
    ): Single<FallibleInstance<GetFreebetsResponse>> =
            getFreebetsInternal(langIso2, includeInactive)

    private fun getFreebetsInternal(
            langIso2: String,
            includeInactive: Boolean
    ): Single<FallibleInstance<GetFreebetsResponse>> {
        // The URL and body are resolved when the method is called, not when the Single is
        // subscribed, so a stored Single reuses the client id and fsid read at that time.
        val urlPath = requireUrl("clientsapi", "client/getFreebets")
        val body = GetFreebetsRequest(
                clientId = getClientIdOrFail(),
                fsid = getFsidOrFail(),
                device = deviceInfo,
                langIso2 = langIso2,
                includeInactive = includeInactive
        )
        // ResponseMapper.Map { it } returns the parsed response unchanged, leaving the wrapping
        // into FallibleInstance to performRequest.
        return this.performRequest(
                urlWithPath = urlPath,
                mapper = ResponseMapper.Map { it },
                isAuthorizedRequest = true
        ) {
            // The lambda's argument is the URL string that performRequest chooses, so the call
            // goes to that address rather than to urlPath directly.
            service.getFreebets(it, body)
        }
    }

    override fun getBonuses(langIso2: String): Single<FallibleInstance<GetBonusesResponse>> {
        // Same pattern as free bets: eager body, pass-through mapper, authorized request.
        val urlPath = requireUrl("clientsapi", "client/getBonuses")

        val body = GetBonusesRequest(
            clientId = getClientIdOrFail(),
            fsid = getFsidOrFail(),
            device = deviceInfo,
            langIso2 = langIso2
        )

        return this.performRequest(
            urlWithPath = urlPath,
            mapper = ResponseMapper.Map { it },
            isAuthorizedRequest = true
        ) {
            service.getBonuses(it, body)
        }
    }

    override fun getFreespins(langIso2: String): Single<FallibleInstance<GetFreespinsResponse>> {
        val urlPath = requireUrl("clientsapi", "casino/getFreespins")
        // This body differs from the others: device info goes in deviceInfo, the language is sent
        // as namespace, includeFulfilled is passed as a string, and pageSize requests pages of 200
        // entries.
        val body = GetFreespinsRequest(
            clientId = getClientIdOrFail(),
            fsid = getFsidOrFail(),
            deviceInfo = deviceInfo,
            namespace = langIso2,
            includeFulfilled = "0",
            pageSize = 200
        )

        return this.performRequest(
            urlWithPath = urlPath,
            mapper = ResponseMapper.Map { it },
            isAuthorizedRequest = true
        ) {
            service.getFreespins(it, body)
        }
    }

    override fun getAvailableOffers(
        langIso2: String,
        offersVersions: List<OfferVersion>
    ): Single<FallibleInstance<GetAvailableOffersResponse>> {
        val urlPath = requireUrl("clientsapi", "client/getAvailableOffers")
        // offersVersions goes into the body unchanged, next to the usual client id, fsid, device
        // and language.
        val body = GetAvailableOffersRequest(
            clientId = getClientIdOrFail(),
            fsid = getFsidOrFail(),
            device = deviceInfo,
            langIso2 = langIso2,
            offersVersions = offersVersions
        )

        return this.performRequest(
            urlWithPath = urlPath,
            mapper = ResponseMapper.Map { it },
            isAuthorizedRequest = true
        ) {
            service.getAvailableOffers(it, body)
        }
    }

    override fun useBonus(rewardID: String): Single<FallibleInstance<UseBonusResponse>> {
        // Only the reward ID varies per call; the rest of the body is the session and device data
        // every request here carries.
        val urlPath = requireUrl("clientsapi", "loyalty/useBonus")
        val body = UseBonusRequest(
            clientId = getClientIdOrFail(),
            fsid = getFsidOrFail(),
            device = deviceInfo,
            rewardID = rewardID
        )

        return this.performRequest(
            urlWithPath = urlPath,
            mapper = ResponseMapper.Map { it },
            isAuthorizedRequest = true
        ) {
            service.useBonus(it, body)
        }
    }

    /**
     * Unlike the methods above, the URL and body are built inside Single.create, so they are
     * resolved on each subscription, and the call bypasses performRequest and its response mapper.
     */
    override fun usePromoCode(promoCode: String): Single<PromoCodeUseResponse> =
        Single.create { emitter ->
            val urlPath = requireUrl("clientsapi", "loyalty/usePromocode")
            val body = PromoCodeUseRequest(
                clientId = getClientIdOrFail(),
                fsid = getFsidOrFail(),
                device = deviceInfo,
                promocode = promoCode
            )

            // The request goes to urlPath.fullUrl; UrlExhaustingSingleEmitter receives the outer
            // emitter, this urlPath and a lambda that calls usePromoCode again, so a retry builds
            // a fresh Single that repeats requireUrl and rereads the client id and fsid.
            service.usePromoCode(urlPath.fullUrl, body)
                .subscribe(UrlExhaustingSingleEmitter({ usePromoCode(promoCode) }, emitter, urlPath))
        }
}
