/*
 * Wraps the client-support HTTP endpoints for tickets, their messages and attached documents
 * behind ITicketsDataSource. Most methods return an RxJava Single of FallibleInstance, while the
 * document download returns an Observable of TicketAttachmentState. Each method follows one path:
 * it resolves an endpoint with requireUrl and hands it to the inherited performRequest together
 * with a ResponseMapper that picks the wanted field out of the response. It also supplies a block
 * that builds the request object and calls the matching TicketsApi method with the address
 * performRequest passes in. Every request carries the client id, the fsid and the injected device
 * info. The Retrofit proxy is built once in init, and DocumentType tells getDocument from the
 * Content-Type header how to treat a downloaded body.
 */
package com.meldalor.tickets.commons.network

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.coupon.api.domain.data.CouponInfo
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.tickets.api.domain.model.TicketAttachmentState
import com.meldalor.tickets.commons.network.adapter.CouponInfoAdapter
import com.meldalor.tickets.commons.network.dto.MessageDocumentDTO
import com.meldalor.tickets.commons.network.dto.TemplateGroupDTO
import com.meldalor.tickets.commons.network.dto.TicketDTO
import com.meldalor.tickets.commons.network.dto.TicketFieldValueDTO
import com.meldalor.tickets.commons.network.dto.TicketMessageDTO
import com.meldalor.tickets.commons.network.dto.TicketObjectsDTO
import com.meldalor.tickets.commons.network.dto.UnreadTicketIdsDTO
import com.meldalor.tickets.commons.network.ext.toMap
import com.meldalor.tickets.commons.network.query.AttachDocumentRequest
import com.meldalor.tickets.commons.network.query.AttachDocumentResponse
import com.meldalor.tickets.commons.network.query.CloseTicketRequest
import com.meldalor.tickets.commons.network.query.CloseTicketResponse
import com.meldalor.tickets.commons.network.query.CreateMessageRequest
import com.meldalor.tickets.commons.network.query.CreateMessageResponse
import com.meldalor.tickets.commons.network.query.CreateTicketRequest
import com.meldalor.tickets.commons.network.query.CreateTicketResponse
import com.meldalor.tickets.commons.network.query.DeleteDocumentRequest
import com.meldalor.tickets.commons.network.query.DeleteDocumentResponse
import com.meldalor.tickets.commons.network.query.DeleteMessageRequest
import com.meldalor.tickets.commons.network.query.DeleteMessageResponse
import com.meldalor.tickets.commons.network.query.DeleteTicketRequest
import com.meldalor.tickets.commons.network.query.DeleteTicketResponse
import com.meldalor.tickets.commons.network.query.GetDocumentRequest
import com.meldalor.tickets.commons.network.query.GetTemplatesRequest
import com.meldalor.tickets.commons.network.query.GetTemplatesResponse
import com.meldalor.tickets.commons.network.query.GetTicketRequest
import com.meldalor.tickets.commons.network.query.GetTicketResponse
import com.meldalor.tickets.commons.network.query.GetTicketsRequest
import com.meldalor.tickets.commons.network.query.GetTicketsResponse
import com.meldalor.tickets.commons.network.query.PublishTicketRequest
import com.meldalor.tickets.commons.network.query.PublishTicketResponse
import com.meldalor.tickets.commons.network.query.ReadDocumentRequest
import com.meldalor.tickets.commons.network.query.ReadDocumentResponse
import com.meldalor.tickets.commons.network.query.ReadMessageRequest
import com.meldalor.tickets.commons.network.query.ReadMessageResponse
import com.meldalor.tickets.commons.network.query.SendMessageRequest
import com.meldalor.tickets.commons.network.query.SendMessageResponse
import com.meldalor.tickets.commons.network.query.UnreadTicketIdRequest
import com.meldalor.tickets.commons.network.query.UnreadTicketIdResponse
import com.meldalor.tickets.commons.network.query.UpdateMessageRequest
import com.meldalor.tickets.commons.network.query.UpdateMessageResponse
import com.meldalor.tickets.commons.network.query.UpdateTicketRequest
import com.meldalor.tickets.commons.network.query.UpdateTicketResponse
import com.meldalor.tickets.commons.network.version.Versioned
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * The HTTP client builder, Gson builder, load balancer, session proxy and clock go only to
 * BaseDataSource. Only deviceInfo and appMetaInfo are kept here, because the request builders
 * below read them directly.
 */
class TicketsDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
    private val appMetaInfo: IAppMetaInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock), ITicketsDataSource {

    /**
     * Assigned once in init and shared by every endpoint method, so all calls go through the same
     * client, converter and call adapter.
     */
    private val service: TicketsApi

    init {
        // Retrofit needs a base URL even though every TicketsApi method takes its address through
        // @Url, which Retrofit resolves against this base. The call adapter subscribes each
        // returned Single on the IO scheduler, so network work leaves the caller's thread. The
        // converter uses the inherited gson, so adapters registered on it apply to request and
        // response bodies.
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(TicketsApi::class.java)
    }

    /**
     * Registers CouponInfoAdapter on the supplied builder, so CouponInfo values in any body
     * handled by the returned Gson are read and written by that adapter instead of Gson's
     * reflective default.
     */
    override fun createGson(gsonBuilder: GsonBuilder): Gson {
        return gsonBuilder.registerTypeAdapter(CouponInfo::class.java, CouponInfoAdapter()).create()
    }

    /**
     * Forwards includeDeleted unchanged. The mapper keeps only the templates list of
     * GetTemplatesResponse, so the caller gets a FallibleInstance of that list.
     */
    override fun getTemplates(includeDeleted: Boolean): Single<FallibleInstance<List<TemplateGroupDTO>>> {
        val url = requireUrl("clientsapi", "clientSupport/getTemplates")

        // The block passes resolvedUrl, which performRequest supplies, and not url to the service.
        // getClientIdOrFail and getFsidOrFail are called inside the block, so they are read when
        // performRequest runs it, not when getTemplates is called.
        return performRequest(url, BaseDataSource.ResponseMapper.Map(GetTemplatesResponse::templates),
            true) { resolvedUrl ->

            service.getTemplates(
                url = resolvedUrl,
                request = GetTemplatesRequest(
                    includeDeleted = includeDeleted,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Sends fromVersion as the request's version and returns the ticket list paired with the
     * version field of the response.
     */
    override fun getTickets(fromVersion: String): Single<FallibleInstance<Versioned<List<TicketDTO>>>> {
        val url = requireUrl("clientsapi", "clientSupport/getTickets")

        // A lambda is used instead of a property reference because two response fields, list and
        // version, are combined into one Versioned value.
        return performRequest(url, BaseDataSource.ResponseMapper.Map { response: GetTicketsResponse ->
            Versioned(response.list, response.version)
        }, true) { resolvedUrl ->

            service.getTickets(
                url = resolvedUrl,
                request = GetTicketsRequest(
                    version = fromVersion,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Same shape as getTickets but for one ticket. ticketId and fromVersion go into the request,
     * and ticketObjects comes back paired with the response's version.
     */
    override fun getTicket(fromVersion: String, ticketId: String): Single<FallibleInstance<Versioned<TicketObjectsDTO>>> {
        val url = requireUrl("clientsapi", "clientSupport/getTicket")

        return performRequest(url, BaseDataSource.ResponseMapper.Map { response: GetTicketResponse ->
            Versioned(response.ticketObjects, response.version)
        }, true) { resolvedUrl ->

            service.getTicket(
                url = resolvedUrl,
                request = GetTicketRequest(
                    ticketId = ticketId,
                    version = fromVersion,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Builds the ticket body from the template name, description and field values, plus the
     * device's sysId and the app's version name. The notifier list is the single entry inApp. An
     * empty description is sent as null, so "" becomes null while " " is sent unchanged, because
     * isEmpty does not trim. This request names its device parameter deviceInfo, where most
     * requests here use platform, but both receive the same object.
     */
    override fun createTicket(templateName: String, description: String, fields: List<TicketFieldValueDTO>): Single<FallibleInstance<TicketDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/createTicket")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(CreateTicketResponse::ticket),
            true) { resolvedUrl ->

            service.createTicket(
                url = resolvedUrl,
                request = CreateTicketRequest(
                    templateName = templateName,
                    ticket = CreateTicketRequest.Ticket(
                        sysId = deviceInfo.sysId,
                        clientVersion = appMetaInfo.versionName,
                        notifiers = listOf("inApp"),
                        description = if (description.isEmpty()) null else description,
                        fields = fields
                    ),
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    deviceInfo = deviceInfo
                )
            )
        }
    }

    /**
     * Sends the same ticket payload as createTicket, with the inApp notifier and the
     * empty-description-to-null rule. It is addressed by ticketId instead of a template name, and
     * the mapper returns the ticket from UpdateTicketResponse.
     */
    override fun updateTicket(ticketId: String, description: String, fields: List<TicketFieldValueDTO>): Single<FallibleInstance<TicketDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/updateTicket")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(UpdateTicketResponse::ticket),
            true) { resolvedUrl ->

            service.updateTicket(
                url = resolvedUrl,
                request = UpdateTicketRequest(
                    ticketId = ticketId,
                    ticket = UpdateTicketRequest.Ticket(
                        sysId = deviceInfo.sysId,
                        clientVersion = appMetaInfo.versionName,
                        notifiers = listOf("inApp"),
                        description = if (description.isEmpty()) null else description,
                        fields = fields
                    ),
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    deviceInfo = deviceInfo
                )
            )
        }
    }

    /**
     * Carries only ticketId plus the identity fields and returns the ticket from
     * PublishTicketResponse.
     */
    override fun publishTicket(ticketId: String): Single<FallibleInstance<TicketDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/publishTicket")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(PublishTicketResponse::ticket),
            true) { resolvedUrl ->

            service.publishTicket(
                url = resolvedUrl,
                request = PublishTicketRequest(
                    ticketId = ticketId,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Same request shape as publishTicket. The mapper returns the ticket from
     * DeleteTicketResponse.
     */
    override fun deleteTicket(ticketId: String): Single<FallibleInstance<TicketDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/deleteTicket")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(DeleteTicketResponse::ticket),
            true) { resolvedUrl ->

            service.deleteTicket(
                url = resolvedUrl,
                request = DeleteTicketRequest(
                    ticketId = ticketId,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Same request shape as publishTicket. The mapper returns the ticket from CloseTicketResponse.
     */
    override fun closeTicket(ticketId: String): Single<FallibleInstance<TicketDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/closeTicket")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(CloseTicketResponse::ticket),
            true) { resolvedUrl ->

            service.closeTicket(
                url = resolvedUrl,
                request = CloseTicketRequest(
                    ticketId = ticketId,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Sends the text with its ticketId but no message id, and returns the message from
     * CreateMessageResponse.
     */
    override fun createMessage(ticketId: String, messageText: String): Single<FallibleInstance<TicketMessageDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/createMessage")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(CreateMessageResponse::message),
            true) { resolvedUrl ->

            service.createMessage(
                url = resolvedUrl,
                request = CreateMessageRequest(
                    ticketId = ticketId,
                    text = messageText,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Sends new text for the message identified by both ticketId and messageId, and returns the
     * message from UpdateMessageResponse.
     */
    override fun updateMessage(ticketId: String, messageId: String, messageText: String): Single<FallibleInstance<TicketMessageDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/updateMessage")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(UpdateMessageResponse::message),
            true) { resolvedUrl ->

            service.updateMessage(
                url = resolvedUrl,
                request = UpdateMessageRequest(
                    ticketId = ticketId,
                    messageId = messageId,
                    text = messageText,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Unlike updateMessage, carries no text, only ticketId, messageId and the identity fields.
     */
    override fun sendMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessageDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/sendMessage")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(SendMessageResponse::message),
            true) { resolvedUrl ->

            service.sendMessage(
                url = resolvedUrl,
                request = SendMessageRequest(
                    ticketId = ticketId,
                    messageId = messageId,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Same request shape as sendMessage. The mapper returns the message from ReadMessageResponse.
     */
    override fun readMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessageDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/readMessage")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(ReadMessageResponse::message),
            true) { resolvedUrl ->

            service.readMessage(
                url = resolvedUrl,
                request = ReadMessageRequest(
                    ticketId = ticketId,
                    messageId = messageId,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Same request shape as sendMessage. The mapper returns the message from
     * DeleteMessageResponse.
     */
    override fun deleteMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessageDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/deleteMessage")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(DeleteMessageResponse::message),
            true) { resolvedUrl ->

            service.deleteMessage(
                url = resolvedUrl,
                request = DeleteMessageRequest(
                    ticketId = ticketId,
                    messageId = messageId,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Uploads a file to a message as a multipart request. The ids and identity fields travel in
     * one part named parameters, and the file's bytes go in a part named file.
     */
    override fun attachDocument(ticketId: String, messageId: String, file: File): Single<FallibleInstance<MessageDocumentDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/attachDocument")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(AttachDocumentResponse::document),
            true) { resolvedUrl ->

            val parameters = AttachDocumentRequest(
                ticketId = ticketId,
                messageId = messageId,
                clientId = getClientIdOrFail(),
                fsid = getFsidOrFail(),
                platform = deviceInfo
            ).toMap()

            // The file is wrapped here, not read, so OkHttp reads its bytes when it writes the
            // request body. The part's media type is multipart/form-data for every file, whatever
            // its extension.
            val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)

            // The part takes file.name as its filename, so the server sees the local name; for
            // example, a File at /cache/scan.png is sent as scan.png.
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

            // The parameters map is not a RequestBody, so Retrofit turns it into a part through
            // the Gson converter, which writes it as JSON.
            service.attachDocument(
                url = resolvedUrl,
                parameters = parameters,
                filePart = body
            )
        }
    }

    /**
     * Addresses the document by ticketId, messageId and documentId together, and returns the
     * document from DeleteDocumentResponse.
     */
    override fun deleteDocument(ticketId: String, messageId: String, documentId: String): Single<FallibleInstance<MessageDocumentDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/deleteDocument")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(DeleteDocumentResponse::document),
            true) { resolvedUrl ->

            service.deleteDocument(
                url = resolvedUrl,
                request = DeleteDocumentRequest(
                    ticketId = ticketId,
                    messageId = messageId,
                    documentId = documentId,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Downloads a document into fileDirectory/fileName and reports the outcome as
     * TicketAttachmentState items instead of a FallibleInstance. Problems found after the response
     * arrives are emitted as Error items followed by completion, not as onError. An error
     * signalled by the Single from performRequest is still passed on by flatMapObservable as
     * onError.
     */
    override fun getDocument(documentId: String, fileDirectory: File, fileName: String): Observable<TicketAttachmentState> {
        val url = requireUrl("clientsapi", "clientSupport/getDocument")

        // This performRequest overload takes no ResponseMapper. The raw Retrofit Response comes
        // back with its headers and an unread body, which the code below needs to pick a branch
        // and stream the bytes.
        val performRequest: Single<Response<ResponseBody>> = performRequest(url, true) { resolvedUrl ->
            service.getDocument(
                url = resolvedUrl,
                request = GetDocumentRequest(
                    documentId = documentId,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    deviceInfo = deviceInfo
                )
            )
        }

        // A missing Content-Type header, or one matching no DocumentType, leaves type null, which
        // sends the response to the else branch.
        return performRequest.flatMapObservable { response ->
            val type = response.headers().get("Content-Type")?.let { DocumentType.fromString(it) }

            // Success is reported only with a Document item and failures with Error items.
            // onComplete follows whichever branch ran.
            return@flatMapObservable Observable.create<TicketAttachmentState> { emitter ->
                when(type) {
                    // JSON content is handled as an error reply: its body is parsed for error
                    // details instead of being saved.
                    DocumentType.ERROR -> {
                        try {
                            // string() reads the whole body into memory, and OkHttp closes the
                            // body afterwards, so it cannot be read again.
                            val stringBody = response.body()?.string()

                            if (stringBody != null) {
                                // A new default Gson parses the text, not the gson configured for
                                // this class. extractErrorData then turns the BaseResponse into
                                // the ErrorData carried by the Error item.
                                val baseResponse = Gson().fromJson(stringBody, BaseResponse::class.java)

                                emitter.onNext(TicketAttachmentState.Error(baseResponse.extractErrorData()))
                            } else {
                                // A missing body is still reported as an Error item, built from a
                                // local IllegalStateException, so nothing is thrown to the
                                // subscriber.
                                val exception = IllegalStateException("Invalid response body")
                                emitter.onNext(TicketAttachmentState.Error(ErrorData.fromException(exception)))
                            }
                        } catch (ex: Exception) {
                            // Malformed JSON or an I/O failure while reading ends here as an Error
                            // item instead of onError.
                            emitter.onNext(TicketAttachmentState.Error(ErrorData.fromException(ex)))
                        }
                    }
                    // Only JPEG, PNG and PDF content is written to disk. The bytes are saved as
                    // received, and fileName is not checked for a matching extension.
                    DocumentType.IMAGE, DocumentType.PDF -> {
                        // The result of mkdirs is not checked. If the directory cannot be made,
                        // opening the output stream below throws, and the catch emits Error.
                        if (!fileDirectory.exists()) {
                            fileDirectory.mkdirs()
                        }

                        // An existing file with this name is truncated and overwritten by
                        // outputStream().
                        val file = File(fileDirectory, fileName)

                        try {
                            // use closes both the input and output streams even when the copy
                            // throws.
                            response.body()?.byteStream()?.use { inputStream ->
                                file.outputStream().use { outputStream ->
                                    val contentLength: Long = response.body()?.contentLength() ?: 0
                                    // readLength counts the bytes written so far and is the
                                    // numerator of the percentage. contentLength is -1 when the
                                    // server gives no length, and 0 for a null body. Either value
                                    // turns progress off.
                                    var readLength = 0L

                                    // DEFAULT_BUFFER_SIZE is the Kotlin standard library constant
                                    // of 8192 bytes, so each read moves at most that many bytes.
                                    var dataCapacity = DEFAULT_BUFFER_SIZE
                                    val data = ByteArray(dataCapacity)

                                    // The first read happens before the loop, so an empty body
                                    // returns -1 at once and nothing is written.
                                    var bytes = inputStream.read(data)

                                    // Copies the body to the file and reports progress in percent
                                    while (bytes >= 0) {
                                        // After a read, only the first bytes entries of data are
                                        // valid, so the write is bounded by that count.
                                        outputStream.write(data, 0, bytes)
                                        readLength += bytes
                                        // The next chunk is read before progress is emitted, but
                                        // progress uses readLength, which covers only bytes
                                        // already written.
                                        bytes = inputStream.read(data)

                                        // With no known length, no Loading items are emitted, and
                                        // the download goes straight to Document.
                                        if (contentLength > 0) {
                                            // Multiplying before dividing keeps precision in Long
                                            // arithmetic. With contentLength 20000, reads of 8192,
                                            // 8192 and 3616 bytes give 40, 81 and 100.
                                            val progress = (100 * readLength / contentLength).toInt()

                                            emitter.onNext(TicketAttachmentState.Loading(progress))
                                        }
                                    }
                                }
                            }

                            // Document carries the written file after both streams have been
                            // closed by use.
                            emitter.onNext(TicketAttachmentState.Document(file))
                            response.body()?.byteStream()?.close()
                        } catch (ex: Exception) {
                            // I/O failures in this branch, such as an unopenable file or a broken
                            // stream, are emitted as an Error item.
                            emitter.onNext(TicketAttachmentState.Error(ErrorData.fromException(ex)))
                        }
                    } else -> {
                        // An unrecognised content type leaves the body unread, so it is closed
                        // here to release the underlying connection, as OkHttp requires for every
                        // body.
                        response.body()?.close()
                        val exception = IllegalStateException("Invalid response header")
                        emitter.onNext(TicketAttachmentState.Error(ErrorData.fromException(exception)))
                    }
                }

                // Every branch falls through to here, so a subscriber sees completion after the
                // last state item.
                emitter.onComplete()
            }
        }
    }

    /**
     * Addresses the document by documentId alone, unlike deleteDocument, and returns the document
     * from ReadDocumentResponse.
     */
    override fun readDocument(documentId: String): Single<FallibleInstance<MessageDocumentDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/readDocument")

        return performRequest(url, BaseDataSource.ResponseMapper.Map(ReadDocumentResponse::document),
            true) { resolvedUrl ->

            service.readDocument(
                url = resolvedUrl,
                request = ReadDocumentRequest(
                    documentId = documentId,
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    deviceInfo = deviceInfo
                )
            )
        }
    }

    /**
     * Takes no arguments, and the request carries only the identity fields.
     */
    override fun getUnreadTicketIdList(): Single<FallibleInstance<UnreadTicketIdsDTO>> {
        val url = requireUrl("clientsapi", "clientSupport/getUnreadTicketIdList")

        // tickets becomes a Set, so repeated ids collapse, while count is copied unchanged. For
        // example, tickets [a, a, b] with count 3 gives a set of two ids and a count of 3.
        return performRequest(url, BaseDataSource.ResponseMapper.Map { response: UnreadTicketIdResponse ->
            UnreadTicketIdsDTO(response.count, response.tickets.toSet())
        }, true) { resolvedUrl ->

            service.getUnreadTicketIdList(
                url = resolvedUrl,
                request = UnreadTicketIdRequest(
                    clientId = getClientIdOrFail(),
                    fsid = getFsidOrFail(),
                    platform = deviceInfo
                )
            )
        }
    }

    /**
     * Each constant lists the media-type substrings that select it when getDocument reads the
     * Content-Type header.
     */
    enum class DocumentType(val headerValues: List<String>) {
        ERROR(listOf("application/json")),
        IMAGE(listOf("image/jpeg", "image/png")),
        PDF(listOf("application/pdf"));

        companion object {
            // Picks the type whose header values occur in the Content-Type header
            fun fromString(value: String): DocumentType? {
                // values() keeps declaration order, so ERROR is tested first, then IMAGE, then
                // PDF, and the first match wins. The test is a case-sensitive substring check:
                // "application/json; charset=UTF-8" gives ERROR, "image/png" gives IMAGE, and
                // "Image/PNG" or "text/html" give null.
                return values().find { type ->
                    type.headerValues.any { headerValue ->  value.contains(headerValue) }
                }
            }
        }
    }

    private interface TicketsApi {
        @POST
        fun getTemplates(@Url url: String, @Body request: GetTemplatesRequest): Single<GetTemplatesResponse>

        @POST
        fun getTickets(@Url url: String, @Body request: GetTicketsRequest): Single<GetTicketsResponse>

        @POST
        fun getTicket(@Url url: String, @Body request: GetTicketRequest): Single<GetTicketResponse>

        @POST
        fun createTicket(@Url url: String, @Body request: CreateTicketRequest): Single<CreateTicketResponse>

        @POST
        fun updateTicket(@Url url: String, @Body request: UpdateTicketRequest): Single<UpdateTicketResponse>

        @POST
        fun publishTicket(@Url url: String, @Body request: PublishTicketRequest): Single<PublishTicketResponse>

        @POST
        fun deleteTicket(@Url url: String, @Body request: DeleteTicketRequest): Single<DeleteTicketResponse>

        @POST
        fun closeTicket(@Url url: String, @Body request: CloseTicketRequest): Single<CloseTicketResponse>

        @POST
        fun createMessage(@Url url: String, @Body request: CreateMessageRequest): Single<CreateMessageResponse>

        @POST
        fun updateMessage(@Url url: String, @Body request: UpdateMessageRequest): Single<UpdateMessageResponse>

        @POST
        fun sendMessage(@Url url: String, @Body request: SendMessageRequest): Single<SendMessageResponse>

        @POST
        fun readMessage(@Url url: String, @Body request: ReadMessageRequest): Single<ReadMessageResponse>

        @POST
        fun deleteMessage(@Url url: String, @Body request: DeleteMessageRequest): Single<DeleteMessageResponse>

        @Multipart
        @POST
        fun attachDocument(@Url url: String, @Part("parameters") parameters: @JvmSuppressWildcards Map<String, Any>, @Part filePart: MultipartBody.Part): Single<AttachDocumentResponse>

        @POST
        fun deleteDocument(@Url url: String, @Body request: DeleteDocumentRequest): Single<DeleteDocumentResponse>

        /**
         * Response<ResponseBody> keeps the headers and leaves the body unparsed, which getDocument
         * needs for the Content-Type check and for streaming to disk.
         */
        @POST
        fun getDocument(@Url url: String, @Body request: GetDocumentRequest): Single<Response<ResponseBody>>

        @POST
        fun readDocument(@Url url: String, @Body request: ReadDocumentRequest): Single<ReadDocumentResponse>

        @POST
        fun getUnreadTicketIdList(@Url url: String, @Body request: UnreadTicketIdRequest): Single<UnreadTicketIdResponse>
    }
}
