/*
 * Turns picked attachment files into chat attachment view objects, and builds the list of limit
 * hints shown for a ticket message. mapAttachments finds each file's type from its extension. It
 * marks a file ERROR when it lies past the count limit or fails the per-file check, and picks
 * either the file itself or a grey file icon as its preview. getInfoMessages inserts each hint at
 * a fixed index taken from one of two private position enums, so a hint flagged as an error goes
 * in at index 0, ahead of hints added before it. The class has no fields, so nothing carries over
 * between calls.
 */
package com.meldalor.tickets.impl.fon.ui.mapper

import com.solrerix.ui.core.common.ext.satisfiesConstraints
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentStatus
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentVO
import com.meldalor.tickets.commons.R
import com.meldalor.tickets.commons.ui.delegate.internal.TicketMessagesUsage
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketAttachmentsMapper
import com.meldalor.tickets.commons.ui.vo.InfoMessage
import com.meldalor.tickets.commons.ui.vo.InfoMessageErrorTextCharSequenceVO
import com.meldalor.tickets.commons.ui.vo.InfoMessageTitleValueCharSequenceVO
import java.io.File
import javax.inject.Inject

internal class TicketAttachmentsMapper @Inject constructor(): ITicketAttachmentsMapper {

    /**
     * Pairs a file with the preview type resolved once from its extension, so that one value
     * drives both the image choice and the VO's previewFileType.
     */
    private class FileInfo(
        val file: File,
        val previewInfo: PreviewFileType,
    )

    /**
     * Returns one view object per input file, in input order, and an empty list gives an empty
     * result. A null maxAttachmentsCount means no count limit, and maxAttachmentSize goes
     * unchanged to satisfiesConstraints.
     */
    override fun mapAttachments(files: List<File>, maxAttachmentsCount: Int?, maxAttachmentSize: Int?): List<IViewObject> {
        val attachments = mutableListOf<IViewObject>()
        val fileInfos = files.map { file ->
            FileInfo(file, PreviewUtils.getFileTypeByExtension(file.extension))
        }
        /**
         * Example: with maxAttachmentsCount = 3 and five files, indexes 3 and 4 fail the count
         * check and get ERROR even if satisfiesConstraints passes. Indexes 0 to 2 depend only on
         * that check.
         */
        fileInfos.forEachIndexed { index, fileInfo ->
            // Ограничения нет — всегда SUCCESS,
            // не удовлетворяющие критериям — ERROR.
            // Файлы, сверх установленного лимита, тоже помечаются статусом ERROR
            val error: Boolean =
                // Превышение допустимого числа файлов
                (maxAttachmentsCount != null && index >= maxAttachmentsCount)
                // Нарушение ограничений на конкретный файл
                || !fileInfo.file.satisfiesConstraints(maxAttachmentSize)

            // The index prefix keeps ids distinct when two files share a name, e.g.
            // attachment_0_a.png and attachment_1_a.png.
            val fileUniqueId = "attachment_${index}_${fileInfo.file.name}"
            // Only files typed IMAGE are previewed from their own path. Every other type gets the
            // shared file icon tinted grey.
            val uriVO = when (fileInfo.previewInfo) {
                PreviewFileType.IMAGE -> IImageVO.PathResource(fileInfo.file)
                else -> IImageVO.Resource(
                    resId = R.drawable.ic_attachment_file,
                    tint = IColorVO.Attribute(R.attr.color_grey_500_100)
                )
            }

            // The status resolves to SUCCESS exactly when error is false and to ERROR otherwise.
            // Every item carries the negative-tinted error icon whatever its status.
            attachments += ChatAttachmentVO(
                id = fileUniqueId,
                image = uriVO,
                previewFileType = fileInfo.previewInfo,
                status = (if (error == false) ChatAttachmentStatus.SUCCESS else null) ?: ChatAttachmentStatus.ERROR,
                file = fileInfo.file,
                errorImageVO = IImageVO.Resource(
                    resId = R.drawable.ic_attachment_error,
                    tint = IColorVO.Attribute(R.attr.color_accent_negative_100)
                )
            )
        }
        return attachments
    }


    /**
     * Insert indices for the Infinite branch. TO_TOP and ALLOWED_FILES_EXTENSIONS share index 0,
     * so the extensions hint lands first whether or not it is an error.
     */
    private enum class InfiniteMessageOrdinal(val originalPosition: Int) {
        TO_TOP(originalPosition = 0),
        ALLOWED_FILES_EXTENSIONS(originalPosition = 0),
        MAX_FILE_SIZE(originalPosition = 1),
    }

    /**
     * Insert indices for the Info branch, matching the order of the four hints when none is an
     * error. An errored hint uses TO_TOP instead. Each index is at most the list size at its
     * insert, so no add goes out of bounds.
     */
    private enum class InfoMessageOrdinal(val originalPosition: Int) {
        TO_TOP(originalPosition = 0),
        MAX_ALLOWED_MESSAGES(originalPosition = 0),
        MAX_ALLOWED_FILES(originalPosition = 1),
        ALLOWED_FILES_EXTENSIONS(originalPosition = 2),
        MAX_FILE_SIZE(originalPosition = 3),
    }

    /**
     * Inserts run in a fixed sequence, and later inserts can shift earlier hints down. The final
     * order therefore depends on both the flags and that sequence.
     */
    override fun getInfoMessages(
        usage: TicketMessagesUsage,
        isMessageFieldNotEmpty: Boolean,
        maxAttachmentsCount: Int?,
        attachmentMaxSize: Int?,
        allFileMaxSizesAllowed: Boolean,
        allFileExtensionsAllowed: Boolean,
    ): List<InfoMessage> {
        val infoMessages = mutableListOf<InfoMessage>()

        when (usage) {
            is TicketMessagesUsage.Info -> {
                // With no messages left, only the single no-messages error is returned and no
                // limits are listed.
                if (usage.messagesLeftCount < 1) {
                    val errorMessage = InfoMessage(
                        message = InfoMessageErrorTextCharSequenceVO(
                            errorTextResId = R.string.ticket_info_no_available_messages_2
                        )
                    )

                    infoMessages += errorMessage
                } else {
                    val maxAttachmentsAllowed = maxAttachmentsCount

                    // Zero attachments left still counts as able to add. Only a negative count
                    // marks the attachments hint as an error.
                    val canAddMoreAttachments = usage.attachmentsLeftCount >= 0

                    val maxAllowedMessagesInfo = InfoMessage(
                        message = InfoMessageTitleValueCharSequenceVO(
                            title = IStringVO.Resource(R.string.ticket_info_available_messages_2),
                            value = IStringVO.Plain(usage.messagesLeftCount.toString()),
                            isError = false
                        )
                    )
                    // This is the first insert, so the list is empty and index 0 is the only valid
                    // position.
                    infoMessages.add(
                        InfoMessageOrdinal.MAX_ALLOWED_MESSAGES.originalPosition,
                        maxAllowedMessagesInfo
                    )

                    val maxAllowedAttachmentsInfo = InfoMessage(
                        message = InfoMessageTitleValueCharSequenceVO(
                            title = IStringVO.Resource(R.string.ticket_info_available_attachments),
                            value = IStringVO.Plain(maxAttachmentsAllowed.toString()),
                            isError = !canAddMoreAttachments
                        )
                    )
                    // Example: if only attachments fail, [messages] becomes [attachments,
                    // messages]. Extensions at 2 and size at 3 then give [attachments, messages,
                    // extensions, size].
                    infoMessages.add(
                        if (canAddMoreAttachments) InfoMessageOrdinal.MAX_ALLOWED_FILES.originalPosition else InfoMessageOrdinal.TO_TOP.originalPosition,
                        maxAllowedAttachmentsInfo
                    )

                    val maxAllowedExtensionsInfo = InfoMessage(
                        message = InfoMessageTitleValueCharSequenceVO(
                            title = IStringVO.Resource(R.string.ticket_info_available_file_extensions_title),
                            value = IStringVO.Resource(R.string.ticket_info_available_file_extensions_value),
                            isError = !allFileExtensionsAllowed
                        )
                    )
                    // Example: if only extensions fail, [messages, attachments] becomes
                    // [extensions, messages, attachments]. Size then lands at index 3, after them.
                    infoMessages.add(
                        if (allFileExtensionsAllowed) InfoMessageOrdinal.ALLOWED_FILES_EXTENSIONS.originalPosition else InfoMessageOrdinal.TO_TOP.originalPosition,
                        maxAllowedExtensionsInfo
                    )

                    // When attachmentMaxSize is null, 10 is passed as the format argument of the
                    // size text, here and in the Infinite branch.
                    val maxAllowedFilesSizeInfo = InfoMessage(
                        message = InfoMessageTitleValueCharSequenceVO(
                            title = IStringVO.Resource(R.string.ticket_info_available_file_size_title),
                            value = IStringVO.Resource(
                                R.string.ticket_info_available_file_size_value,
                                attachmentMaxSize ?: 10
                            ),
                            isError = !allFileMaxSizesAllowed
                        )
                    )
                    // If extensions and size both fail, the later size insert at 0 puts size above
                    // extensions: [size, extensions, messages, attachments].
                    infoMessages.add(
                        if (allFileMaxSizesAllowed) InfoMessageOrdinal.MAX_FILE_SIZE.originalPosition else InfoMessageOrdinal.TO_TOP.originalPosition,
                        maxAllowedFilesSizeInfo
                    )
                }
            }

            // The unlimited mode shows only the extensions and size hints, with no message or
            // attachment counts.
            TicketMessagesUsage.Infinite -> {
                val maxAllowedExtensionsInfo = InfoMessage(
                    message = InfoMessageTitleValueCharSequenceVO(
                        title = IStringVO.Resource(R.string.ticket_info_available_file_extensions_title),
                        value = IStringVO.Resource(R.string.ticket_info_available_file_extensions_value),
                        isError = !allFileExtensionsAllowed
                    )
                )

                infoMessages.add(
                    if (allFileExtensionsAllowed) InfiniteMessageOrdinal.ALLOWED_FILES_EXTENSIONS.originalPosition else InfiniteMessageOrdinal.TO_TOP.originalPosition,
                    maxAllowedExtensionsInfo
                )

                val maxAllowedFilesSizeInfo = InfoMessage(
                    message = InfoMessageTitleValueCharSequenceVO(
                        title = IStringVO.Resource(R.string.ticket_info_available_file_size_title),
                        value = IStringVO.Resource(
                            R.string.ticket_info_available_file_size_value,
                            attachmentMaxSize ?: 10
                        ),
                        isError = !allFileMaxSizesAllowed
                    )
                )

                // Size goes to index 1 after extensions when allowed, or to index 0 above it when
                // not: [extensions, size] versus [size, extensions].
                infoMessages.add(
                    if (allFileMaxSizesAllowed) InfiniteMessageOrdinal.MAX_FILE_SIZE.originalPosition else InfiniteMessageOrdinal.TO_TOP.originalPosition,
                    maxAllowedFilesSizeInfo
                )
            }
        }

        // The list holds one entry in the no-messages case, four in the other Info case and two in
        // the Infinite case.
        return infoMessages
    }
}
