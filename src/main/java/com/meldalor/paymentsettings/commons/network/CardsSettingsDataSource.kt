/*
 * Reads and changes a user's saved payment cards by calling five POST endpoints on the
 * "clientsapi" service. Each public method waits on delayUntilAuthorized, then resolves the
 * endpoint path, builds a request body from the client id, fsid and device info, and calls the
 * matching CardsApi method. Each then turns the response into a FallibleInstance and hands it to a
 * UrlExhaustingSingleEmitter. That emitter also receives a way to call the same method again with
 * the same arguments.
 */
package com.meldalor.paymentsettings.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.network.api.network.tag.RequestTag
import com.meldalor.core.network.api.network.tag.RequestTags
import com.meldalor.core.session.api.ext.asFallibleResponse
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.paymentsettings.commons.network.dto.AddCardDTO
import com.meldalor.paymentsettings.commons.network.query.AddCardRequest
import com.meldalor.paymentsettings.commons.network.query.AddCardResponse
import com.meldalor.paymentsettings.commons.network.query.CardsInfoResponse
import com.meldalor.paymentsettings.commons.network.query.EditCardRequest
import com.meldalor.paymentsettings.commons.network.query.EditCardResponse
import com.meldalor.paymentsettings.commons.network.query.LoadCardsRequest
import com.meldalor.paymentsettings.commons.network.query.LoadCardsResponse
import com.meldalor.paymentsettings.commons.network.query.RemoveCardRequest
import com.meldalor.paymentsettings.commons.network.query.RemoveCardResponse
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
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * Data source for working with saved cards: loading, adding, editing, removing and getting info.
 */
class CardsSettingsDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
    private val themeManager: IThemeManager
) : BaseDataSource(
    httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock
), ICardsSettingsDataSource {
    /**
     * Retrofit proxy for CardsApi. It is built once in init and shared by every public method.
     */
    private val service: CardsApi

    /**
     * The call adapter is created with Schedulers.io(), so each returned Single subscribes, and
     * runs its HTTP call, on the IO scheduler without an explicit subscribeOn.
     */
    init {
        // The base URL is a placeholder: every call passes its full URL via [Url].
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
            )
            .build()
            .create(CardsApi::class.java)
    }

    /**
     * Because of delaySubscription, the create block runs only after delayUntilAuthorized signals.
     * URL resolution and the getClientIdOrFail/getFsidOrFail lookups therefore happen at that
     * point, not when load() is called. Passing ::load lets the emitter start a fresh load(),
     * which is again delayed in the same way.
     */
    override fun load(): Single<FallibleInstance<LoadCardsResponse>> {
        return Single.create<FallibleInstance<LoadCardsResponse>> { emitter ->
            val path = requireUrl("clientsapi", "account/api/v3/cards/load")
            service.load(
                url = path.fullUrl,
                body = LoadCardsRequest(
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    deviceInfo = deviceInfo
                )
            )
                .map { it.asFallibleResponse() }
                .subscribe(UrlExhaustingSingleEmitter(::load, emitter, path))
        }.delaySubscription(delayUntilAuthorized)
    }

    override fun add(): Single<FallibleInstance<AddCardDTO>> {
        return Single.create<FallibleInstance<AddCardDTO>> { emitter ->
            val path = requireUrl("clientsapi", "account/api/v3/cards/add")
            service.add(
                url = path.fullUrl,
                body = AddCardRequest(
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    deviceInfo = deviceInfo
                ),
                tags = RequestTags(RequestTag.ModifyBody.IncludeTheme)
            )
                .map<FallibleInstance<AddCardDTO>> {
                    // Only error codes 300 and 301 count as success here, each carrying a
                    // redirect. Every other code, whatever its value, becomes an Error built by
                    // extractErrorData.
                    when (it.errorCode) {
                        // If the server sends 300 with a null form, or 301 with a null url, the !!
                        // throws inside map. The Single then fails with an error signal instead of
                        // emitting an Error instance.
                        300 -> FallibleInstance.Success(AddCardDTO.FormRedirect(it.form!!))
                        301 -> FallibleInstance.Success(AddCardDTO.WebRedirect(it.url!!))
                        else -> FallibleInstance.Error(it.extractErrorData())
                    }
                }
                .subscribe(UrlExhaustingSingleEmitter(::add, emitter, path))
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * The card mask goes into the URL path, so a mask of "1234" gives
     * "account/api/v3/cards/1234/edit". The month and year travel as plain decimal strings:
     * cardMonth 7 is sent as "7" and cardYear 2030 as "2030".
     */
    override fun edit(
        cardMask: String,
        cardholderName: String,
        cardName: String,
        cardMonth: Int,
        cardYear: Int,
        isFavorite: Boolean
    ): Single<FallibleInstance<EditCardResponse>> {
        return Single.create<FallibleInstance<EditCardResponse>> { emitter ->
            val path = requireUrl("clientsapi", "account/api/v3/cards/$cardMask/edit")
            service.edit(
                url = path.fullUrl,
                body = EditCardRequest(
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    deviceInfo = deviceInfo,
                    cardholderName = cardholderName,
                    cardName = cardName,
                    cardMonth = cardMonth.toString(),
                    cardYear = cardYear.toString(),
                    isFavorite = isFavorite
                )
            )
                .map { it.asFallibleResponse() }
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        {
                            // The emitter gets a lambda instead of a method reference so that any
                            // repeated call carries the same six arguments.
                            edit(
                                cardMask, cardholderName, cardName,
                                cardMonth, cardYear, isFavorite
                            )
                        },
                        emitter, path
                    )
                )
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Same flow as edit, with the card mask as the only input. The body is built positionally from
     * the client id, fsid and device info.
     */
    override fun remove(
        cardMask: String
    ): Single<FallibleInstance<RemoveCardResponse>> {
        return Single.create<FallibleInstance<RemoveCardResponse>> { emitter ->
            val path = requireUrl("clientsapi", "account/api/v3/cards/$cardMask/remove")
            service.remove(
                url = path.fullUrl,
                body = RemoveCardRequest(getClientIdOrFail(), getFsidOrFail(), deviceInfo)
            )
                .map { it.asFallibleResponse() }
                .subscribe(UrlExhaustingSingleEmitter({ remove(cardMask) }, emitter, path))
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Unlike the other methods, getInfo catches upstream errors with onErrorReturn and turns the
     * throwable into a FallibleInstance. Transport failures thus reach the emitter as a success
     * value, not through onError.
     */
    override fun getInfo(): Single<FallibleInstance<CardsInfoResponse>> {
        return Single.create<FallibleInstance<CardsInfoResponse>> { emitter ->
            val path = requireUrl("clientsapi", "account/api/v3/cards/info")
            service.info(
                url = path.fullUrl,
                body = BaseRequestBody(getClientIdOrFail(), getFsidOrFail(), deviceInfo)
            )
                .map { it.asFallibleInstance() }
                .onErrorReturn { it.asFallibleInstance() }
                .subscribe(UrlExhaustingSingleEmitter({ getInfo() }, emitter, path))
        }.delaySubscription(delayUntilAuthorized)
    }

    private interface CardsApi {
        @POST
        fun load(
            @Url url: String,
            @Body body: LoadCardsRequest
        ): Single<LoadCardsResponse>

        @POST
        fun add(
            @Url url: String,
            @Body body: AddCardRequest,
            @Tag tags: RequestTags
        ): Single<AddCardResponse>

        @POST
        fun edit(
            @Url url: String,
            @Body body: EditCardRequest
        ): Single<EditCardResponse>

        @POST
        fun remove(
            @Url url: String,
            @Body body: RemoveCardRequest
        ): Single<RemoveCardResponse>

        /**
         * Takes the shared BaseRequestBody rather than a request type of its own, so it sends only
         * the client id, fsid and device info.
         */
        @POST
        fun info(
            @Url url: String,
            @Body body: BaseRequestBody
        ): Single<CardsInfoResponse>
    }
}
