/*
 * Sends customer-support ticket requests to the clientsapi server. uploadContent posts a file as a
 * Base64 string, and submit posts a flat JSON map of form fields. Both use a Retrofit proxy of the
 * private CustomerSupportApi that is built once at construction. On each subscription they resolve
 * the URL through requireUrl, add clientIdOrFail, fsidOrFail and deviceInfo to the body, and pass
 * the call's result to UrlExhaustingSingleEmitter with a lambda that calls the same public method
 * again. Each request's body is built only after delayUntilAuthorized signals.
 */
package com.meldalor.payments.commons.network.datasource

import android.util.Base64
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.form.impl.fon.sdklegacy.helper.GeneralUtils
import com.meldalor.form.impl.fon.sdklegacy.response.TicketContentUploadResponse
import com.meldalor.form.impl.fon.sdklegacy.response.TicketSubmitFormResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.tickets.commons.network.support.query.TicketContentUploadRequest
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
import java.nio.charset.StandardCharsets
import java.util.HashMap
import javax.inject.Inject

/**
 * Provides POST requests specifically for such forms as customer support ticket
 */
class CustomerSupportFormDataSource @Inject constructor(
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
), ICustomerSupportFormDataSource {

    /**
     * Retrofit proxy shared by both methods; it is built once in init and never replaced.
     */
    private val service: CustomerSupportApi

    init {
        // Retrofit requires a base URL, but this one is only a placeholder, because each method
        // passes an absolute address through @Url, which replaces it. Responses are decoded with
        // the inherited gson, and calls are subscribed on the io scheduler.
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
            )
            .build()
            .create(CustomerSupportApi::class.java)
    }

    /**
     * The URL and the ids are resolved inside the create block, so they are read again on every
     * subscription and only after delayUntilAuthorized has signalled.
     */
    override fun uploadContent(name: String, content: ByteArray): Single<TicketContentUploadResponse> =
        Single.create<TicketContentUploadResponse> { emitter ->
            val url = requireUrl(
                serverName = "clientsapi",
                path = PATH_UPLOAD_CONTENT
            )
            // Base64.DEFAULT wraps its output with line breaks, so the sent string can contain
            // newlines. The retry lambda calls uploadContent again, which re-encodes content and
            // resolves the URL from scratch.
            service.uploadContent(
                url = url.fullUrl,
                body = TicketContentUploadRequest(
                    clientId = clientIdOrFail,
                    fsid = fsidOrFail,
                    deviceInfo = deviceInfo,
                    name = name,
                    base64 = Base64.encode(content, Base64.DEFAULT).toString(
                        StandardCharsets.UTF_8
                    )
                )
            ).subscribe(
                UrlExhaustingSingleEmitter(
                    retryCallable = { uploadContent(name, content) },
                    emitter = emitter,
                    urlWithPath = url
                )
            )
        }.delaySubscription(delayUntilAuthorized)

    /**
     * Submits form in the most common manner, via POST-request
     * @param pathSegment is used as a url path (it overrides default one, if any)
     */
    override fun submit(pathSegment: String?, params: Map<String, Any?>?): Single<TicketSubmitFormResponse> =
        Single.create<TicketSubmitFormResponse> { emitter ->
            val requestBody: MutableMap<String, Any?> = HashMap()
            // The session fields go in first and params second, so a caller key with the same name
            // wins: a params entry fsid to "x" replaces the session fsid in the body.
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
            // A null or empty pathSegment falls back to PATH_SUBMIT; a value such as "a/b" is used
            // as given.
            val url = requireUrl(
                serverName = "clientsapi",
                path = pathSegment.takeIf { it?.isNotEmpty() == true }
                    ?: PATH_SUBMIT
            )
            // A retry goes through submit with the original arguments, so the body is rebuilt and
            // the authorization delay applies again instead of the old map being reused.
            service.submit(
                url = url.fullUrl,
                params = requestBody
            ).subscribe(
                UrlExhaustingSingleEmitter(
                    retryCallable = { submit(pathSegment, params) },
                    emitter = emitter,
                    urlWithPath = url
                )
            )
        }.delaySubscription(delayUntilAuthorized)

    private interface CustomerSupportApi {

        @POST
        fun uploadContent(
            @Url url: String,
            @Body body: TicketContentUploadRequest
        ): Single<TicketContentUploadResponse>

        // @JvmSuppressWildcards keeps the Java parameter type as Map<String, Object> without a
        // wildcard, since Retrofit rejects wildcard parameter types.
        @POST
        fun submit(
            @Url url: String,
            @Body params: Map<String, @JvmSuppressWildcards Any?>
        ): Single<TicketSubmitFormResponse>
    }

    companion object {

        /**
         * Default path for submit when no pathSegment is given; both paths are relative and are
         * resolved by requireUrl for the clientsapi server.
         */
        private const val PATH_SUBMIT = "account/api/v3/ticket/withdraw/post"
        private const val PATH_UPLOAD_CONTENT = "account/api/v3/ticket/withdraw/file/upload"
    }
}
