/*
 * Converts network DTOs for support tickets into domain objects: ticket summaries, template trees,
 * per-field values, messages, documents and the related objects of a full ticket. mapFullTicket is
 * the widest path: it maps the ticket through mapTicket, resolves each field value against the
 * template's field definitions via mapTicketField and mapTemplateField, maps messages, and
 * attaches each document to its message from the same response. mapTemplateGroups recurses through
 * mapTemplateGroup to lift virtual groups' contents into their parent's level and drop groups left
 * without templates. The class keeps no mutable state between calls.
 */
package com.meldalor.tickets.commons.domain.internal

import com.welmedor.rtparser.base.api.IRTParser
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.tickets.api.domain.ClubInfo
import com.meldalor.tickets.api.domain.FullTicket
import com.meldalor.tickets.api.domain.LoyaltyActionInfo
import com.meldalor.tickets.api.domain.MessageDocument
import com.meldalor.tickets.api.domain.OperationInfo
import com.meldalor.tickets.api.domain.TemplateField
import com.meldalor.tickets.api.domain.TemplateItem
import com.meldalor.tickets.api.domain.Ticket
import com.meldalor.tickets.api.domain.TicketFieldValue
import com.meldalor.tickets.api.domain.TicketMessage
import com.meldalor.tickets.api.domain.TicketState
import com.meldalor.tickets.api.domain.UnreadTicketIds
import com.meldalor.tickets.commons.network.dto.MessageDocumentDTO
import com.meldalor.tickets.commons.network.dto.TemplateDTO
import com.meldalor.tickets.commons.network.dto.TemplateGroupDTO
import com.meldalor.tickets.commons.network.dto.TicketDTO
import com.meldalor.tickets.commons.network.dto.TicketFieldValueDTO
import com.meldalor.tickets.commons.network.dto.TicketMessageDTO
import com.meldalor.tickets.commons.network.dto.TicketObjectsDTO
import com.meldalor.tickets.commons.network.dto.UnreadTicketIdsDTO
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * rtParser is used only by mapMessage for rich-text bodies, and appMetaInfo only by
 * mapTemplateField to choose between throwing and skipping an unknown field kind.
 */
internal class TicketsMapperDtoToDomain(
    private val rtParser: IRTParser,
    private val appMetaInfo: IAppMetaInfo
) {

    /**
     * Caption falls back to an empty string without a template, while parentCaption is null both
     * when there is no parent group and when that group is virtual. The two limits are null when
     * either the template or its settings are absent. A ticket counts as unread when its objectId
     * appears in the unread ticket collection.
     */
    fun mapTicket(
        ticketDto: TicketDTO,
        templateDto: TemplateDTO?,
        parentTemplateGroupDto: TemplateGroupDTO?,
        unreadTicketIdsDto: UnreadTicketIdsDTO
    ): Ticket {
        return Ticket(
            id = ticketDto.objectId,
            templateId = ticketDto.templateId,
            hasExistingTemplate = templateDto != null,
            caption = templateDto?.caption ?: "",
            parentCaption = parentTemplateGroupDto?.takeIf { !it.virtualGroup }?.caption,
            description = ticketDto.description,
            createdDate = ticketDto.createTime,
            lastActivityDate = ticketDto.lastActivityTime,
            state = mapState(state = ticketDto.state),
            maxTicketMessagesCount = templateDto?.settings?.maxTicketMessagesCount,
            maxMessageDocumentsCount = templateDto?.settings?.maxMessageDocumentsCount,
            hasUnreadMessages = ticketDto.objectId in unreadTicketIdsDto.tickets
        )
    }

    /**
     * Returns null for tickets excluded by the flags, otherwise the same Ticket as the
     * four-argument overload.
     */
    fun mapTicket(
        dto: TicketDTO,
        templateDto: TemplateDTO?,
        parentTemplateGroupDto: TemplateGroupDTO?,
        unreadTicketIdsDto: UnreadTicketIdsDTO,
        excludeDeleted: Boolean = false,
        excludeDraft: Boolean = false,
    ): Ticket? {
        if (excludeDeleted && dto.deleted) return null
        // A state string that mapState does not know becomes null, so such a ticket is never
        // dropped as a draft.
        if (excludeDraft && mapState(state = dto.state) == TicketState.DRAFT) return null
        // With exactly four arguments Kotlin resolves to the overload without defaults, so this
        // does not recurse.
        return mapTicket(dto, templateDto, parentTemplateGroupDto, unreadTicketIdsDto)
    }

    /**
     * Unknown strings and null both map to null. Note that "userSide" yields OPERATOR_SIDE.
     */
    private fun mapState(state: String?): TicketState? = when (state) {
        "closed" -> TicketState.CLOSED
        "inProgress" -> TicketState.IN_PROGRESS
        "userSide" -> TicketState.OPERATOR_SIDE
        "draft" -> TicketState.DRAFT
        "clientSide" -> TicketState.CLIENT_SIDE
        else -> null
    }

    /**
     * Each group may expand to zero, one or many items, so results are flattened and the whole
     * level sorted together. Example: a virtual group holding templates A (sortOrder 2) and B (1)
     * next to a real group G (0) yields G, B, A.
     */
    fun mapTemplateGroups(
        dtos: List<TemplateGroupDTO>,
        excludeHiddenTemplates: Boolean
    ): List<TemplateItem> = dtos.map { mapTemplateGroup(it, excludeHiddenTemplates) }
        .flatten()
        .sortedBy { it.sortOrder }

    private fun mapTemplateGroup(
        dto: TemplateGroupDTO,
        excludeHiddenTemplates: Boolean
    ): List<TemplateItem> {
        // Subgroups come first, already sorted by the recursive call, and templates follow in DTO
        // order. Only the parent level's sort reorders them together.
        val children: List<TemplateItem> = buildList {
            addAll(mapTemplateGroups(dto.children, excludeHiddenTemplates))
            addAll(
                dto.templates
                    .orEmpty()
                    .mapNotNull { mapTemplate(it, excludeHiddenTemplates) }
            )
        }
        return when {
            // all on an empty list is true, so a group with no children is dropped, as is one
            // holding only groups that would be excluded. A single template anywhere below keeps
            // the group.
            children.all { it.mustBeExcluded() } -> emptyList()
            // A real group wraps its children, while a virtual group returns them bare so the
            // caller's flatten splices them into its own level.
            !dto.virtualGroup -> listOf(
                TemplateItem.Group(
                    id = dto.objectId,
                    parentObjectId = dto.parent,
                    caption = dto.caption,
                    sortOrder = dto.sortOrder,
                    children = children,
                )
            )

            else -> children
        }
    }

    /**
     * Recursive check: templates are never excluded, and a group is excluded when empty or when
     * every child is excluded.
     */
    private fun TemplateItem.mustBeExcluded(): Boolean = when (this) {
        is TemplateItem.Group -> children.isEmpty() || children.all { it.mustBeExcluded() }
        is TemplateItem.Template -> false
    }

    /**
     * hidden being null counts as not hidden, so such templates are always kept.
     */
    private fun mapTemplate(dto: TemplateDTO, excludeHiddenTemplates: Boolean): TemplateItem.Template? {
        if (excludeHiddenTemplates && dto.hidden == true &&
            // these templates are kept even when hidden
            dto.templateName !in listOf("verification", "promoVIP")
        ) {
            return null
        }
        // The two boolean flags come from marker strings in tags and are false when tags is null.
        // A missing description becomes an empty string.
        return TemplateItem.Template(
            id = dto.objectId,
            caption = dto.caption,
            sortOrder = dto.sortOrder,
            name = dto.templateName,
            fields = dto.fields.mapNotNull { mapTemplateField(it) },
            maxTicketMessagesCount = dto.settings?.maxTicketMessagesCount,
            maxMessageDocumentsCount = dto.settings?.maxMessageDocumentsCount,
            isHidden = dto.hidden ?: false,
            descriptionCaption = dto.settings?.descriptionCaption,
            hasNoDescription = dto.tags?.contains("hasNoDescription") ?: false,
            attachmentRequired = dto.tags?.contains("attachmentRequired") ?: false,
            description = dto.description ?: ""
        )
    }

    /**
     * valueKind codes "1" to "6" select the field subtype. In debug builds an unknown code throws;
     * otherwise it yields null, which drops the field from a template and makes mapTicketField
     * return null.
     */
    private fun mapTemplateField(dto: TemplateDTO.Field): TemplateField? = when (dto.valueKind) {
        "1" -> TemplateField.Bet(dto.fieldId, dto.caption, dto.description, dto.isOptional)
        "2" -> TemplateField.Operation(dto.fieldId, dto.caption, dto.description, dto.isOptional)
        "3" -> TemplateField.Club(dto.fieldId, dto.caption, dto.description, dto.isOptional)
        "4" -> TemplateField.AdditionalInfo(dto.fieldId, dto.caption, dto.description, dto.isOptional)
        "5" -> TemplateField.Promo(dto.fieldId, dto.caption, dto.description, dto.isOptional)
        "6" -> TemplateField.DateTime(dto.fieldId, dto.caption, dto.description, dto.isOptional)
        else -> if (appMetaInfo.isDebug) {
            throw UnsupportedOperationException("Unsupported field.valueKind = ${dto.valueKind}")
        } else {
            null
        }
    }

    /**
     * Finds the template's definition with the same fieldId and lets its kind decide which value
     * property to read. Any branch yields null when that property is missing or does not parse.
     * Example: saldoId "123" with operationIndex 4 gives Operation(fieldId, 123L, "4"), while
     * saldoId "abc" gives null.
     */
    fun mapTicketField(
        field: TicketFieldValueDTO,
        templateDto: TemplateDTO
    ): TicketFieldValue? {
        val rawField = templateDto.fields.firstOrNull { it.fieldId == field.fieldId } ?: return null
        val mappedField = mapTemplateField(rawField)
        return when (mappedField) {
            is TemplateField.Bet -> field.couponId?.let {
                TicketFieldValue.Bet(field.fieldId, it)
            }

            is TemplateField.Operation -> field.saldoId?.toLongOrNull()?.let { saldoId ->
                field.operationIndex?.let { operationIndex ->
                    TicketFieldValue.Operation(field.fieldId, saldoId, operationIndex.toString())
                }
            }

            is TemplateField.Club -> field.clubId?.toIntOrNull()?.let {
                TicketFieldValue.Club(field.fieldId, it)
            }

            is TemplateField.AdditionalInfo -> field.additionalInfo?.let {
                // The caption comes from the template field definition sharing this fieldId.
                val caption = templateDto.fields.firstOrNull { rawField -> rawField.fieldId == field.fieldId }
                    ?.caption
                TicketFieldValue.AdditionalInfo(field.fieldId, caption, it)
            }

            is TemplateField.Promo -> field.promoId?.let {
                TicketFieldValue.Promo(field.fieldId, it)
            }

            is TemplateField.DateTime -> field.timeValue?.toLongOrNull()?.let {
                val caption = templateDto.fields.firstOrNull { rawField -> rawField.fieldId == field.fieldId }
                    ?.caption
                TicketFieldValue.DateTime(field.fieldId, caption, it)
            }

            // Reached when mapTemplateField returned null for an unknown kind in a non-debug
            // build.
            null -> null
        }
    }

    /**
     * fileDirectory is only probed for existing files named after documents. Nothing is read from
     * or written to it here.
     */
    fun mapFullTicket(
        ticketDto: TicketObjectsDTO,
        templateDto: TemplateDTO?,
        parentTemplateGroupDto: TemplateGroupDTO?,
        unreadTicketIdsDto: UnreadTicketIdsDTO,
        fileDirectory: File,
    ): FullTicket {
        // Throws IllegalStateException when the response carries no ticket.
        val rawTicket = checkNotNull(ticketDto.ticket)
        // Calls the four-argument overload, so deleted and draft tickets are not filtered out
        // here.
        val ticket = mapTicket(rawTicket, templateDto, parentTemplateGroupDto, unreadTicketIdsDto)
        // Field values are resolved against template definitions, so without a template none can
        // be mapped.
        val fields = if (templateDto == null) emptyList()
        else rawTicket.fields.orEmpty().mapNotNull { mapTicketField(it, templateDto) }
        val messages = ticketDto.messages.orEmpty().map(::mapMessage)
        // A document is kept only if its messageId matches a message in the same response, and it
        // takes isFromClient from that message. Its file is set only when a file named
        // documentName exists in fileDirectory; otherwise it is null.
        val documents = ticketDto.documents
            .orEmpty()
            .mapNotNull { doc ->
                ticketDto.messages
                    ?.find { it.objectId == doc.messageId }
                    ?.let { message ->
                        mapDocument(
                            dto = doc,
                            isFromClient = message.fromClient,
                            file = File(fileDirectory, doc.documentName).takeIf { it.exists() }
                        )
                    }
            }
        val operations = ticketDto.operations.orEmpty().map(::mapOperation)
        // Coupons are passed through without conversion.
        val coupons = ticketDto.coupons.orEmpty()
        val clubs = ticketDto.clubs.orEmpty().map(::mapClub)
        val loyaltyActions = ticketDto.loyaltyActions.orEmpty().map(::mapLoyaltyAction)

        return FullTicket(
            ticket = ticket,
            fields = fields,
            messages = messages,
            documents = documents,
            operations = operations,
            coupons = coupons,
            clubs = clubs,
            loyaltyActions = loyaltyActions
        )
    }

    /**
     * Rich text is chosen only when messageJson exists and has a "children" key. Otherwise
     * messageText is used as plain text, even if JSON is present.
     */
    fun mapMessage(dto: TicketMessageDTO): TicketMessage {
        return TicketMessage(
            id = dto.objectId,
            messageContent = when {
                dto.messageJson != null && dto.messageJson.has("children") ->
                    TicketMessage.MessageContent.RichText(rtParser.parseRichText(dto.messageJson))

                else -> TicketMessage.MessageContent.PlainText(dto.messageText)
            },
            createdMillis = dto.createTime,
            isSent = dto.sent,
            isDeleted = dto.deleted,
            sendMillis = dto.sendTime,
            readMillis = dto.readTime,
            isFromClient = dto.fromClient
        )
    }

    fun mapDocument(dto: MessageDocumentDTO, isFromClient: Boolean, file: File?): MessageDocument {
        return MessageDocument(
            id = dto.objectId,
            messageId = dto.messageId,
            createdMillis = dto.createTime,
            isFromClient = isFromClient,
            documentName = dto.documentName,
            file = file,
        )
    }

    fun mapUnreadTicketIds(dto: UnreadTicketIdsDTO): UnreadTicketIds {
        return UnreadTicketIds(
            count = dto.count,
            unreadTicketIds = dto.tickets
        )
    }

    /**
     * timeSeconds becomes milliseconds, so 90 gives 90000. The three sums become BigDecimal.
     */
    private fun mapOperation(dto: TicketObjectsDTO.Operation): OperationInfo {
        return OperationInfo(
            marker = dto.marker,
            operationId = dto.operationId,
            saldoId = dto.saldoId,
            time = TimeUnit.SECONDS.toMillis(dto.timeSeconds),
            kind = dto.kind,
            sum = dto.sum.toBigDecimal(),
            bonusSum = dto.bonusSum.toBigDecimal(),
            holdSum = dto.holdSum.toBigDecimal(),
        )
    }

    private fun mapClub(dto: TicketObjectsDTO.Club): ClubInfo =
        ClubInfo(dto.geoId, dto.address)

    private fun mapLoyaltyAction(dto: TicketObjectsDTO.LoyaltyAction): LoyaltyActionInfo =
        LoyaltyActionInfo(dto.promoId, dto.title)

}
