/*
 * Builds one Rx stream from the controller's unread operator messages and a suspend flag. Nothing
 * is shown or marked until the Completable from updateChatNotificationsStream is subscribed. The
 * screen flag and the suspend flag are set from outside and read inside that stream, which marks
 * each popup batch as shown through the controller.
 */
package com.meldalor.feature.chat.commons.domain.usecase

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.feature.chat.api.domain.controller.IChatController
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.feature.chat.api.domain.usecase.IChatNotificationsUC
import com.meldalor.feature.chat.api.ui.data.ChatPayload
import com.meldalor.feature.chat.commons.R
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.data.InAppMessageKind
import com.meldalor.inappmessaging.api.domain.data.InAppMessageSource
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.solrerix.ui.core.common.vo.IStringVO
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject

/**
 * The chat's notifications: whether the visitor is on the chat screen (the push listener hides
 * chat pushes then), and the operator's new messages as in-app popups. While the chat's popups are
 * suspended, new messages wait; on the chat screen they are marked shown without a popup.
 */
internal class ChatNotificationsUC @Inject constructor(
    private val chatController: IChatController,
    private val inAppMessagingPopupsUC: Lazy<IInAppMessagingPopupsUC>,
) : IChatNotificationsUC {

    /**
     * Written by the screen and read inside the stream, which may run on another thread; volatile
     * makes the latest value visible.
     */
    @Volatile
    private var isUserOnChatScreen = false

    /**
     * Starts as not suspended, so combineLatest can emit as soon as unread messages arrive. On
     * resume it emits again, and the latest unread list releases what waited.
     */
    private val rxIsPopupsEmissionSuspended = BehaviorRelay.createDefault(false)

    override fun isUserOnChatScreen(): Boolean = isUserOnChatScreen

    override fun setIsUserOnChatScreen(isUserOnChatScreen: Boolean) {
        this.isUserOnChatScreen = isUserOnChatScreen
    }

    /**
     * Example: unread messages A and B, with only A set to shouldShowPopup and popups not
     * suspended. A alone passes, pops up unless the visitor is on the chat screen, and is marked
     * shown.
     */
    override fun updateChatNotificationsStream(): Completable =
        Observables.combineLatest(chatController.rxUnreadOperatorMessages, rxIsPopupsEmissionSuspended)
            .filter { (_, isSuspended) -> !isSuspended }
            .map { (unreadMessages, _) ->
                unreadMessages.toNullable().orEmpty().filter { message -> message.shouldShowPopup }
            }
            // The store may report the same messages again before they are marked shown.
            .distinctUntilChanged()
            .filter { messages -> messages.isNotEmpty() }
            .concatMapCompletable { messages ->
                if (!isUserOnChatScreen) {
                    // Lazy resolves the popups use case on the first send; each message gets one
                    // popup.
                    messages.forEach { message -> inAppMessagingPopupsUC.get().sendInternalMessage(message.toInAppMessage()) }
                }
                // Marked shown in both cases, so messages seen on the chat screen do not pop up
                // later; concatMap finishes this before it takes the next list.
                chatController.markMessagesAsShown(messages)
            }

    override fun resumePopupsEmission() {
        rxIsPopupsEmissionSuspended.accept(false)
    }

    override fun suspendPopupsEmission() {
        rxIsPopupsEmissionSuspended.accept(true)
    }

    /**
     * The title falls back to the operator string when there is no display name; a file's popup
     * shows its file name and preview type.
     */
    private fun ChatItemModel.UserMessage.toInAppMessage(): InAppMessage =
        InAppMessage.Message(
            compositeId = CompositeInAppMessageId(InAppMessageSource.INTERNAL, id),
            kind = InAppMessageKind.CHAT,
            payload = ChatPayload(),
            createTimeMillis = timestamp,
            showTimeMillis = null,
            minShowTimeMillis = 0L,
            title = displayName?.let { name -> IStringVO.Plain(name) } ?: IStringVO.Resource(R.string.support_chat_operator),
            description = when (this) {
                is ChatItemModel.UserMessage.Message -> IStringVO.Plain(message)
                is ChatItemModel.UserMessage.File -> IStringVO.Plain(fileInfo.fileName)
            },
            attachmentFile = null,
            previewFileType = (this as? ChatItemModel.UserMessage.File)?.fileInfo?.fileType,
        )
}
