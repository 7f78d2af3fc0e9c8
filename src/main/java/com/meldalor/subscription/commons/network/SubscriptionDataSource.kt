/*
 * Sends push registration, event and coupon subscription, delivery report, custom-id and
 * team-subscription requests to the clientsapi host through one Retrofit service built per
 * instance. Every public method except sendReport reads the push token from the push token
 * manager, which fails with NoPushTokenException when the manager emits nothing. Registration and
 * subscription also resolve the push service type first, failing with NoMobileServicesException
 * when it is None and the call would register or subscribe. Each request then goes through the
 * inherited requireUrl and performRequest, with a ResponseMapper that passes the response on or,
 * for teams, replaces it with the requested ids.
 */
package com.meldalor.subscription.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.push.api.IPushTokenManager
import com.meldalor.core.push.api.models.ServiceType
import com.meldalor.core.push.api.models.sendableServiceType
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.subscription.api.network.ISubscriptionDataSource
import com.meldalor.subscription.api.network.data.EventSubscriptionTypeModel
import com.meldalor.subscription.api.network.data.PushStatus
import com.meldalor.subscription.commons.network.exception.NoMobileServicesException
import com.meldalor.subscription.commons.network.exception.NoPushTokenException
import com.meldalor.subscription.commons.network.request.PushCustomIdPublishRequest
import com.meldalor.subscription.commons.network.request.PushRegistrationRequest
import com.meldalor.subscription.commons.network.request.PushTeamsSubscriptionRequest
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The first five constructor arguments only feed BaseDataSource, while deviceInfo and
 * pushTokenManager are kept for locale, device id, token and service-type lookups.
 */
internal class SubscriptionDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
    private val pushTokenManager: IPushTokenManager
) : BaseDataSource(
    httpClientBuilder,
    gsonBuilder,
    loadBalancerHolder,
    sessionProxy,
    clock
), ISubscriptionDataSource {

    private val service = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(this.httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(SubscriptionApi::class.java)

    /**
     * The token is fetched before anything else, so an empty token fails the whole call before any
     * request is built.
     */
    override fun register(clientId: Long?): Single<FallibleInstance<BaseResponse>> = pushToken()
        .flatMap {
            performRegistration(
                register = true,
                clientId = clientId,
                token = it,
                mindboxInstallationId = deviceInfo.deviceId
            )
        }

    /**
     * Passes a null token, so performRegistration fetches the token itself. Because register is
     * false, a None service type does not stop the logout.
     */
    override fun unregister(clientId: Long?): Single<FallibleInstance<BaseResponse>> =
        performRegistration(false, clientId, null, null)

    /**
     * Only the subscribe direction can fail with NoMobileServicesException.
     */
    override fun subscribeToEvent(
        eventId: Int,
        subscriptionType: EventSubscriptionTypeModel
    ): Single<FallibleInstance<BaseResponse>> {
        return performSubscription(true, eventId, null, subscriptionType)
    }

    /**
     * Unsubscribing sends no marker and no subscription type, and a None service type is still
     * sent on.
     */
    override fun unsubscribeFromEvent(eventId: Int): Single<FallibleInstance<BaseResponse>> {
        return performSubscription(false, eventId, null, null)
    }

    /**
     * Coupons are keyed by marker instead of eventId, so eventId is sent as null.
     */
    override fun subscribeToCoupon(marker: String): Single<FallibleInstance<BaseResponse>> {
        return performSubscription(true, null, marker, null)
    }

    /**
     * Same as the coupon subscribe call with the direction flipped, so service type None is
     * allowed.
     */
    override fun unsubscribeFromCoupon(marker: String): Single<FallibleInstance<BaseResponse>> {
        return performSubscription(false, null, marker, null)
    }

    /**
     * The only call here that needs neither the push token nor the service type. clientId is not a
     * parameter of this method but a member inherited from a supertype.
     */
    override fun sendReport(
        pushId: String,
        buttonId: String?,
        status: PushStatus
    ): Single<FallibleInstance<BaseResponse>> {
        val path = requireUrl("clientsapi", "/mobile/push/status")
        return performRequest(
            urlWithPath = path,
            mapper = ResponseMapper.Map { it }
        ) {
            service.sendReport(it, pushId, buttonId, clientId, status.jsonValue)
        }
    }

    /**
     * The push token is what goes into the request's deviceId field.
     */
    override fun publishCustomId(type: String, id: String): Single<FallibleInstance<BaseResponse>> {
        return pushToken()
            .flatMap { deviceId ->
                val path = requireUrl("clientsapi", "subscribe/custom")
                val request = PushCustomIdPublishRequest(
                    type = type,
                    id = id,
                    deviceId = deviceId
                )
                return@flatMap performRequest(
                    urlWithPath = path,
                    mapper = ResponseMapper.Map { it }
                ) {
                    service.publishCustomId(it, request)
                }
            }
    }

    /**
     * The path is resolved before the token is fetched. On success the result is the same ids list
     * the caller passed, not data from the response.
     */
    override fun subscribeToTeamIds(ids: List<Int>): Single<FallibleInstance<List<Int>>> {
        val path = requireUrl(
            "clientsapi",
            "mobile/updateTeamsSubscriptions"
        )
        return pushToken()
            .flatMap { token ->
                val request = PushTeamsSubscriptionRequest(
                    lang = deviceInfo.localeISO2,
                    deviceId = token,
                    teamIds = ids
                )
                return@flatMap performRequest(
                    urlWithPath = path,
                    mapper = ResponseMapper.Map { ids }
                ) {
                    service.performTeamsSubscription(it, request)
                }
            }
    }

    /**
     * Registering hits mobile/push/register and logging out hits mobile/push/logout. If
     * serviceType has no sendable form, serviceType is sent as null.
     */
    private fun performRegistration(
        register: Boolean,
        clientId: Long?,
        token: String?,
        mindboxInstallationId: String?
    ) = getServiceType(register)
        .flatMap { serviceType ->
            val sendableServiceType = serviceType.sendableServiceType
            val path = requireUrl(
                "clientsapi",
                "mobile/push/${if (register) "register" else "logout"}"
            )
            // When no token is passed in, as in unregister, it is read synchronously inside the
            // flatMap. An empty token there throws NoPushTokenException and fails the Single.
            val request = PushRegistrationRequest(
                serviceType = sendableServiceType?.name,
                deviceId = token ?: pushToken().blockingGet(),
                mindboxInstallationId = mindboxInstallationId,
                clientId = clientId,
                lang = deviceInfo.localeISO2
            )
            return@flatMap performRequest(
                urlWithPath = path,
                mapper = ResponseMapper.Map { it }
            ) {
                service.performRegistration(it, request)
            }
        }

    /**
     * The boolean picks both the mobile/subscribe or mobile/unsubscribe path and whether service
     * type None is an error. The platform is always sent as "android".
     */
    private fun performSubscription(
        subscribe: Boolean,
        eventId: Int?,
        marker: String?,
        subscriptionType: EventSubscriptionTypeModel?
    ) = getServiceType(subscribe)
        .flatMap { serviceType ->
            val sendableServiceType = serviceType.sendableServiceType
            val path = requireUrl(
                "clientsapi",
                "mobile/${if (subscribe) "subscribe" else "unsubscribe"}"
            )
            return@flatMap performRequest(
                urlWithPath = path,
                mapper = ResponseMapper.Map { it }
            ) {
                // The device id is read synchronously from the push token each time this request
                // is built.
                service.performSubscription(
                    it,
                    "android",
                    pushToken().blockingGet(),
                    eventId,
                    marker,
                    subscriptionType?.type,
                    deviceInfo.localeISO2,
                    sendableServiceType?.name
                )
            }
        }

    /**
     * For example, with ServiceType.None and true the Single errors, while with None and false it
     * emits None. Any other type is emitted as it is.
     */
    private fun getServiceType(subscribeOrRegister: Boolean): Single<ServiceType> = Single
        .create { emitter ->
            val serviceType = pushTokenManager.getServiceType()

            if (serviceType == ServiceType.None && subscribeOrRegister) {
                emitter.onError(NoMobileServicesException())
            } else {
                emitter.onSuccess(serviceType)
            }
        }

    /**
     * Converts the manager's possibly empty result into a Single, so a missing token becomes an
     * error rather than silent completion.
     */
    private fun pushToken(): Single<String> = pushTokenManager.getPushToken()
        .switchIfEmpty(
            SingleSource { observer ->
                observer.onError(NoPushTokenException())
            }
        )

    private interface SubscriptionApi {
        @GET
        fun sendReport(
            @Url url: String,
            @Query("id") pushId: String,
            @Query("buttonId") buttonId: String?,
            @Query("clientCode") clientId: Long?,
            @Query("status") status: String
        ): Single<BaseResponse>

        @POST
        fun performRegistration(
            @Url url: String,
            @Body data: PushRegistrationRequest
        ): Single<BaseResponse>

        // Retrofit leaves out query parameters whose value is null, so for example an event call
        // carries no marker parameter.
        @GET
        fun performSubscription(
            @Url url: String,
            @Query("platform") platform: String,
            @Query("deviceId") deviceId: String,
            @Query("eventId") eventId: Int?,
            @Query("marker") marker: String?,
            @Query("type") type: String?,
            @Query("lang") langIso3: String,
            @Query("serviceType") serviceType: String?
        ): Single<BaseResponse>

        @POST
        fun publishCustomId(
            @Url url: String,
            @Body data: PushCustomIdPublishRequest
        ): Single<BaseResponse>

        @POST
        fun performTeamsSubscription(
            @Url url: String,
            @Body data: PushTeamsSubscriptionRequest
        ): Single<BaseResponse>
    }
}
