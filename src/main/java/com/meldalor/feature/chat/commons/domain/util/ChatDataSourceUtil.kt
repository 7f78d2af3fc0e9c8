/*
 * Turns the chat's stored message models, an operator-typing flag and the set of attachment URLs
 * still in progress into the chat screen state. combineChatMessagesStream merges the three streams
 * and, on the computation scheduler, passes each snapshot through mapChatItemModelToChatItemVO.
 * That mapper converts each model into a UI ChatItem. For text it parses embedded
 * evaluation-button markup through extractOperatorEvaluationMessage and createButtons, and it
 * looks one item ahead for a visitor's thumbs reaction. For files it checks the app cache
 * directory to decide between loading, downloaded and not-loaded attachments.
 */
package com.meldalor.feature.chat.commons.domain.util

import android.app.Application

import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.support.api.domain.ChatAttachmentMessageItem
import com.meldalor.core.support.api.domain.ChatAttachmentMessageItemDeliveryStatus
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import com.meldalor.feature.chat.api.domain.data.ChatItemFileDeliveryStatus
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.feature.chat.api.domain.data.FeedbackType
import com.meldalor.feature.chat.api.domain.model.ChatItem
import com.meldalor.feature.chat.api.domain.model.ChatState
import com.meldalor.feature.chat.commons.domain.EvaluationButton
import com.meldalor.feature.chat.commons.domain.EvaluationMessage

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

import java.io.File

/**
 * Holds no mutable state; the only side effect of mapping is checking whether files exist in the
 * cache directory.
 */
object ChatDataSourceUtil {

    /**
     * Builds a ChatState stream that emits again whenever messages, typing state or in-progress
     * attachments change.
     */
    fun combineChatMessagesStream(
        schedulerProvider: ISchedulerProvider,
        application: Application,
        rxLocalChatMessages: Observable<List<ChatItemModel>>,
        rxIsOperatorTyping: Observable<Boolean>,
        rxInProgressAttachments: Observable<Set<String>>,
    ): Observable<ChatState> {
        // combineLatest waits until each of the three sources has emitted once, then re-emits with
        // the latest value of the other two on every change.
        return Observables
            .combineLatest(
                rxLocalChatMessages,
                rxIsOperatorTyping,
                rxInProgressAttachments,
            )
            .observeOn(schedulerProvider.computationScheduler)
            .map { (items, isOperatorTyping, inProgressAttachments) ->
                val content = mapChatItemModelToChatItemVO(items, inProgressAttachments, application)
                // A chat with no items, or with only a single system message, is shown as
                // EmptyChat; the typing indicator is dropped in those cases even when the operator
                // is typing.
                val finalContent = when {
                    content.isEmpty() -> listOf(ChatItem.EmptyChat)

                    content.size == 1 && content[0] is ChatItem.SystemMessage -> {
                        listOf(ChatItem.EmptyChat)
                    }

                    else -> {
                        val operatorTypingList = if (isOperatorTyping) {
                            listOf(ChatItem.OperatorTyping)
                        } else {
                            emptyList()
                        }
                        // The typing indicator is always the last item, after every message.
                        content + operatorTypingList
                    }
                }
                ChatState.Normal(finalContent)
            }
    }

    /**
     * Produces exactly one ChatItem per model in the same order; the index is used only to peek at
     * the following model.
     */
    @Suppress("CyclomaticComplexMethod")
    internal fun mapChatItemModelToChatItemVO(
        items: List<ChatItemModel>,
        inProgressAttachments: Set<String>,
        application: Application,
    ): List<ChatItem> {
        return items.mapIndexed { index, model ->
            when (model) {
                is ChatItemModel.SystemMessage -> ChatItem.SystemMessage(model.message)
                is ChatItemModel.UserMessage.Message -> {
                    val evalMessage = extractOperatorEvaluationMessage(model.message)
                    // For the last model getOrNull gives null, so it can never have an inferred
                    // reaction.
                    val nextItem = items.getOrNull(index + 1)
                    // A reaction is inferred only when the very next model is a visitor text
                    // containing a thumbs emoji; LIKE is checked first, so a message holding both
                    // counts as LIKE.
                    val hasReaction = when (nextItem) {
                        is ChatItemModel.UserMessage.Message -> {
                            when {
                                nextItem.isVisitor && nextItem.message.contains(OLD_LIKE) -> {
                                    FeedbackType.LIKE
                                }

                                nextItem.isVisitor && nextItem.message.contains(OLD_DISLIKE) -> {
                                    FeedbackType.DISLIKE
                                }

                                else -> null
                            }
                        }

                        else -> null
                    }
                    when {
                        // Evaluation buttons outrank feedback: an operator message with at least
                        // one parsed button becomes an evaluation message with the markup cut from
                        // its text.
                        evalMessage.buttons.isNotEmpty() && model.isVisitor.not() -> {
                            ChatItem.Message.OperatorEvaluationMessage(
                                id = model.id,
                                text = evalMessage.text,
                                isVisitor = false,
                                timestamp = model.timestamp,
                                evaluationButtons = createButtons(evalMessage.buttons),
                            )
                        }

                        // A stored feedbackType wins over the reaction inferred from the next
                        // message.
                        model.feedbackNeeded && model.isVisitor.not() && hasReaction != null -> {
                            ChatItem.Message.FeedbackMessage(
                                id = model.id,
                                isVisitor = model.isVisitor,
                                feedbackType = model.feedbackType ?: hasReaction,
                                timestamp = model.timestamp,
                            )
                        }

                        (model.feedbackNeeded || model.feedbackType != null) && model.isVisitor.not() -> {
                            // Reached when feedback is needed but no reaction was found, or when a
                            // type is already set; feedbackType may be null here.
                            ChatItem.Message.FeedbackMessage(
                                id = model.id,
                                isVisitor = model.isVisitor,
                                feedbackType = model.feedbackType,
                                timestamp = model.timestamp,
                            )
                        }

                        else -> {
                            // Visitor messages and operator messages without buttons or feedback
                            // keep the full raw text, with each newline replaced by a <br> tag.
                            ChatItem.Message.PlainText(
                                id = model.id,
                                isVisitor = model.isVisitor,
                                text = model.message.replace("\n", "<br>"),
                                timestamp = model.timestamp,
                            )
                        }
                    }
                }

                is ChatItemModel.UserMessage.File -> {
                    // Two cache locations are tried: one named after the stored file name and one
                    // named from the URL; the file-name path is checked first.
                    val downloadedFile = File(
                        application.cacheDir.absolutePath +
                                "/chat/${model.fileInfo.fileName}"
                    )
                    val downloadedFileGcs = File(
                        application.cacheDir.absolutePath +
                                "/chat/${PreviewUtils.getFileNameByUrl(model.fileInfo.url)}"
                    )
                    val fileMessageItem = when {
                        // An in-progress URL shows Loading even if a cached copy already exists.
                        inProgressAttachments.contains(model.fileInfo.url) -> {
                            ChatAttachmentMessageItem.Loading(model.fileInfo.fileName)
                        }

                        downloadedFile.exists() -> {
                            ChatAttachmentMessageItem.Downloaded(
                                id = model.id,
                                fileName = model.fileInfo.fileName,
                                fileType = model.fileInfo.fileType,
                                file = downloadedFile,
                                deliveryStatus = when (model.deliveryStatus) {
                                    // Delivery statuses map one to one; the same mapping is
                                    // repeated in all three branches, so a new status must be
                                    // added to each.
                                    ChatItemFileDeliveryStatus.NONE -> ChatAttachmentMessageItemDeliveryStatus.NONE
                                    ChatItemFileDeliveryStatus.PENDING -> ChatAttachmentMessageItemDeliveryStatus.PENDING
                                    ChatItemFileDeliveryStatus.DELIVERED -> ChatAttachmentMessageItemDeliveryStatus.DELIVERED
                                    ChatItemFileDeliveryStatus.ERROR -> ChatAttachmentMessageItemDeliveryStatus.ERROR
                                }
                            )
                        }

                        downloadedFileGcs.exists() -> {
                            ChatAttachmentMessageItem.Downloaded(
                                id = model.id,
                                fileName = model.fileInfo.fileName,
                                fileType = model.fileInfo.fileType,
                                file = downloadedFileGcs,
                                deliveryStatus = when (model.deliveryStatus) {
                                    ChatItemFileDeliveryStatus.NONE -> ChatAttachmentMessageItemDeliveryStatus.NONE
                                    ChatItemFileDeliveryStatus.PENDING -> ChatAttachmentMessageItemDeliveryStatus.PENDING
                                    ChatItemFileDeliveryStatus.DELIVERED -> ChatAttachmentMessageItemDeliveryStatus.DELIVERED
                                    ChatItemFileDeliveryStatus.ERROR -> ChatAttachmentMessageItemDeliveryStatus.ERROR
                                }
                            )
                        }

                        else -> {
                            // Neither cache path exists, so the URL is kept for a later download.
                            ChatAttachmentMessageItem.NotLoaded(
                                id = model.id,
                                fileUrl = model.fileInfo.url,
                                fileName = model.fileInfo.fileName,
                                deliveryStatus = when (model.deliveryStatus) {
                                    ChatItemFileDeliveryStatus.NONE -> ChatAttachmentMessageItemDeliveryStatus.NONE
                                    ChatItemFileDeliveryStatus.PENDING -> ChatAttachmentMessageItemDeliveryStatus.PENDING
                                    ChatItemFileDeliveryStatus.DELIVERED -> ChatAttachmentMessageItemDeliveryStatus.DELIVERED
                                    ChatItemFileDeliveryStatus.ERROR -> ChatAttachmentMessageItemDeliveryStatus.ERROR
                                }
                            )
                        }
                    }
                    ChatItem.Message.File(
                        id = model.id,
                        isVisitor = model.isVisitor,
                        fileMessageItem = fileMessageItem,
                        timestamp = model.timestamp,
                    )
                }
            }
        }
    }

    /**
     * Example: score 5, message "Good", no emoji gives text and label "5 - Good"; adding emoji "E"
     * gives text "5 - Good - E" and label "5 - E".
     */
    private fun createButtons(buttons: List<EvaluationButton>): List<ChatItem.OperatorEvaluationButton> =
        buttons.map {
            // A null message contributes nothing, so a button may be just its score.
            val defaultText = it.message?.let { " - $it" }.orEmpty()
            val emojiText =
                if (it.emoji.isNullOrBlank()) {
                    ""
                } else {
                    " - ${it.emoji}"
                }
            ChatItem.OperatorEvaluationButton(
                text = "${it.score}$defaultText$emojiText",
                label = "${it.score}${emojiText.ifBlank { defaultText }}"
            )
        }

    /**
     * Splits an operator message into its leading text and the buttons encoded as markup within
     * it.
     */
    private fun extractOperatorEvaluationMessage(text: String): EvaluationMessage {
        // Matches markup like "{{button:5 E;;Good}}": digits for the score, an optional part up to
        // ";;" after an optional space, then a message up to the first "}". That example yields
        // score 5, emoji "E", message "Good".
        val regex = Regex("""\{\{button:(\d+)(?: ?([^;]+))?;;([^}]*)\}\}""")
        val buttons = regex.findAll(text).mapNotNull { result ->
            val groups = result.groupValues
            if (groups.size >= 4) {
                // A digit run too large for Int gives null, and that button is dropped.
                val score = groups[1].toIntOrNull()
                val emoji = groups[2].ifEmpty { null }
                // A blank message, or the literal word "blank" with surrounding spaces ignored,
                // becomes null.
                val message = groups[3].ifBlank { null }.takeIf { it?.trim() != "blank" }
                if (score != null) {
                    EvaluationButton(score, emoji, message)
                } else {
                    null
                }
            }
            else {
                null
            }
        }.toList()

        // Only the text before the first "{{button" is kept, so anything between or after the
        // buttons is discarded; a matched button guarantees the index is not -1.
        val endText = if (buttons.isNotEmpty()) {
            text.substring(0, text.indexOf("{{button"))
        } else {
            text
        }
        return EvaluationMessage(endText, buttons)
    }

    /**
     * Searched for as substrings in the next visitor message to infer LIKE or DISLIKE.
     */
    private const val OLD_LIKE = """👍"""
    private const val OLD_DISLIKE = """👎"""
}
