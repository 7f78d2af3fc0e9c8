/*
 * Calls the bets history endpoints through Retrofit: each call resolves its address from the
 * balancer, builds a body with the client id, fsid and device info, and returns what
 * performRequest wraps. Coupon calls wait for authorization first. Every CouponDTO is read by
 * couponGson, which looks at the coupon's betTypeName and then decodes the whole coupon with an
 * extra adapter for that type.
 */
package com.solrerix.bets.impl.network

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.solrerix.bets.api.domain.data.BetType
import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.impl.network.adapter.CouponExtraFieldDTOAdapter
import com.solrerix.bets.impl.network.dto.CouponDTO
import com.solrerix.bets.impl.network.dto.CouponExtraFieldDTO
import com.solrerix.bets.impl.network.query.BetTypeFilterDTO
import com.solrerix.bets.impl.network.query.GetBetTypesRequest
import com.solrerix.bets.impl.network.query.GetBetTypesResponse
import com.solrerix.bets.impl.network.query.GetCouponsRequest
import com.solrerix.bets.impl.network.query.GetCouponsResponse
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

/**
 * The bets history on clientsapi. A coupon's `extra` is read by the DTO of its bet type
 * (`betTypeName`), through [CouponExtraFieldDTOAdapter].
 */
internal class BettingHistoryDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
    IBettingHistoryDataSource {

    /**
     * Derived from the base gson with newBuilder, so its settings still apply; only CouponDTO gets
     * the custom reader.
     */
    private val couponGson = gson.newBuilder()
        .registerTypeAdapter(CouponDTO::class.java, JsonDeserializer { json, _, _ ->
            val betTypeName = json.asJsonObject.get("betTypeName")?.takeIf { it.isJsonPrimitive }?.asString
            // The adapter is bound to one coupon's type, so a Gson is built per coupon, and from
            // gson rather than couponGson so this reader does not call itself. Example: "lottery"
            // gives LOTTERY; "poker" gives UNKNOWN, with "poker" kept as the raw name; a missing
            // or non-primitive betTypeName gives null, which fromJsonValue also turns into
            // UNKNOWN.
            gson.newBuilder()
                .registerTypeAdapter(CouponExtraFieldDTO::class.java, CouponExtraFieldDTOAdapter(BetType.fromJsonValue(betTypeName), betTypeName))
                .create()
                .fromJson(json, CouponDTO::class.java)
        })
        .create()

    /**
     * Bodies and answers go through couponGson, so coupons in any answer get the per-type extra
     * decoding; calls run on the io scheduler.
     */
    private val service: BettingHistoryApi = Retrofit.Builder()
        // Every call passes its full URL from the balancer.
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(couponGson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(BettingHistoryApi::class.java)

    /**
     * Newest page: the sequence id and version are left at their null defaults.
     */
    override fun getLastCoupons(filter: List<BetTypeFilter>) =
        coupons("betsHistory/getLastCoupons") { GetCouponsRequest(clientIdOrFail, fsidOrFail, deviceInfo, filter.toDTO()) }

    override fun getPrevCoupons(lastMaxNotCalculatedSequenceId: String, filter: List<BetTypeFilter>) =
        coupons("betsHistory/getPrevCoupons") {
            // Older page: only the sequence id is set; the version stays null.
            GetCouponsRequest(clientIdOrFail, fsidOrFail, deviceInfo, filter.toDTO(), lastMaxNotCalculatedSequenceId = lastMaxNotCalculatedSequenceId)
        }

    override fun getCouponsUpdates(lastMaxLoadedVersion: String, lastMaxNotCalculatedSequenceId: String, filter: List<BetTypeFilter>) =
        coupons("betsHistory/getCouponsUpdates") {
            // Positional arguments follow the constructor's order, sequence id then version;
            // swapping them would put each value in the other's field.
            GetCouponsRequest(clientIdOrFail, fsidOrFail, deviceInfo, filter.toDTO(), lastMaxNotCalculatedSequenceId, lastMaxLoadedVersion)
        }

    /**
     * Unlike the coupon calls, this one is not delayed until authorization, so the client id and
     * fsid are read at subscription with whatever session is present then.
     */
    override fun getBetTypes(lang: String, version: String): Single<FallibleInstance<GetBetTypesResponse>> =
        Single.defer {
            val request = GetBetTypesRequest(clientIdOrFail, fsidOrFail, deviceInfo, lang, version)
            // The identity mapper passes the parsed answer on as is, with no conversion to domain
            // types here.
            performRequest(requireUrl("clientsapi", "betsHistory/getBetTypes"), ResponseMapper.Map { it }, true) {
                service.getBetTypes(it, request)
            }
        }

    /** The request is built on subscription, after any sign-in in flight, with the session then current. */
    private fun coupons(path: String, request: () -> GetCouponsRequest): Single<FallibleInstance<GetCouponsResponse>> =
        Single.defer {
            // request() runs once per subscription, so a resubscribed Single builds a fresh body.
            val body = request()
            performRequest(requireUrl("clientsapi", path), ResponseMapper.Map { it }, true) { service.coupons(it, body) }
        }.delaySubscription(delayUntilAuthorized)

    /**
     * Only the type name and sub type id are copied; an empty filter gives an empty list.
     */
    private fun List<BetTypeFilter>.toDTO() = map { BetTypeFilterDTO(it.betType, it.betSubTypeId) }

    private interface BettingHistoryApi {
        @POST
        fun coupons(@Url url: String, @Body body: GetCouponsRequest): Single<GetCouponsResponse>

        @POST
        fun getBetTypes(@Url url: String, @Body body: GetBetTypesRequest): Single<GetBetTypesResponse>
    }
}
