/*
 * Sends support-ticket requests as RxJava Singles through one Retrofit service whose POST calls
 * all take an absolute URL. Each operation builds a path that includes `type`, resolves it with
 * requireUrl under "clientsapi", and builds a body from clientIdOrFail, fsidOrFail and deviceInfo.
 * It subscribes the Retrofit call to a UrlExhaustingSingleEmitter, handing it a lambda that makes
 * the same call again. Every Single is wrapped in delaySubscription(delayUntilAuthorized), so
 * nothing runs until that signal. A comment uploads its attachments through uploadContent first
 * and then sends the comment with the returned ids.
 */
package com.meldalor.tickets.commons.network.support

import android.util.Base64
import androidx.annotation.StringDef
import com.solrerix.core.common.file.FileHelper
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.network.api.network.tag.RequestTag
import com.meldalor.core.network.api.network.tag.RequestTags
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.form.impl.fon.sdklegacy.response.TicketSubmitFormResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.tickets.commons.network.support.data.TicketFilter
import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.meldalor.tickets.commons.network.support.query.TicketCatalogResponse
import com.meldalor.tickets.commons.network.support.query.TicketCommentRequest
import com.meldalor.tickets.commons.network.support.query.TicketContentDownloadRequest
import com.meldalor.tickets.commons.network.support.query.TicketContentDownloadResponse
import com.meldalor.tickets.commons.network.support.query.TicketContentUploadRequest
import com.meldalor.tickets.commons.network.support.query.TicketContentUploadResponse
import com.meldalor.tickets.commons.network.support.query.TicketDetailsResponse
import com.meldalor.tickets.commons.network.support.query.TicketFilterRequest
import com.meldalor.tickets.commons.network.support.query.TicketResponse
import com.meldalor.tickets.commons.network.support.query.TicketsListResponse
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.annotation.AnnotationRetention
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url
import java.io.File

/**
 * The constructor arguments other than deviceInfo and type go to BaseDataSource. `type` becomes
 * the path segment right after "ticket/" in every URL, and the companion constants list the values
 * the Type annotation accepts.
 */
class CustomerSupportDataSource(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
    private val type: String,
) : BaseDataSource(
    httpClientBuilder = httpClientBuilder,
    gsonBuilder = gsonBuilder,
    loadBalancerHolder = loadBalancerHolder,
    sessionProxy = sessionProxy,
    clock = clock
), ICustomerSupportDataSource {

    // Base URL is a placeholder: every call passes its full URL via @Url
    private val service: CustomerSupportApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(this.httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(CustomerSupportApi::class.java)

    /**
     * The TicketFilter is built with the range first and the statuses last, then sent through the
     * private filter call.
     */
    override fun tickets(statuses: Collection<TicketStatus>, secondsFrom: Long, secondsTo: Long): Single<TicketsListResponse> {
        return tickets(TicketFilter(secondsFrom, secondsTo, statuses))
    }

    override fun ticketDetails(ticketId: Long): Single<TicketDetailsResponse> {
        // The create block runs again on each subscription, so the URL lookup and the request body
        // are rebuilt every time. The delaySubscription wrapper holds that block back until
        // delayUntilAuthorized signals.
        return Single.create<TicketDetailsResponse> { emitter ->
            val urlPath = String.format("account/api/v3/ticket/%s/%d/load", type, ticketId)
            val url = requireUrl("clientsapi", urlPath)

            val request = BaseRequestBody(clientIdOrFail, fsidOrFail, deviceInfo)

            // The lambda builds a whole new ticketDetails Single, including a fresh requireUrl
            // lookup, for the emitter to use.
            service.ticketDetails(url.fullUrl, request)
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { ticketDetails(ticketId) },
                        emitter,
                        url
                    )
                )
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Runs in three stages: upload each attachment, fold the results into one FallibleInstance
     * holding the list of ids, and post the comment only if every upload succeeded.
     */
    override fun ticketComment(ticketId: Long, message: String?, attachments: List<File>): Single<FallibleInstance<TicketResponse>> {
        return Single.create<FallibleInstance<TicketResponse>> { emitter ->
            val urlPath = String.format("account/api/v3/ticket/%s/%d/comment", type, ticketId)
            val url = requireUrl("clientsapi", urlPath)

            // Attachments are uploaded one by one before the comment is sent
            attachments
                .mapNotNull { attachment ->
                    uploadContent(attachment.name, FileHelper.readFileToByteArray(attachment))
                        .map { response ->
                            if (response.isSuccess) {
                                // blockingGet holds the thread running the create block until each
                                // upload finishes, so the uploads run one after another. A success
                                // response without an id throws here.
                                response.id!!.asFallibleInstance()
                            } else {
                                // A failed upload becomes an Error value and does not stop the
                                // loop, so the remaining attachments are still uploaded. Later,
                                // the first Error in the list decides the result.
                                FallibleInstance.Error(response.extractErrorData())
                            }
                        }
                        .blockingGet()
                }
                .let { responses ->
                    Single.merge(responses.map { Single.just(it) }).toList()
                }
                .map { responses ->
                    responses
                        .firstOrNull { it is FallibleInstance.Error }
                        ?.let { it as FallibleInstance.Error }
                        ?.let { FallibleInstance.Error(it.errorData) }
                        ?: responses.mapNotNull { it.getInstanceOrNull() }.asFallibleInstance()
                }
                .flatMap { attachmentIdsInstance ->
                    when (attachmentIdsInstance) {
                        is FallibleInstance.Success -> {
                            // With no attachments, the list is empty and no Error is found, so a
                            // Success holding an empty list reaches this point and the comment is
                            // sent without attachment ids.
                            val request = TicketCommentRequest(
                                clientIdOrFail,
                                fsidOrFail,
                                deviceInfo,
                                message = message,
                                attachments = attachmentIdsInstance.instance
                            )
                            // Any parsed response is wrapped as Success. The server's own failure
                            // flags are not checked here.
                            service.ticketComment(url.fullUrl, request).map { it.asFallibleInstance() }
                        }

                        is FallibleInstance.Error -> {
                            // The comment is never posted when an upload failed. Files that were
                            // already uploaded in the same call are left unreferenced.
                            Single.just(FallibleInstance.Error(attachmentIdsInstance.errorData))
                        }
                    }
                }
                .subscribe(UrlExhaustingSingleEmitter({ ticketComment(ticketId, message, attachments) }, emitter, url))
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Posts a close request for the ticket with only the base body. The path is
     * ".../ticket/{type}/{ticketId}/close".
     */
    override fun ticketClose(ticketId: Long): Single<TicketSubmitFormResponse> {
        return Single.create<TicketSubmitFormResponse> { emitter ->
            val urlPath = String.format("account/api/v3/ticket/%s/%d/close", type, ticketId)
            val url = requireUrl("clientsapi", urlPath)

            val request = BaseRequestBody(clientIdOrFail, fsidOrFail, deviceInfo)

            service.ticketClose(url.fullUrl, request)
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { ticketClose(ticketId) },
                        emitter,
                        url
                    )
                )
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Loads the subject catalog for the current type. The path has no ticket id.
     */
    override fun themes(): Single<TicketCatalogResponse> {
        return Single.create<TicketCatalogResponse> { emitter ->
            val urlPath = String.format("account/api/v3/ticket/%s/subject/load", type)
            val url = requireUrl("clientsapi", urlPath)

            val request = BaseRequestBody(clientIdOrFail, fsidOrFail, deviceInfo)

            // Only this call passes RequestTags. Retrofit's @Tag attaches the object to the OkHttp
            // request, where interceptors can read ModifyBody.IncludeTheme.
            service.themes(url.fullUrl, request, RequestTags(RequestTag.ModifyBody.IncludeTheme))
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { themes() },
                        emitter,
                        url
                    )
                )
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * contentId is inserted with %s exactly as given. For example, "abc" gives
     * ".../ticket/general/file/abc/load" when type is "general".
     */
    override fun downloadContent(contentId: String): Single<TicketContentDownloadResponse> {
        return Single.create<TicketContentDownloadResponse> { emitter ->
            val urlPath = String.format("account/api/v3/ticket/%s/file/%s/load", type, contentId)
            val url = requireUrl("clientsapi", urlPath)

            val request = TicketContentDownloadRequest(clientIdOrFail, fsidOrFail, deviceInfo)

            service.downloadContent(url.fullUrl, request)
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { downloadContent(contentId) },
                        emitter,
                        url
                    )
                )
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * The shared filter call behind the public tickets overload. The retry lambda keeps the same
     * TicketFilter instance.
     */
    private fun tickets(filter: TicketFilter): Single<TicketsListResponse> {
        return Single.create<TicketsListResponse> { emitter ->
            val urlPath = String.format("account/api/v3/ticket/%s/filter", type)
            val url = requireUrl("clientsapi", urlPath)

            val request = TicketFilterRequest(clientIdOrFail, fsidOrFail, deviceInfo, filter)

            service.tickets(url.fullUrl, request)
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { tickets(filter) },
                        emitter,
                        url
                    )
                )
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Uploads one file as Base64 text and returns the server's response, which carries the id that
     * ticketComment puts into its request.
     */
    private fun uploadContent(name: String, content: ByteArray): Single<TicketContentUploadResponse> {
        return Single.create<TicketContentUploadResponse> { emitter ->
            val urlPath = String.format("account/api/v3/ticket/%s/file/upload", type)
            val url = requireUrl("clientsapi", urlPath)

            // Base64.DEFAULT wraps the encoded output with line breaks. The encoded string is
            // ASCII, so the String constructor's default charset does not change it.
            val request = TicketContentUploadRequest(
                clientIdOrFail,
                fsidOrFail,
                deviceInfo,
                name,
                String(Base64.encode(content, Base64.DEFAULT))
            )

            // The retry lambda captures the whole original byte array, so a repeated call encodes
            // the full content again.
            service.uploadContent(url.fullUrl, request)
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { uploadContent(name, content) },
                        emitter,
                        url
                    )
                )
        }.delaySubscription(delayUntilAuthorized)
    }

    private interface CustomerSupportApi {

        /**
         * Body: dates and statuses wrapped in TicketFilterRequest. Response: the list of matching
         * tickets.
         */
        @POST
        fun tickets(
            @Url url: String,
            @Body filterRequest: TicketFilterRequest,
        ): Single<TicketsListResponse>

        @POST
        fun ticketDetails(
            @Url url: String,
            @Body baseRequest: BaseRequestBody,
        ): Single<TicketDetailsResponse>

        @POST
        fun ticketClose(
            @Url url: String,
            @Body baseRequest: BaseRequestBody,
        ): Single<TicketSubmitFormResponse>

        /**
         * Returns the raw TicketResponse. ticketComment wraps it as FallibleInstance afterwards.
         */
        @POST
        fun ticketComment(
            @Url url: String,
            @Body request: TicketCommentRequest
        ): Single<TicketResponse>

        /**
         * requestTags is not serialized into the body. It travels only as a request tag.
         */
        @POST
        fun themes(
            @Url url: String,
            @Body baseRequest: BaseRequestBody,
            @Tag requestTags: RequestTags,
        ): Single<TicketCatalogResponse>

        @POST
        fun uploadContent(
            @Url url: String,
            @Body request: TicketContentUploadRequest,
        ): Single<TicketContentUploadResponse>

        @POST
        fun downloadContent(
            @Url url: String,
            @Body request: TicketContentDownloadRequest,
        ): Single<TicketContentDownloadResponse>
    }

    /**
     * Holds the values meant for the `type` constructor argument.
     */
    companion object {

        /**
         * Gives the path segment ".../ticket/general/...".
         */
        const val GENERAL = "general"
        /**
         * Gives ".../ticket/withdraw/...". The constant name and its value differ.
         */
        const val WITHDRAWAL = "withdraw"
    }

    @Retention(AnnotationRetention.BINARY)
    @StringDef(GENERAL, WITHDRAWAL)
    annotation class Type
}
