/*
 * Turns ticket, template, unread-id, message and document DTOs from ITicketsDataSource into domain
 * objects, and keeps a local folder of ticket documents. Ticket reads zip three sources (the
 * ticket call, templates read cache-first with the network used on a miss, and unread ids) and
 * report the first Error, checking tickets, then templates, then unread ids. Ticket writes go
 * through attachFiles, which creates an empty message and uploads each file into it via
 * TicketAttachmentsStep. They then go through mapTicket, which reads templates again to build the
 * domain Ticket. The last successful unread-ids response is kept in memory as a fallback.
 */
package com.meldalor.tickets.commons.domain.repository

import android.app.Application
import com.welmedor.rtparser.base.impl.RTParser
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.tickets.api.domain.FullTicket
import com.meldalor.tickets.api.domain.MessageDocument
import com.meldalor.tickets.api.domain.TemplateItem
import com.meldalor.tickets.api.domain.Ticket
import com.meldalor.tickets.api.domain.TicketFieldValue
import com.meldalor.tickets.api.domain.TicketMessage
import com.meldalor.tickets.api.domain.UnreadTicketIds
import com.meldalor.tickets.api.domain.model.TicketAttachmentState
import com.meldalor.tickets.api.domain.repository.ITicketsRepository
import com.meldalor.tickets.commons.domain.internal.ITicketsCache
import com.meldalor.tickets.commons.domain.internal.TicketsMapperDomainToDto
import com.meldalor.tickets.commons.domain.internal.TicketsMapperDtoToDomain
import com.meldalor.tickets.commons.network.ITicketsDataSource
import com.meldalor.tickets.commons.network.dto.TemplateDTO
import com.meldalor.tickets.commons.network.dto.TemplateGroupDTO
import com.meldalor.tickets.commons.network.dto.TicketDTO
import com.meldalor.tickets.commons.network.dto.TicketObjectsDTO
import com.meldalor.tickets.commons.network.dto.UnreadTicketIdsDTO
import com.meldalor.tickets.commons.network.version.Versioned
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import javax.inject.Inject

/**
 * appMetaInfo and application are used only while constructing, to build the mapper and the
 * documents folder; they are not stored.
 */
internal class TicketsRepository @Inject constructor(
    private val ticketsDataSource: ITicketsDataSource,
    private val ticketsCache: ITicketsCache,
    private val schedulerProvider: ISchedulerProvider,
    appMetaInfo: IAppMetaInfo,
    application: Application
) : ITicketsRepository {

    /**
     * Folder under the app cache directory. attachDocument creates it on demand, and
     * downloadDocument treats a file already present here as already downloaded.
     */
    private val fileDirectory = File(application.cacheDir.absolutePath, "ticket_chat")

    private val dtoToDomain = TicketsMapperDtoToDomain(
        rtParser = RTParser(
            RTConfig.DivTreatment.DiscardStrategy.KEEP_ALL,
            true
        ),
        appMetaInfo = appMetaInfo
    )
    private val domainToDto = TicketsMapperDomainToDto()

    /**
     * Starts null and lives only as long as this repository instance; it is read only when the
     * caller asks for a fallback.
     */
    private var lastKnownUnreadTicketIdsDto: UnreadTicketIdsDTO? = null

    /**
     * The doOnSuccess here is the Rx success signal, which also fires for a FallibleInstance
     * Error. The cache field is refreshed before map runs, so the fallback always sees the newest
     * value.
     */
    private fun getUnreadTicketIdDto(
        returnLastKnownValueOnFail: Boolean
    ): Single<FallibleInstance<UnreadTicketIdsDTO>> =
        ticketsDataSource.getUnreadTicketIdList().doOnSuccess {
            // Only a FallibleInstance Success replaces the stored value; an Error leaves the
            // previous one in place.
            if (it is FallibleInstance.Success) {
                lastKnownUnreadTicketIdsDto = it.instance
            }
        }.map {
            when (it) {
                is FallibleInstance.Error -> {
                    if (returnLastKnownValueOnFail) {
                        // With nothing cached yet, the original Error is returned.
                        lastKnownUnreadTicketIdsDto?.asFallibleInstance() ?: it
                    } else {
                        it
                    }
                }
                is FallibleInstance.Success -> it
            }
        }

    /**
     * noCache clears the template cache first, so the lookup misses and reloads from the network.
     * Only a network Success is written to the cache; an Error is returned uncached, so the next
     * call tries the network again.
     */
    private fun getTemplateDtos(noCache: Boolean = false): Single<FallibleInstance<List<TemplateGroupDTO>>> {
        // This local function shadows the outer one, so the calls below resolve to this
        // no-argument version rather than recursing into the outer method.
        fun getTemplateDtos(): Single<FallibleInstance<List<TemplateGroupDTO>>> {
            return ticketsCache.readTemplates().flatMap { cachedTemplatesOpt ->
                val cachedTemplates = cachedTemplatesOpt.toNullable()
                if (cachedTemplates == null) {
                    ticketsDataSource.getTemplates(false).flatMap { templatesInstance ->
                        when (templatesInstance) {
                            is FallibleInstance.Error -> {
                                Single.just<FallibleInstance<List<TemplateGroupDTO>>>(templatesInstance)
                            }
                            is FallibleInstance.Success -> {
                                // andThen emits the templates only after the cache write
                                // completes; a failed write surfaces as onError instead of the
                                // templates.
                                ticketsCache.writeTemplates(templatesInstance.instance)
                                    .andThen(Single.just<FallibleInstance<List<TemplateGroupDTO>>>(templatesInstance))
                            }
                        }
                    }
                } else {
                    Single.just(cachedTemplates.asFallibleInstance())
                }
            }
        }
        return if (noCache) {
            ticketsCache.clearTemplates().andThen(getTemplateDtos())
        } else {
            getTemplateDtos()
        }
    }

    /**
     * The data source call is subscribed on the IO scheduler and mapped on the computation
     * scheduler. onErrorReturn turns a thrown error into a FallibleInstance value, so subscribers
     * are not sent onError.
     */
    override fun getUnreadTicketIds(
        returnLastKnownValueOnFail: Boolean
    ): Single<FallibleInstance<UnreadTicketIds>> = getUnreadTicketIdDto(returnLastKnownValueOnFail)
        .subscribeOn(schedulerProvider.ioScheduler)
        .observeOn(schedulerProvider.computationScheduler)
        .mapInstance {
            dtoToDomain.mapUnreadTicketIds(it).asFallibleInstance()
        }
        .onErrorReturn {
            it.asFallibleInstance()
        }

    /**
     * Always reads templates cache-first. excludeHiddenTemplates is only passed to the mapper and
     * never forces a reload.
     */
    override fun getTemplates(
        excludeHiddenTemplates: Boolean
    ): Single<FallibleInstance<List<TemplateItem>>> = getTemplateDtos().map {
        when (it) {
            is FallibleInstance.Error -> {
                FallibleInstance.Error(it.errorData)
            }
            is FallibleInstance.Success -> {
                FallibleInstance.Success(
                    dtoToDomain.mapTemplateGroups(it.instance, excludeHiddenTemplates)
                )
            }
        }
    }

    /**
     * Flattens the group tree depth-first. Each group adds its own templates (null counts as
     * empty) followed by all of its descendants' templates. Example: group A holding t1 with child
     * B holding t2, then group C holding t3, gives [t1, t2, t3].
     */
    private fun extractTemplates(groups: List<TemplateGroupDTO>): List<TemplateDTO> {
        return buildList {
            groups.forEach { group ->
                addAll(group.templates.orEmpty() + extractTemplates(group.children))
            }
        }
    }

    /**
     * Only the template source honours noCache. The ticket list request always passes version "0".
     * Unread ids are fetched without the cached fallback, so a failed unread-ids call fails the
     * whole result.
     */
    override fun getTickets(noCache: Boolean): Single<FallibleInstance<List<Ticket>>> {
        val ticketsDtoSingle = ticketsDataSource.getTickets(version = "0")
        val templatesDtoSingle = getTemplateDtos(noCache)
        val unreadTicketIdsSingle = getUnreadTicketIdDto(returnLastKnownValueOnFail = false)

        // zip waits for all three sources. Among FallibleInstance Errors, the tickets one is
        // reported first, then templates, then unread ids; an onError from any source fails the
        // zip.
        return Single.zip(
            ticketsDtoSingle, templatesDtoSingle, unreadTicketIdsSingle
        ) { ticketsDtoInstance, templatesDtoInstance, unreadIdsDtoInstance ->
            val ticketsWithTemplates: FallibleInstance<Pair<Versioned<List<TicketDTO>>, List<TemplateGroupDTO>>> =
                when (ticketsDtoInstance) {
                    is FallibleInstance.Error -> FallibleInstance.Error(ticketsDtoInstance.errorData)
                    is FallibleInstance.Success -> when (templatesDtoInstance) {
                        is FallibleInstance.Error -> FallibleInstance.Error(templatesDtoInstance.errorData)
                        is FallibleInstance.Success ->
                            Pair(ticketsDtoInstance.instance, templatesDtoInstance.instance).asFallibleInstance()
                    }
                }
            val versionedTickets: FallibleInstance<Versioned<List<Ticket>>> = when (ticketsWithTemplates) {
                is FallibleInstance.Error -> FallibleInstance.Error(ticketsWithTemplates.errorData)
                is FallibleInstance.Success -> when (unreadIdsDtoInstance) {
                    is FallibleInstance.Error -> FallibleInstance.Error(unreadIdsDtoInstance.errorData)
                    is FallibleInstance.Success -> {
                        val (wrappedTicketDtos, templateDtos) = ticketsWithTemplates.instance
                        val unreadTicketIdsDto = unreadIdsDtoInstance.instance
                        // Templates are flattened once so that each ticket's templateId can be
                        // matched at any depth of the group tree.
                        val templates = extractTemplates(templateDtos)

                        // mapNotNull drops tickets for which the mapper returns null, so the list
                        // can be shorter than the response. A ticket whose templateId matches no
                        // template is still mapped, with a null type and group.
                        val tickets = wrappedTicketDtos.data.mapNotNull { ticketDto ->
                            val typeDto = templates.find { it.objectId == ticketDto.templateId }
                            val groupDto = templateDtos.findParentOf(typeDto?.objectId)
                            dtoToDomain.mapTicket(
                                ticketDto,
                                typeDto,
                                groupDto,
                                unreadTicketIdsDto
                            )
                        }
                        // The response version is carried through here but is dropped by the map
                        // below, which returns only the list.
                        Versioned(
                            data = tickets,
                            version = wrappedTicketDtos.version
                        ).asFallibleInstance()
                    }
                }
            }
            versionedTickets
        }.map {
            when (it) {
                is FallibleInstance.Error -> {
                    FallibleInstance.Error(it.errorData)
                }
                is FallibleInstance.Success -> {
                    FallibleInstance.Success(it.instance.data)
                }
            }
        }
    }

    /**
     * Same zip and error order as getTickets, except that templates are always read cache-first.
     * The full ticket is mapped with fileDirectory passed in.
     */
    override fun getTicket(ticketId: String): Single<FallibleInstance<FullTicket>> {
        val ticketDtoSingle = ticketsDataSource.getTicket(version = "0", id = ticketId)
        val templatesDtoSingle = getTemplateDtos()
        val unreadIdsDtoSingle = getUnreadTicketIdDto(returnLastKnownValueOnFail = false)
        return Single.zip(
            ticketDtoSingle, templatesDtoSingle, unreadIdsDtoSingle
        ) { ticketDtoInstance, templatesDtoInstance, unreadIdsDtoInstance ->
            val ticketWithTemplates: FallibleInstance<Pair<Versioned<TicketObjectsDTO>, List<TemplateGroupDTO>>> =
                when (ticketDtoInstance) {
                    is FallibleInstance.Error -> FallibleInstance.Error(ticketDtoInstance.errorData)
                    is FallibleInstance.Success -> when (templatesDtoInstance) {
                        is FallibleInstance.Error -> FallibleInstance.Error(templatesDtoInstance.errorData)
                        is FallibleInstance.Success ->
                            Pair(ticketDtoInstance.instance, templatesDtoInstance.instance).asFallibleInstance()
                    }
                }
            val fullTicket: FallibleInstance<FullTicket> = when (ticketWithTemplates) {
                is FallibleInstance.Error -> FallibleInstance.Error(ticketWithTemplates.errorData)
                is FallibleInstance.Success -> when (unreadIdsDtoInstance) {
                    is FallibleInstance.Error -> FallibleInstance.Error(unreadIdsDtoInstance.errorData)
                    is FallibleInstance.Success -> {
                        val (wrappedTicketDto, templateDtos) = ticketWithTemplates.instance
                        val unreadIdsDto = unreadIdsDtoInstance.instance
                        val templates = extractTemplates(templateDtos)
                        // A null ticket or an unmatched templateId leaves typeDto null, which
                        // skips the parent-group search below.
                        val typeDto = templates.find { it.objectId == wrappedTicketDto.data.ticket?.templateId }
                        val typeParentGroupDto = typeDto?.let {
                            templateDtos.findParentOf(it.objectId)
                        }
                        dtoToDomain.mapFullTicket(
                            wrappedTicketDto.data,
                            typeDto,
                            typeParentGroupDto,
                            unreadIdsDto,
                            fileDirectory = fileDirectory
                        ).asFallibleInstance()
                    }
                }
            }
            fullTicket
        }
    }

    /**
     * Builds the domain Ticket from a write result by reading templates cache-first and matching
     * the ticket's templateId. Unread state is not fetched; an UnreadTicketIdsDTO with an empty id
     * set is passed instead. If the mapper returns null, the Single signals onError with
     * NullPointerException rather than producing a FallibleInstance Error.
     */
    private fun Single<FallibleInstance<TicketDTO>>.mapTicket(): Single<FallibleInstance<Ticket>> {
        return flatMapInstance { ticketDto ->
            getTemplateDtos().flatMapInstance { templateDtos ->
                val types = extractTemplates(templateDtos)
                val typeDto = types.find { type -> type.objectId == ticketDto.templateId }
                val typeParentGroupDto = typeDto?.let { dto ->
                    templateDtos.findParentOf(dto.objectId)
                }
                dtoToDomain.mapTicket(
                    ticketDto,
                    typeDto,
                    typeParentGroupDto,
                    UnreadTicketIdsDTO(0, emptySet())
                )?.let { ticket -> Single.just(ticket.asFallibleInstance()) }
                    ?: Single.error<FallibleInstance<Ticket>>(NullPointerException())
            }
        }
    }

    /**
     * Order of steps: create the ticket, upload any attachments into a new message, switch
     * schedulers, then map. Field values are converted to DTOs before the request.
     */
    override fun createTicket(
        templateName: String,
        description: String,
        fields: List<TicketFieldValue>,
        attachedFiles: List<File>
    ): Single<FallibleInstance<Ticket>> {
        val fieldDtos = fields.map { domainToDto.mapTicketFieldValue(it) }
        val createTicketSingle = ticketsDataSource.createTicket(
            templateName,
            description = description,
            fields = fieldDtos
        ).attachFiles(attachedFiles)
        // The switch comes after creation and uploads, so the template lookup and mapping in
        // mapTicket run on the computation scheduler.
        val mappedTicketSingle = createTicketSingle.observeOn(
            schedulerProvider.computationScheduler
        )
        return mappedTicketSingle.mapTicket()
    }

    /**
     * Same sequence as createTicket, applied to an existing ticket id.
     */
    override fun updateTicket(
        ticketId: String,
        description: String,
        fields: List<TicketFieldValue>,
        attachedFiles: List<File>
    ): Single<FallibleInstance<Ticket>> {
        val fieldDtos = fields.map { domainToDto.mapTicketFieldValue(it) }
        val updateTicketSingle = ticketsDataSource.updateTicket(
            id = ticketId,
            description = description,
            fields = fieldDtos
        ).attachFiles(attachedFiles)
        return updateTicketSingle.observeOn(
            schedulerProvider.computationScheduler
        ).mapTicket()
    }

    // Files are uploaded as documents of a new message in the ticket
    private fun Single<FallibleInstance<TicketDTO>>.attachFiles(
        files: List<File>
    ): Single<FallibleInstance<TicketDTO>> = flatMapInstance { updatedTicket ->
        if (files.isEmpty()) {
            // With no files, the ticket passes through and no message is created.
            Single.just(updatedTicket.asFallibleInstance())
        } else {
            // The message is created with empty text and is not sent here. The step returns the
            // ticket as it was before the uploads, not a refreshed copy.
            createMessage(updatedTicket.objectId, "").flatMapInstance(
                TicketAttachmentsStep(
                    attachedFiles = files,
                    repository = this@TicketsRepository,
                    ticket = updatedTicket
                )
            )
        }
    }

    /**
     * Publish, close and delete each map the ticket DTO returned by the server through mapTicket,
     * so each of them also needs the templates to succeed.
     */
    override fun publishTicket(ticketId: String): Single<FallibleInstance<Ticket>> =
        ticketsDataSource.publishTicket(id = ticketId).observeOn(
            schedulerProvider.computationScheduler
        ).mapTicket()

    override fun closeTicket(ticketId: String): Single<FallibleInstance<Ticket>> =
        ticketsDataSource.closeTicket(id = ticketId)
            .observeOn(schedulerProvider.computationScheduler)
            .mapTicket()

    override fun deleteTicket(ticketId: String): Single<FallibleInstance<Ticket>> =
        ticketsDataSource.deleteTicket(id = ticketId)
            .observeOn(schedulerProvider.computationScheduler)
            .mapTicket()

    /**
     * The message calls below share one shape: the data source call, a switch to the computation
     * scheduler, then mapMessage. An Error is rebuilt with the same errorData because its type
     * parameter changes.
     */
    override fun createMessage(ticketId: String, messageText: String): Single<FallibleInstance<TicketMessage>> =
        ticketsDataSource.createMessage(
            ticketId = ticketId,
            description = messageText
        ).observeOn(schedulerProvider.computationScheduler).map {
            when (it) {
                is FallibleInstance.Error -> FallibleInstance.Error(it.errorData)
                is FallibleInstance.Success -> FallibleInstance.Success(
                    dtoToDomain.mapMessage(it.instance)
                )
            }
        }

    override fun sendMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessage>> =
        ticketsDataSource.sendMessage(
            ticketId = ticketId,
            messageId = messageId
        ).observeOn(schedulerProvider.computationScheduler).map {
            when (it) {
                is FallibleInstance.Error -> FallibleInstance.Error(it.errorData)
                is FallibleInstance.Success -> FallibleInstance.Success(
                    dtoToDomain.mapMessage(it.instance)
                )
            }
        }

    override fun updateMessage(
        ticketId: String,
        messageId: String,
        messageText: String
    ): Single<FallibleInstance<TicketMessage>> =
        ticketsDataSource.updateMessage(
            ticketId = ticketId,
            messageId = messageId,
            description = messageText
        ).observeOn(schedulerProvider.computationScheduler).map {
            when (it) {
                is FallibleInstance.Error -> FallibleInstance.Error(it.errorData)
                is FallibleInstance.Success -> FallibleInstance.Success(
                    dtoToDomain.mapMessage(it.instance)
                )
            }
        }

    override fun readMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessage>> =
        ticketsDataSource.readMessage(
            ticketId = ticketId,
            messageId = messageId
        ).observeOn(schedulerProvider.computationScheduler).map {
            when (it) {
                is FallibleInstance.Error -> FallibleInstance.Error(it.errorData)
                is FallibleInstance.Success -> FallibleInstance.Success(
                    dtoToDomain.mapMessage(it.instance)
                )
            }
        }

    override fun deleteMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessage>> =
        ticketsDataSource.deleteMessage(
            ticketId = ticketId,
            messageId = messageId
        ).observeOn(schedulerProvider.computationScheduler).map {
            when (it) {
                is FallibleInstance.Error -> FallibleInstance.Error(it.errorData)
                is FallibleInstance.Success -> FallibleInstance.Success(
                    dtoToDomain.mapMessage(it.instance)
                )
            }
        }

    /**
     * The uploaded document is mapped together with the source file. On Success, the file is
     * copied into fileDirectory under its own name so that downloadDocument finds it locally. An
     * existing file with that name is kept and not overwritten.
     */
    override fun attachDocument(
        ticketId: String,
        messageId: String,
        file: File
    ): Single<FallibleInstance<MessageDocument>> = ticketsDataSource.attachDocument(
        ticketId = ticketId,
        messageId = messageId,
        file = file
    ).observeOn(schedulerProvider.computationScheduler).map {
        when (it) {
            is FallibleInstance.Error -> FallibleInstance.Error(it.errorData)
            is FallibleInstance.Success -> {
                val document = dtoToDomain.mapDocument(it.instance, true, file)
                FallibleInstance.Success(document)
            }
        }
    }.doOnSuccess {
        // doOnSuccess also fires for a FallibleInstance Error, so the copy is guarded here. An
        // exception from mkdirs or copyTo turns the result into onError even though the upload
        // succeeded.
        if (it !is FallibleInstance.Success) return@doOnSuccess
        if (!fileDirectory.exists()) fileDirectory.mkdirs()
        val attachedFile = File(fileDirectory, file.name)
        if (!attachedFile.exists()) file.copyTo(attachedFile)
    }

    override fun deleteDocument(
        ticketId: String,
        messageId: String,
        documentId: String
    ): Single<FallibleInstance<MessageDocument>> =
        ticketsDataSource.deleteDocument(
            ticketId = ticketId,
            messageId = messageId,
            documentId = documentId
        ).observeOn(schedulerProvider.computationScheduler).map {
            when (it) {
                is FallibleInstance.Error -> FallibleInstance.Error(it.errorData)
                is FallibleInstance.Success -> {
                    // No local file is involved in a deletion, so the mapper gets null for the
                    // file.
                    val document = dtoToDomain.mapDocument(it.instance, true, null)
                    FallibleInstance.Success(document)
                }
            }
        }

    /**
     * Only the last path segment of fileName is used, so "a/b/report.pdf" resolves to
     * ticket_chat/report.pdf. If that file exists, a single Document state is emitted without a
     * network call. Otherwise the data source downloads into fileDirectory, and its states are
     * observed on the computation scheduler.
     */
    override fun downloadDocument(
        documentId: String,
        fileName: String
    ): Observable<TicketAttachmentState> {
        val downloadedFile = File(fileDirectory, File(fileName).name)
        return if (downloadedFile.exists()) {
            Observable.fromCallable { TicketAttachmentState.Document(downloadedFile) }
        } else {
            ticketsDataSource.getDocument(
                id = documentId,
                directory = fileDirectory,
                fileName = downloadedFile.name
            ).observeOn(schedulerProvider.computationScheduler)
        }
    }

    /**
     * The response value is discarded; only completion or an error reaches the caller.
     */
    override fun markDocumentAsRead(documentId: String): Completable =
        ticketsDataSource.readDocument(id = documentId).ignoreElement()

    /**
     * Returns the group that directly holds the template with this id, searching each group's
     * descendants before the groups at this level. Example: [A], where A holds t1 and A's child B
     * holds t2. For t2, the search inside A's children returns B. For t1, no descendant matches,
     * so A is returned. A null id returns null.
     */
    private fun List<TemplateGroupDTO>.findParentOf(templateItemId: String?): TemplateGroupDTO? {
        if (templateItemId == null) {
            return null
        }
        forEach { templateDto ->
            templateDto.children.findParentOf(templateItemId)?.let {
                return it
            }
        }
        return find {
            it.templates?.any { template ->
                template.objectId == templateItemId
            } == true
        }
    }
}
