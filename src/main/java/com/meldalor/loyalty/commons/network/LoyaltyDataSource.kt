/*
 * Implements ILoyaltyDataSource by posting JSON request bodies to loyalty endpoints that are
 * resolved through requireUrl under the clientsapi key, using a private Retrofit interface. Four
 * methods wrap their work in Single.create. Each subscription therefore looks up the URL and
 * builds the request, then hands the Retrofit result to UrlExhaustingSingleEmitter with the URL
 * and a lambda that repeats the whole public call. The two available-actions methods instead build
 * everything immediately and delegate to performRequest, which yields FallibleInstance results.
 * Device data comes from the injected deviceInfo, and identity comes from clientIdOrFail and
 * fsidOrFail.
 */
package com.meldalor.loyalty.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.loyalty.commons.network.query.AvailableActionsRequest
import com.meldalor.loyalty.commons.network.query.AvailableActionsResponse
import com.meldalor.loyalty.commons.network.query.ExecuteActionCommandRequest
import com.meldalor.loyalty.commons.network.query.ExecuteActionCommandResponse
import com.meldalor.loyalty.commons.network.query.ProgressViewInfoRequest
import com.meldalor.loyalty.commons.network.query.ProgressViewInfoResponse
import com.meldalor.loyalty.commons.network.query.ProgressesRequest
import com.meldalor.loyalty.commons.network.query.ProgressesResponse
import com.meldalor.loyalty.commons.network.query.WelcomeViewInfoRequest
import com.meldalor.loyalty.commons.network.query.WelcomeViewInfoResponse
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

/**
 * Datasource for loyalty service
 */
class LoyaltyDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
) : BaseDataSource(
    httpClientBuilder = httpClientBuilder,
    gsonBuilder = gsonBuilder,
    loadBalancerHolder = loadBalancerHolder,
    sessionProxy = sessionProxy,
    clock = clock
), ILoyaltyDataSource {

    private interface LoyaltyApi {
        @POST
        fun getProgresses(
            @Url url: String,
            @Body request: ProgressesRequest
        ): Single<ProgressesResponse>

        @POST
        fun getAvailableActions(
            @Url url: String,
            @Body request: AvailableActionsRequest
        ): Single<AvailableActionsResponse>

        @POST
        fun getProgressViewInfo(
            @Url url: String,
            @Body request: ProgressViewInfoRequest
        ): Single<ProgressViewInfoResponse>

        @POST
        fun getWelcomeViewInfo(
            @Url url: String,
            @Body request: WelcomeViewInfoRequest
        ): Single<WelcomeViewInfoResponse>

        @POST
        fun executeActionCommand(
            @Url url: String,
            @Body request: ExecuteActionCommandRequest
        ): Single<ExecuteActionCommandResponse>

        /**
         * Uses the same request type as getAvailableActions; the difference is the address passed
         * in and the null identity fields set by the caller.
         */
        @POST
        fun getNoAuthAvailableActions(
            @Url url: String,
            @Body request: AvailableActionsRequest
        ): Single<AvailableActionsResponse>
    }

    private val service: LoyaltyApi =
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(LoyaltyApi::class.java)

    /**
     * The create block runs once per subscription. delaySubscription holds that subscription back
     * until delayUntilAuthorized signals, so requireUrl, clientIdOrFail and fsidOrFail are only
     * read afterwards. Anything thrown inside the block reaches the subscriber through onError.
     */
    override fun progresses(
        includeInactive: Boolean,
        promoId: String?
    ): Single<ProgressesResponse> =
        Single.create<ProgressesResponse> { emitter ->
            val url = requireUrl("clientsapi", "loyalty/getProgresses")
            val request = ProgressesRequest(
                includeInactive = includeInactive,
                promoId = promoId,
                clientId = clientIdOrFail,
                fsid = fsidOrFail,
                deviceInfo = deviceInfo,
            )
            // The emitter also gets a lambda that calls progresses again with the same arguments.
            // If that lambda is used, the new call passes through create and delaySubscription
            // afresh, resolving a new URL and rebuilding the request.
            service.getProgresses(
                url = url.fullUrl,
                request = request
            ).subscribe(
                UrlExhaustingSingleEmitter(
                    { progresses(includeInactive, promoId) },
                    emitter,
                    url
                )
            )
        }
            .delaySubscription(delayUntilAuthorized)

    override fun availableActions(
        includeWelcomeViewInfo: Boolean,
        includeProgressViewInfo: Boolean,
        promoId: String?
    ): Single<FallibleInstance<AvailableActionsResponse>> {
        // Unlike progresses, the URL and request are built when this method is called, not on
        // subscription. An exception from requireUrl, clientIdOrFail or fsidOrFail is therefore
        // thrown to the caller rather than emitted, and resubscribing reuses this same request
        // object.
        val url = requireUrl("clientsapi", "loyalty/getAvailableActions")
        val request = AvailableActionsRequest(
            clientId = clientIdOrFail,
            fsid = fsidOrFail,
            deviceInfo = deviceInfo,
            includeWelcomeViewInfo = includeWelcomeViewInfo,
            includeProgressViewInfo = includeProgressViewInfo,
            promoId = promoId
        )
        // The mapper passes the response through unchanged, and the flag is true. The factory
        // receives its address string from performRequest, so the base class decides which URL
        // each request it makes is posted to.
        return performRequest(
            url,
            mapper = ResponseMapper.Map { it },
            true,
            response = {
                service.getAvailableActions(
                    url = it,
                    request = request
                )
            }
        )
    }

    override fun getNoAuthAvailableActions(
        includeWelcomeViewInfo: Boolean
    ): Single<FallibleInstance<AvailableActionsResponse>> {
        val url = requireUrl("clientsapi", "loyalty/getNoAuthAvailableActions")
        // Client id and fsid are null and progress info is never requested, so this body carries
        // only device data and the welcome flag.
        val request = AvailableActionsRequest(
            clientId = null,
            fsid = null,
            deviceInfo = deviceInfo,
            includeWelcomeViewInfo = includeWelcomeViewInfo,
            includeProgressViewInfo = false,
            promoId = null
        )
        // Same call shape as availableActions, but the flag passed to performRequest is false.
        return performRequest(
            url,
            mapper = ResponseMapper.Map { it },
            false,
            response = {
                service.getNoAuthAvailableActions(
                    url = it,
                    request = request
                )
            }
        )
    }

    override fun progressViewInfo(promoId: String): Single<ProgressViewInfoResponse> =
        Single.create<ProgressViewInfoResponse> {
            val url = requireUrl("clientsapi", "loyalty/getProgressViewInfo")
            // Sends only the device id and locale, with no client id or fsid. Unlike progresses,
            // this call is not delayed until authorization.
            val request = ProgressViewInfoRequest(
                promoId = promoId,
                deviceId = deviceInfo.sysId,
                locale = deviceInfo.localeISO2
            )
            // The retry lambda repeats progressViewInfo with the same promoId, which resolves the
            // URL again for that attempt.
            service.getProgressViewInfo(
                url = url.fullUrl,
                request = request
            ).subscribe(UrlExhaustingSingleEmitter({ progressViewInfo(promoId) }, it, url))
        }

    override fun welcomeViewInfo(promoId: String): Single<WelcomeViewInfoResponse> =
        Single.create<WelcomeViewInfoResponse> {
            val url = requireUrl("clientsapi", "loyalty/getWelcomeViewInfo")
            // Built the same way as the progress view request: the device id and locale come from
            // deviceInfo, and there is no identity field and no authorization delay.
            val request = WelcomeViewInfoRequest(
                promoId = promoId,
                deviceId = deviceInfo.sysId,
                locale = deviceInfo.localeISO2
            )
            // The retry lambda calls welcomeViewInfo with the same promoId, so a repeated attempt
            // looks up the URL anew.
            service.getWelcomeViewInfo(
                url = url.fullUrl,
                request = request
            ).subscribe(UrlExhaustingSingleEmitter({ welcomeViewInfo(promoId) }, it, url))
        }

    override fun executeActionCommand(
        promoId: String,
        commandName: String,
        commandParams: Any?
    ): Single<ExecuteActionCommandResponse> =
        Single.create<ExecuteActionCommandResponse> {
            val url = requireUrl("clientsapi", "loyalty/executeActionCommand")
            // Client id and fsid are read when the Single is subscribed, without the authorization
            // delay used by progresses. commandParams is forwarded as given and may be null.
            val request = ExecuteActionCommandRequest(
                clientId = clientIdOrFail,
                fsid = fsidOrFail,
                deviceInfo = deviceInfo,
                promoId = promoId,
                commandName = commandName,
                commandParams = commandParams
            )
            // If the emitter invokes the retry lambda, the same promoId, commandName and
            // commandParams are sent again, so the command itself is repeated.
            service.executeActionCommand(
                url = url.fullUrl,
                request = request
            ).subscribe(UrlExhaustingSingleEmitter({ executeActionCommand(promoId, commandName, commandParams) }, it, url))
        }
}
