/*
 * Turns the chat use cases' states into the chat screen's view objects. The first map switches on
 * ChatState. A normal state is walked in chat order, choosing a row type per item and inserting
 * date bars. It also finds the id of the last operator message and passes on the message-sent
 * flag. The second map turns the current uploads into the attachment strip. It uses the previous
 * upload count, which the caller must keep, to decide whether the strip scrolls to its end. Apart
 * from the date formatters, both depend only on their arguments.
 */
package com.meldalor.feature.chat.impl.ui.viewmodel

import com.meldalor.core.support.api.ui.vo.attachment.ChatUserAttachmentMessageVO
import com.meldalor.core.support.impl.fon.ui.widget.chat.OperatorEvaluationVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.support.api.domain.FileUploadState
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentStatus
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentVO
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentsState
import com.meldalor.feature.chat.api.domain.model.ChatItem
import com.meldalor.feature.chat.api.domain.model.ChatState
import com.meldalor.feature.chat.impl.R
import com.meldalor.feature.chat.impl.ui.data.ChatProblemStateAction
import com.meldalor.feature.chat.impl.ui.view.AgentChatMessage
import com.meldalor.feature.chat.impl.ui.view.DateBarChatItem
import com.meldalor.feature.chat.impl.ui.view.SendFeedbackNotification
import com.meldalor.feature.chat.impl.ui.view.UserChatNotificationVO
import com.meldalor.feature.chat.impl.ui.view.UsersChatMessage
import com.meldalor.feature.chat.impl.ui.view.UsersChatProcessing
import com.meldalor.feature.chat.impl.ui.widget.ChatFeedbackVO
import com.solrerix.ui.footer.api.FooterState

/** The chat screen's rows and attachment strip from the chat use cases' states. */
internal object ChatViewModelUtil {

    /**
     * The chat's rows: a loader, a problem state (a failed connection retries, a lost history
     * leads to the help center), or the messages with a date bar before each day's first one.
     * The chat screen shows no footer, so [appFeatures] and [footerState] add no rows.
     */
    @Suppress("UNUSED_PARAMETER")
    fun map(
        state: ChatState,
        dateFormatFactory: IDateFormatFactory,
        wasMessageSuccessfullySent: Boolean,
        appFeatures: IAppFeatures,
        footerState: FooterState,
    ): ChatViewModel.InnerChatItemsState = when (state) {
        // While loading, the list holds only the loader.
        ChatState.Loading -> ChatViewModel.InnerChatItemsState(listOf(LoadingVO))
        is ChatState.Failure, is ChatState.Error -> ChatViewModel.InnerChatItemsState(
            listOf(
                ProblemStateVO(
                    description = (state as? ChatState.Error)?.errorData?.getUiDescription()
                        ?: IStringVO.Resource(R.string.err_unknown),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.action_retry),
                )
            )
        )
        is ChatState.HistoryNotRetrieved -> ChatViewModel.InnerChatItemsState(
            listOf(
                ProblemStateVO(
                    description = state.errorText?.let { IStringVO.Plain(it) }
                        ?: IStringVO.Resource(R.string.err_unknown),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.chat_go_help_center),
                    action = ChatProblemStateAction.ACTION_GO_HELP_CENTER,
                )
            )
        )
        is ChatState.Normal -> {
            // Rows are appended in the same order as state.chatItems.
            val items = mutableListOf<IViewObject>()
            // This holds the last day label that was emitted, so a bar is added only when the
            // formatted day changes. For example, messages at 23:50 and at 00:10 the next day get
            // two bars, while three messages on one day get one.
            var lastDay: String? = null
            state.chatItems.forEach { item ->
                val timestamp = (item as? ChatItem.Message)?.timestamp
                // Only messages carry a timestamp. System messages, the empty-chat item and the
                // typing item add no bar and leave lastDay unchanged. Days are compared as
                // formatted strings that include the year.
                val day = timestamp?.let { dateFormatFactory.dateWithYear.format(it) }
                if (day != null && day != lastDay) {
                    items += DateBarChatItem(day)
                    lastDay = day
                }
                // Items without a timestamp get an empty time string.
                val time = timestamp?.let { dateFormatFactory.timeOnly.format(it) }.orEmpty()
                when (item) {
                    is ChatItem.SystemMessage -> items += UserChatNotificationVO(item.text)
                    is ChatItem.Message.PlainText -> items +=
                        if (item.isVisitor) UsersChatMessage(item.id, item.text, time)
                        else AgentChatMessage(item.id, item.text, time)
                    is ChatItem.Message.File -> {
                        // The client's file becomes an attachment message. The operator's file
                        // becomes a bubble whose text is the file name, or empty when the name is
                        // null.
                        items += if (item.isVisitor) ChatUserAttachmentMessageVO(item.fileMessageItem)
                        else AgentChatMessage(item.id, item.fileMessageItem.fileName.orEmpty(), time)
                    }
                    is ChatItem.Message.OperatorEvaluationMessage -> items += OperatorEvaluationVO(
                        item.text, item.evaluationButtons.map { OperatorEvaluationVO.Button(it.text, it.label) }
                    )
                    is ChatItem.Message.FeedbackMessage -> {
                        // A feedback request is drawn as an empty operator bubble whose rating row
                        // holds the current rating, which is null until the client rates.
                        items += AgentChatMessage(item.id, "", time, feedback = ChatFeedbackVO(item.id, item.feedbackType))
                        // Once a rating exists, the thanks note follows the bubble.
                        if (item.feedbackType != null) {
                            items += SendFeedbackNotification(item.id, R.string.chat_feedback_thanks)
                        }
                    }
                    // An empty chat becomes a problem state that carries only the empty-chat text.
                    ChatItem.EmptyChat -> items += ProblemStateVO(
                        description = IStringVO.Resource(R.string.chat_empty),
                    )
                    // The typing operator is the single shared UsersChatProcessing object.
                    ChatItem.OperatorTyping -> items += UsersChatProcessing
                }
            }
            // The last operator message is the last message of any kind, including files,
            // evaluations and feedback requests, that is not from the visitor. It is null when
            // there is none.
            ChatViewModel.InnerChatItemsState(
                items = items,
                lastOperatorMessageId = state.chatItems
                    .lastOrNull { it is ChatItem.Message && !it.isVisitor }
                    ?.let { (it as ChatItem.Message).id },
                wasMessageSuccessfullySent = wasMessageSuccessfullySent,
            )
        }
    }

    /** The attachment strip: hidden without attachments, scrolled to its end when one was added. */
    fun map(attachments: List<FileUploadState>, lastAttachmentCount: Int): ChatAttachmentsState =
        if (attachments.isEmpty()) {
            // With no uploads the strip is hidden.
            ChatAttachmentsState.Hidden
        } else {
            // Each upload is keyed by its file's absolute path. Images preview the file itself,
            // other types show the file icon, and the status follows the upload state. scrollToEnd
            // is true only when the count grew: 2 to 3 scrolls, while 3 to 3 and 3 to 2 do not.
            ChatAttachmentsState.Attachments(
                items = attachments.map { upload ->
                    ChatAttachmentVO(
                        id = upload.file.absolutePath,
                        image = if (upload.fileType == PreviewFileType.IMAGE) IImageVO.PathResource(upload.file)
                        else IImageVO.Resource(resId = R.drawable.ic_attachment_file),
                        previewFileType = upload.fileType,
                        status = when (upload) {
                            is FileUploadState.Uploading -> ChatAttachmentStatus.LOADING
                            is FileUploadState.Success -> ChatAttachmentStatus.SUCCESS
                            is FileUploadState.Error -> ChatAttachmentStatus.ERROR
                        },
                        file = upload.file,
                        errorImageVO = IImageVO.Resource(
                            resId = R.drawable.ic_attachment_error,
                            tint = IColorVO.Attribute(R.attr.color_accent_negative_100)
                        ),
                    )
                },
                scrollToEnd = attachments.size > lastAttachmentCount,
            )
        }
}
