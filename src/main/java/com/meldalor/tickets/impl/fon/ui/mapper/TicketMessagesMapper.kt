/*
 * Turns a ticket's messages and documents into a flat list of view objects for a support chat
 * screen. mapMessages wraps sent messages and all documents as Sendable entries and groups them by
 * calendar day in the default time zone. It walks the days in date order and, for each day, emits
 * spacing dividers, a date header, then that day's entries by time. getPreviewImageVO picks the
 * attachment icon, and mapLoadingMessageAttachmentVO uses it too when rebuilding one attachment as
 * loaded, failed or still loading.
 */
package com.meldalor.tickets.impl.fon.ui.mapper

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.impl.RTParser
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.welmedor.rtrenderer.android.impl.RTViewObjectProvider
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import com.meldalor.core.support.api.ui.vo.ChatDateVO
import com.meldalor.core.ui.viewholder.InnerLoadingVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.tickets.api.domain.MessageDocument
import com.meldalor.tickets.api.domain.TicketMessage
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketMessagesMapper
import com.meldalor.tickets.commons.ui.vo.TicketAttachmentVO
import com.meldalor.tickets.commons.ui.vo.TicketMessageContentVO
import com.meldalor.tickets.commons.ui.vo.TicketOperatorMessageVO
import com.meldalor.tickets.commons.ui.vo.TicketUserMessageVO
import com.meldalor.tickets.impl.fon.R

import java.io.File
import java.util.Calendar
import java.util.LinkedList

import javax.inject.Inject

class TicketMessagesMapper @Inject constructor(
    private val dateFormatFactory: IDateFormatFactory,
) : ITicketMessagesMapper {

    /**
     * Built once per mapper and reused for every rich text message mapped by this instance.
     */
    private val rtVoProvider = RTViewObjectProvider(
        parser = RTParser(RTConfig.DivTreatment.DiscardStrategy.KEEP_ALL, true)
    )

    override fun mapMessages(
        allMessages: List<TicketMessage>,
        documents: List<MessageDocument>,
        isSendingMessage: Boolean
    ): List<IViewObject> {
        // Only sent messages are shown; documents are not filtered this way.
        val messages = allMessages.filter { it.isSent }
        // Documents alone do not prevent this return, so documents with no sent messages and no
        // pending send produce an empty list.
        if (messages.isEmpty() && !isSendingMessage) return emptyList()

        val items = mutableListOf<IViewObject>()
        // Messages and documents share one list so they can be grouped by day and ordered by time
        // together.
        val entities: MutableList<Sendable> = LinkedList()
        // A message is placed at its send time, falling back to its creation time when sendMillis
        // is null.
        messages.forEach {
            entities.add(
                Sendable.TextMessage(
                    timeMillis = it.sendMillis ?: it.createdMillis,
                    isFromClient = it.isFromClient,
                    messageContent = when (val messageContent = it.messageContent) {
                        is TicketMessage.MessageContent.PlainText -> Sendable.TextMessage.MessageContent.PlainText(
                            text = messageContent.text
                        )
                        is TicketMessage.MessageContent.RichText -> Sendable.TextMessage.MessageContent.RichText(
                            items = messageContent.items
                        )
                    }
                )
            )
        }
        documents.forEach {
            entities.add(
                Sendable.Attachment(
                    id = it.id,
                    timeMillis = it.createdMillis,
                    isFromClient = it.isFromClient,
                    documentName = it.documentName,
                    file = it.file,
                )
            )
        }
        // The key is the day, month and year read in the default time zone. Items at 23:30 and
        // 00:10 the next night fall into two groups. Days are then ordered by their midnight
        // millis.
        val groupedEntities = entities.groupBy {
            Calendar.getInstance().apply { timeInMillis = it.timeMillis }.run {
                Day(get(Calendar.DAY_OF_MONTH), get(Calendar.MONTH), get(Calendar.YEAR))
            }
        }.toSortedMap { o1, o2 -> o1.getDateMillis().compareTo(o2.getDateMillis()) }

        // Both counters span all days, so ids stay unique across the whole list. banner numbers
        // dividers, and messageId numbers date headers and text messages together. The first day
        // starts with support_divider_0, support_date_message_0, support_divider_1.
        var banner = 0
        var messageId = 0

        groupedEntities.forEach { (_, _entities) ->
            val entities = _entities.sortedBy { it.timeMillis }

            items.add(
                DividerVO.Horizontal(
                    id = "support_divider_${banner++}",
                    height = ISizeVO.Dip(24)
                )
            )
            // The header shows the earliest entry of the day, since entries were just sorted
            // ascending.
            items.add(
                ChatDateVO(
                    id = "support_date_message_${messageId++}",
                    dateTitle = IStringVO.Plain(
                        dateFormatFactory.dateTimeFullStringMonthWithoutYearVerbal.format(entities.first().timeMillis)
                    )
                )
            )
            items.add(
                DividerVO.Horizontal(
                    id = "support_divider_${banner++}",
                    height = ISizeVO.Dip(24)
                )
            )

            // prevSendable is the previous entry by time, even when that entry produced no item
            // because it was empty.
            entities.forEachIndexed { index, sendable ->
                val prevSendable = entities.getOrNull(index - 1)
                val isFirstSendableInDay = index == 0
                // The first entry of a day already follows the 24dp divider after the header. The
                // divider check also stops two dividers from stacking when an empty text message
                // left nothing after the last divider.
                val addDivider = (!isFirstSendableInDay) && (items.lastOrNull() !is DividerVO)
                if (addDivider) {
                    items.add(
                        DividerVO.Horizontal(
                            id = "support_divider_${banner++}",
                            height = when {
                                // An entry from the same side as the one before gets 8dp, and a
                                // change of sender gets 16dp.
                                prevSendable != null && prevSendable.isFromClient == sendable.isFromClient -> ISizeVO.Dip(8)
                                else -> ISizeVO.Dip(16)
                            }
                        )
                    )
                }
                when (sendable) {
                    is Sendable.TextMessage -> {
                        // Empty text is skipped entirely: it adds no item and does not advance
                        // messageId.
                        if (sendable.messageContent.isEmpty().not()) {
                            val ticketMessageContentVO = when (val messageContent = sendable.messageContent) {
                                is Sendable.TextMessage.MessageContent.PlainText -> {
                                    TicketMessageContentVO.PlainText(
                                        text = messageContent.text
                                    )
                                }
                                is Sendable.TextMessage.MessageContent.RichText -> {
                                    // Rich text entities go through the shared provider with chat
                                    // styling, and only the resulting view entities are kept.
                                    TicketMessageContentVO.RichText(
                                        items = rtVoProvider.updateRichTextContent(
                                            messageContent.items,
                                            isChatMessage = true
                                        ).voEntities
                                    )
                                }
                            }
                            // Client messages become user bubbles and all others become operator
                            // bubbles, both with the same content object.
                            when (sendable.isFromClient) {
                                true -> items.add(
                                    TicketUserMessageVO(
                                        id = "support_plain_message_${messageId++}",
                                        content = ticketMessageContentVO,
                                    )
                                )
                                false -> items.add(
                                    TicketOperatorMessageVO(
                                        id = "support_plain_message_${messageId++}",
                                        content = ticketMessageContentVO,
                                    )
                                )
                            }
                        }
                    }
                    is Sendable.Attachment -> {
                        // The extension is the text after the last dot. "scan.final.jpg" gives
                        // "jpg", and a name with no dot, such as "README", passes the whole name.
                        val fileType = PreviewUtils.getFileTypeByExtension(sendable.documentName.split('.').lastOrNull().orEmpty())

                        // Attachment ids come from the document id, not from the counters, so they
                        // stay the same across remaps.
                        items.add(
                            TicketAttachmentVO.Attachment(
                                id = "attachment_" + sendable.id,
                                documentId = sendable.id,
                                documentName = sendable.documentName,
                                isFromClient = sendable.isFromClient,
                                previewImageVO = getPreviewImageVO(fileType, sendable.file)
                            )
                        )
                    }
                }
            }
        }

        if (isSendingMessage) {
            // The loading item always comes last, after every day group.
            items.add(InnerLoadingVO)
        }

        return items
    }

    /**
     * Rebuilds one attachment while its file downloads, keeping id, documentId, name and side from
     * the given view object.
     */
    override fun mapLoadingMessageAttachmentVO(
        attachmentVO: TicketAttachmentVO,
        loadingProgress: Int,
        file: File?,
        hasError: Boolean,
    ): TicketAttachmentVO {
        val fileType = PreviewUtils.getFileTypeByExtension(attachmentVO.documentName.split('.').lastOrNull().orEmpty())

        return when {
            // A present file wins over hasError, so a call with both yields a loaded attachment.
            file != null -> TicketAttachmentVO.Attachment(
                id = attachmentVO.id,
                documentId = attachmentVO.documentId,
                documentName = attachmentVO.documentName,
                isFromClient = attachmentVO.isFromClient,
                previewImageVO = getPreviewImageVO(fileType, file)
            )
            // An error passes a null file, so even image types fall back to the generic image
            // icon.
            hasError -> TicketAttachmentVO.Error(
                id = attachmentVO.id,
                documentId = attachmentVO.documentId,
                documentName = attachmentVO.documentName,
                isFromClient = attachmentVO.isFromClient,
                previewImageVO = getPreviewImageVO(fileType, null)
            )
            else -> TicketAttachmentVO.Loading(
                id = attachmentVO.id,
                documentId = attachmentVO.documentId,
                documentName = attachmentVO.documentName,
                isFromClient = attachmentVO.isFromClient,
                loadingProgress = loadingProgress
            )
        }
    }

    /**
     * Only an image with a file shows the file itself. An image without a file, a document or any
     * other type gets a grey-tinted drawable.
     */
    private fun getPreviewImageVO(previewFileType: PreviewFileType, file: File?): IImageVO {
        return when (previewFileType) {
            PreviewFileType.IMAGE -> file?.let { IImageVO.PathResource(it) } ?: IImageVO.Resource(
                resId = R.drawable.ic_attachment_image,
                tint = IColorVO.Attribute(R.attr.color_grey_500_100)
            )
            PreviewFileType.DOCUMENT,
            PreviewFileType.OTHER -> IImageVO.Resource(
                resId = R.drawable.ic_attachment_file,
                tint = IColorVO.Attribute(R.attr.color_grey_500_100)
            )
        }
    }

    /**
     * Common shape of chat entries: timeMillis drives day grouping and ordering, and isFromClient
     * drives bubble side and divider size.
     */
    sealed class Sendable {
        abstract val timeMillis: Long
        abstract val isFromClient: Boolean

        data class TextMessage(
            override val timeMillis: Long,
            override val isFromClient: Boolean,
            val messageContent: MessageContent,
        ) : Sendable() {
            sealed class MessageContent {
                /**
                 * Emptiness is computed once at construction from the content given.
                 */
                abstract fun isEmpty(): Boolean

                /**
                 * Empty only for a zero-length string; whitespace-only text still counts as
                 * content.
                 */
                class PlainText(val text: String) : MessageContent() {
                    private val empty = text.isEmpty()
                    override fun isEmpty() = empty
                }

                /**
                 * Empty when the entity list has no items, regardless of what the items contain.
                 */
                class RichText(val items: List<RTEntity>) : MessageContent() {
                    private val empty = items.isEmpty()
                    override fun isEmpty() = empty
                }
            }
        }

        /**
         * file may be null. During mapMessages an image then shows the placeholder icon instead of
         * the picture.
         */
        data class Attachment(
            val id: String,
            override val timeMillis: Long,
            override val isFromClient: Boolean,
            val documentName: String,
            val file: File?,
        ) : Sendable()
    }

    /**
     * month holds the zero-based value returned by Calendar.get(Calendar.MONTH), and getDateMillis
     * sets it back the same way.
     */
    private data class Day(val dayOfMonth: Int, val month: Int, val year: Int) {
        /**
         * Starts from the current time and overwrites the date and time fields to get local
         * midnight of this day. The result is only used as the sort key for day groups.
         */
        fun getDateMillis(): Long {
            return Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
                set(Calendar.MONTH, month)
                set(Calendar.YEAR, year)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
        }

        /**
         * Compares fields read from the given calendar in that calendar's own time zone, so a
         * calendar in another zone can disagree with the grouping.
         */
        fun isSameDay(calendar: Calendar): Boolean {
            return calendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth && calendar.get(Calendar.MONTH) == month && calendar.get(Calendar.YEAR) == year
        }
    }
}
