/*
 * Talks to the clientsapi server for deposit flows: it loads the list of deposit facilities,
 * changes a facility's favourite state, and submits a deposit form with optional extra fields and
 * query parameters. A Retrofit proxy of the private DepositApi is built once in init. The methods
 * resolve their URL via requireUrl and build a body carrying clientIdOrFail, fsidOrFail and
 * deviceInfo. Then they either route the call through UrlExhaustingSingleEmitter with a retry
 * lambda that calls the same method again, or, for facilities, through the inherited
 * performRequest. The Single.create-based methods build nothing until delayUntilAuthorized
 * signals.
 */
package com.meldalor.payments.commons.network.datasource

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.network.api.network.tag.RequestTag
import com.meldalor.core.network.api.network.tag.RequestTags
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.form.impl.fon.sdklegacy.helper.GeneralUtils
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.form.impl.fon.sdklegacy.response.DepositSubmitFormResponse
import com.meldalor.form.impl.fon.sdklegacy.response.FacilitiesResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.payments.commons.network.request.BaseResponse
import com.meldalor.payments.commons.network.request.FacilitiesRequest
import com.meldalor.payments.commons.network.request.FavouriteFacilityRequest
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
import java.util.HashMap
import javax.inject.Inject

/**
 * The OkHttp and Gson builders are passed to BaseDataSource and also used by init, while
 * deviceInfo is kept for request bodies.
 */
class DepositDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
) : BaseDataSource(
    httpClientBuilder,
    gsonBuilder,
    loadBalancerHolder,
    sessionProxy,
    clock
), IDepositDataSource {

    /**
     * Proxy used by every request method; it is built once in init.
     */
    private val service: DepositApi

    init {
        // Retrofit requires a base URL, but this one is only a placeholder, because every call
        // supplies an absolute URL via @Url, which Retrofit uses instead. Calls are subscribed on
        // the io scheduler.
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
            )
            .build()
            .create(DepositApi::class.java)
    }

    /**
     * Each endpoint takes its full URL at call time, so one interface serves whatever address
     * requireUrl resolves.
     */
    private interface DepositApi {
        @POST
        fun removeFromFavourites(@Url url: String, @Body body: FavouriteFacilityRequest): Single<BaseResponse>

        @POST
        fun addToFavourites(@Url url: String, @Body body: FavouriteFacilityRequest): Single<BaseResponse>

        @POST
        fun facilities(
            @Url url: String,
            @Body body: FacilitiesRequest,
            @Tag tags: RequestTags,
        ): Single<FacilitiesResponse>

        @POST
        fun submit(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Single<DepositSubmitFormResponse>
    }


    /**
     * The request is built inside create, so the ids are read only after delayUntilAuthorized. A
     * retry calls this method again and rebuilds the URL and body.
     */
    override fun addFacilityToFavourites(facilityId: String): Single<BaseResponse> {
        return Single.create<BaseResponse> { emitter ->
            val url = requireUrl(
                "clientsapi",
                PATH_ADD_TO_FAVOURITES,
            )
            // The arguments are matched to the FavouriteFacilityRequest constructor by position,
            // so their order (client id, fsid, device info, facility id) matters.
            val request = FavouriteFacilityRequest(
                clientIdOrFail,
                fsidOrFail,
                deviceInfo,
                facilityId,
            )
            return@create service.addToFavourites(
                url = url.fullUrl,
                body = request,
            )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        retryCallable = { addFacilityToFavourites(facilityId) },
                        emitter = emitter,
                        urlWithPath = url
                    ),
                )
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Follows the same flow as addFacilityToFavourites, with PATH_REMOVE_FROM_FAVOURITES as the
     * resolved path and this method as the retry.
     */
    override fun removeFacilityFromFavourites(facilityId: String): Single<BaseResponse> {
        return Single.create<BaseResponse> { emitter ->
            val url = requireUrl(
                "clientsapi",
                PATH_REMOVE_FROM_FAVOURITES,
            )
            val request = FavouriteFacilityRequest(
                clientIdOrFail,
                fsidOrFail,
                deviceInfo,
                facilityId,
            )
            return@create service.addToFavourites(
                url = url.fullUrl,
                body = request,
            )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        retryCallable = { removeFacilityFromFavourites(facilityId) },
                        emitter = emitter,
                        urlWithPath = url
                    ),
                )
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Provides a list of DEPOSIT facilities
     */
    override fun facilities(): Single<FallibleInstance<List<FacilityDTO>>> {
        // Unlike the other methods, this one resolves the URL at call time, outside any Single.
        val url = requireUrl(
            "clientsapi",
            PATH_FACILITIES
        )
        // performRequest receives the URL and a lambda that builds the call for whatever actualUrl
        // it passes in. ResponseMapper.Map takes the items list out of FacilitiesResponse, and
        // onErrorReturn turns any error from the Single into a FallibleInstance value, so
        // subscribers see failures as data rather than as onError.
        return performRequest<FacilitiesResponse, List<FacilityDTO>>(
            url,
            ResponseMapper.Map { it.items },
        ) { actualUrl ->
            service.facilities(
                url = actualUrl,
                body = FacilitiesRequest(
                    clientId = clientIdOrFail,
                    fsid = fsidOrFail,
                    deviceInfo = deviceInfo,
                    type = FACILITIES_DEPOSIT
                ),
                tags = RequestTags(
                    RequestTag.ModifyBody.IncludeTheme
                )
            )
        }.onErrorReturn { it.asFallibleInstance() }
    }

    /**
     * Passing null as pathSegment makes the full overload use form.action as the path.
     */
    override fun submit(
        form: Form,
        params: Map<String, Any>?,
        queryParams: Map<String, String>?,
    ): Single<DepositSubmitFormResponse> = submit(null, form, params, queryParams)

    override fun submit(
        pathSegment: String?,
        form: Form,
        params: Map<String, Any>?,
        queryParams: Map<String, String>?,
    ): Single<DepositSubmitFormResponse> {
        // External forms still wait for delayUntilAuthorized, because the isExternal check sits
        // inside the delayed create block.
        return Single.create<DepositSubmitFormResponse> { emitter ->

            if (form.isExternal) {
                // External forms are not posted: the Single succeeds at once with form.action
                // wrapped in DepositSubmitFormResponse.
                emitter.onSuccess(
                    DepositSubmitFormResponse(form.action)
                )
                return@create
            }

            val requestBody: MutableMap<String, Any> = HashMap()

            // Session fields go in first and params second, so a caller key such as fsid overrides
            // the session value.
            requestBody.putAll(
                GeneralUtils.toMap(
                    BaseRequestBody(
                        clientId = clientIdOrFail,
                        fsid = fsidOrFail,
                        deviceInfo = deviceInfo
                    )
                )
            )
            if (params != null) {
                requestBody.putAll(params)
            }

            // A non-empty pathSegment wins over form.action. If pathSegment is null or empty and
            // form.action is null as well, !! throws inside create and the Single fails with a
            // NullPointerException.
            val action = (pathSegment.takeIf { it?.isNotEmpty() == true } ?: form.action)!!

            // Example: queryParams a=1, b=2 gives "?a=1&b=2", null gives "", and an empty map
            // gives "?" because joinToString still adds the prefix. Keys and values are inserted
            // as given.
            val queryString = queryParams?.map { "${it.key}=${it.value}" }
                ?.joinToString(separator = "&", prefix = "?")
                .orEmpty()

            // The query string is appended to the path before requireUrl, so it becomes part of
            // url.fullUrl and of any retried request.
            val url = requireUrl(
                "clientsapi",
                action + queryString
            )
            // A retry calls the four-argument submit again with the original arguments, repeating
            // the external check, the body merge and the URL resolution.
            service.submit(url = url.fullUrl, body = requestBody)
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        retryCallable = { submit(pathSegment, form, params, queryParams) },
                        emitter = emitter,
                        urlWithPath = url
                    )
                )
        }.delaySubscription(delayUntilAuthorized)
    }

    companion object {

        /**
         * These are relative paths resolved by requireUrl for clientsapi, and FACILITIES_DEPOSIT
         * is sent as the type in the facilities request.
         */
        private const val PATH_FACILITIES = "account/api/v3/ps/group/load"
        private const val PATH_ADD_TO_FAVOURITES = "account/api/v3/utils/favorites/deposit/add"
        private const val PATH_REMOVE_FROM_FAVOURITES = "account/api/v3/utils/favorites/deposit/remove"
        private const val FACILITIES_DEPOSIT = 13
    }
}
