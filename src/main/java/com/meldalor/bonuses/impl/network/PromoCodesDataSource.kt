/*
 * Sends the promo-code use request as a data source with a single endpoint, matching usePromoCode
 * in BonusesDataSourceRx. The Retrofit service is built once in init. Each subscription to
 * usePromoCode resolves the endpoint with requireUrl, builds the body from getClientIdOrFail,
 * getFsidOrFail and device info, and posts it to urlPath.fullUrl.
 */
package com.meldalor.bonuses.impl.network

import com.meldalor.bonuses.impl.network.query.PromoCodeUseRequest
import com.meldalor.bonuses.impl.network.query.PromoCodeUseResponse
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

internal class PromoCodesDataSource @Inject constructor(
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
), IPromoCodesDataSource {

    private interface PromoCodesApi {
        @POST
        fun usePromoCode(
            @Url url: String,
            @Body body: PromoCodeUseRequest
        ): Single<PromoCodeUseResponse>
    }

    private val service: PromoCodesApi

    init {
        // Retrofit requires a base URL, though every call passes its own; each returned Single is
        // subscribed on Schedulers.io().
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build().create(PromoCodesApi::class.java)
    }

    override fun usePromoCode(promoCode: String): Single<PromoCodeUseResponse> =
        Single.create { emitter ->
            val urlPath = requireUrl("clientsapi", "loyalty/usePromocode")
            val body = PromoCodeUseRequest(
                clientId = getClientIdOrFail(),
                fsid = getFsidOrFail(),
                device = deviceInfo,
                promocode = promoCode
            )

            // The retry lambda calls usePromoCode again, so each attempt is a new Single that
            // repeats requireUrl and rereads the client id and fsid.
            service.usePromoCode(urlPath.fullUrl, body)
                .subscribe(UrlExhaustingSingleEmitter({ usePromoCode(promoCode) }, emitter, urlPath))
        }
}
