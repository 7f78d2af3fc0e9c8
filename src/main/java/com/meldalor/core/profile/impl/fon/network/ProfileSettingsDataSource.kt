/*
 * Sends profile setting updates to three "clientsapi" endpoints: common, system and marketing
 * settings. Most public methods turn one setting into a values map through request factory
 * methods. They then pass that map to the private updateCommonSettings or to updateSystemSettings.
 * updateBetSettings sends to both and zips the two replies. Each update builds its URL and request
 * only when subscribed after delayUntilAuthorized. It subscribes the Retrofit call with
 * UrlExhaustingSingleEmitter, whose retry re-invokes the same method with the same arguments.
 */
package com.meldalor.core.profile.impl.fon.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.profile.impl.fon.network.dto.MarketingSettingsDTO
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientBetSettingsResponse
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientProfileCommonSettingsRequest
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientProfileCommonSettingsResponse
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientProfileMarketingSettingsRequest
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientProfileMarketingSettingsResponse
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientProfileSystemSettingsRequest
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientProfileSystemSettingsResponse
import com.meldalor.core.quotes.api.domain.BetSettings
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

internal class ProfileSettingsDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
): BaseDataSource(
    httpClientBuilder,
    gsonBuilder,
    loadBalancerHolder,
    sessionProxy,
    clock
), IProfileSettingsDataSource {

    private interface SettingsApi {
        @POST
        fun updateClientProfileCommonSettings(
            @Url url: String,
            @Body requestBody: UpdateClientProfileCommonSettingsRequest
        ): Single<UpdateClientProfileCommonSettingsResponse>

        @POST
        fun updateClientProfileSystemSettings(
            @Url url: String,
            @Body requestBody: UpdateClientProfileSystemSettingsRequest
        ): Single<UpdateClientProfileSystemSettingsResponse>

        @POST
        fun updateClientProfileMarketingSettings(
            @Url url: String,
            @Body requestBody: UpdateClientProfileMarketingSettingsRequest
        ): Single<UpdateClientProfileMarketingSettingsResponse>
    }

    /**
     * Uses the gson inherited from BaseDataSource and schedules Retrofit calls on the io
     * scheduler.
     */
    private val service = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(SettingsApi::class.java)

    /**
     * The common-settings methods differ only in the values map. Endpoint choice, credentials,
     * authorization wait and retries all come from updateCommonSettings.
     */
    override fun updateSessionLifetime(sessionLifetimeMillis: Long?): Single<UpdateClientProfileCommonSettingsResponse> {
        return updateCommonSettings(UpdateClientProfileCommonSettingsRequest.createValuesFromSessionLifetimeSetting(sessionLifetimeMillis))
    }

    override fun updateHideBetsProfit(hideBetsProfit: Boolean): Single<UpdateClientProfileCommonSettingsResponse> {
        return updateCommonSettings(UpdateClientProfileCommonSettingsRequest.createValuesFromHideBetsProfitSetting(hideBetsProfit))
    }

    /**
     * Both maps come from the same betSettings but go to different endpoints. zip subscribes to
     * both, and if either fails, the zipped Single fails with that error and the other reply is
     * dropped. Nothing here undoes a half that already succeeded.
     */
    override fun updateBetSettings(betSettings: BetSettings): Single<UpdateClientBetSettingsResponse> {
        val commonSettingsUpdateResponse =
            updateCommonSettings(UpdateClientProfileCommonSettingsRequest.createValuesFromBetChangeSettings(betSettings))
        val systemSettingsUpdateResponse =
            updateSystemSettings(UpdateClientProfileSystemSettingsRequest.createValuesFromBetChangeSettings(betSettings))
        // t1 is the common-settings reply and t2 the system-settings reply, kept in that order in
        // UpdateClientBetSettingsResponse.
        return Single.zip(commonSettingsUpdateResponse, systemSettingsUpdateResponse,
            { t1, t2 ->  UpdateClientBetSettingsResponse(t1, t2) })
    }

    /**
     * The ids arrive as one String and are passed to the factory as given.
     */
    override fun updateLoyaltyHiddenNoticeIds(loyaltyHiddenNoticeIds: String): Single<UpdateClientProfileCommonSettingsResponse> {
        return updateCommonSettings(UpdateClientProfileCommonSettingsRequest.createValuesFromLoyaltyHiddenIds(loyaltyHiddenNoticeIds))
    }

    /**
     * Deposit and withdrawal sums are sent together in a single common-settings request.
     */
    override fun updateFavoritePaymentSums(
        depositSums: List<Long>,
        withdrawalSums: List<Long>
    ): Single<UpdateClientProfileCommonSettingsResponse> {
        return updateCommonSettings(UpdateClientProfileCommonSettingsRequest.createValuesFavoritePaymentSums(depositSums, withdrawalSums))
    }

    /**
     * Public, unlike updateCommonSettings, and also called by updateBetSettings with a map built
     * from bet settings.
     */
    override fun updateSystemSettings(values: Map<String, Any>): Single<UpdateClientProfileSystemSettingsResponse> {
        return Single.create<UpdateClientProfileSystemSettingsResponse> { emitter ->
            val urlWithPath = requireUrl("clientsapi", "client/updateClientProfileSystemSettings")
            // clientIdOrFail and fsidOrFail are read only after delayUntilAuthorized lets the
            // subscription through. An exception thrown here inside Single.create is signalled to
            // the emitter as an error.
            val request = UpdateClientProfileSystemSettingsRequest(clientIdOrFail, fsidOrFail, deviceInfo, values)
            service.updateClientProfileSystemSettings(
                url = urlWithPath.fullUrl,
                requestBody = request
            )
                .subscribe(UrlExhaustingSingleEmitter(
                    retryCallable = { updateSystemSettings(values) },
                    emitter = emitter,
                    urlWithPath = urlWithPath
                ))
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Unlike the other updates, this one sends a MarketingSettingsDTO rather than a values map.
     */
    override fun updateMarketingSettings(settings: MarketingSettingsDTO): Single<UpdateClientProfileMarketingSettingsResponse> {
        return Single.create<UpdateClientProfileMarketingSettingsResponse> { emitter ->
            val urlWithPath = requireUrl("clientsapi", "client/updateClientProfileMarketingSettings")
            val request = UpdateClientProfileMarketingSettingsRequest(clientIdOrFail, fsidOrFail, deviceInfo, settings)
            service.updateClientProfileMarketingSettings(
                url = urlWithPath.fullUrl,
                requestBody = request
            )
                .subscribe(UrlExhaustingSingleEmitter(
                    retryCallable = { updateMarketingSettings(settings) },
                    emitter = emitter,
                    urlWithPath = urlWithPath
                ))
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Every common-settings update goes through here, so all of them share one endpoint, one
     * authorization wait and the same retry behavior.
     */
    private fun updateCommonSettings(values: Map<String, Any>): Single<UpdateClientProfileCommonSettingsResponse> {
        return Single.create<UpdateClientProfileCommonSettingsResponse> { emitter ->
            val urlWithPath = requireUrl("clientsapi", "client/updateClientProfileCommonSettings")
            // Building the request here, not in the caller, means each retry reads the current
            // client id and fsid.
            val request = UpdateClientProfileCommonSettingsRequest(clientIdOrFail, fsidOrFail, deviceInfo, values)
            service.updateClientProfileCommonSettings(
                url = urlWithPath.fullUrl,
                requestBody = request
            )
                .subscribe(UrlExhaustingSingleEmitter(
                    retryCallable = { updateCommonSettings(values) },
                    emitter = emitter,
                    urlWithPath = urlWithPath
                ))
        }.delaySubscription(delayUntilAuthorized)
    }
}
