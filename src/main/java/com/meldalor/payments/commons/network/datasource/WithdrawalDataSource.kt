/*
 * Sends add and remove requests for a favourite withdrawal facility to the clientsapi endpoint.
 * Each method waits on delayUntilAuthorized, resolves its URL and builds a
 * FavouriteFacilityRequest from the client id, fsid, device info and facility id. It posts that
 * request through a single Retrofit service and hands the result to UrlExhaustingSingleEmitter.
 * Errors reach the caller as onError, because nothing here wraps them into a value.
 */
package com.meldalor.payments.commons.network.datasource

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.payments.commons.network.request.BaseResponse
import com.meldalor.payments.commons.network.request.FavouriteFacilityRequest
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

class WithdrawalDataSource @Inject constructor(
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
), IWithdrawalDataSource {

    private interface WithdrawalApi {

        @POST
        fun addToFavourites(
                @Url url: String,
                @Body body: FavouriteFacilityRequest
        ): Single<BaseResponse>
    }

    private val service: WithdrawalApi =
            Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(WithdrawalApi::class.java)

    /**
     * The lambda given to the emitter calls this public method again. So any further attempt waits
     * for authorization again and resolves the URL afresh.
     */
    override fun addFacilityToFavourites(facilityId: String): Single<BaseResponse> = Single.create<BaseResponse> { emitter ->
        val path = requireUrl("clientsapi", "account/api/v3/utils/favorites/withdraw/add")

        service.addToFavourites(
                path.fullUrl,
                FavouriteFacilityRequest(
                        clientId = clientIdOrFail,
                        fsid = fsidOrFail,
                        deviceInfo = deviceInfo,
                        facilityId = facilityId
                )
        ).subscribe(UrlExhaustingSingleEmitter({ addFacilityToFavourites(facilityId) }, emitter, path))

    }.delaySubscription(delayUntilAuthorized)

    /**
     * The request body is the same as in the add case; only the resolved path differs.
     */
    override fun removeFacilityFromFavourites(facilityId: String): Single<BaseResponse> = Single.create<BaseResponse> { emitter ->
        val path = requireUrl("clientsapi", "account/api/v3/utils/favorites/withdraw/remove")

        // This reuses the addToFavourites interface method. Because the URL comes from @Url, the
        // request still goes to the remove path; only the method name is shared.
        service.addToFavourites(
                path.fullUrl,
                FavouriteFacilityRequest(
                        clientId = clientIdOrFail,
                        fsid = fsidOrFail,
                        deviceInfo = deviceInfo,
                        facilityId = facilityId
                )
        ).subscribe(UrlExhaustingSingleEmitter({ removeFacilityFromFavourites(facilityId) }, emitter, path))

    }.delaySubscription(delayUntilAuthorized)
}
