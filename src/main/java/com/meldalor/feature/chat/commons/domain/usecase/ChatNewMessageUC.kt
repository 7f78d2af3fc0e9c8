/*
 * Holds the draft of a chat message (its text, optional feedback, a sending flag and an upload
 * state per attached file) and turns it into a view state and send requests. UI events enter
 * through handleInternalChatEvent, which updates the relays or starts uploads and sends through
 * the controller. Errors and the request to clear the text go out on
 * rxExternalChatNewMessageEvent. The attachment map is one synchronized mutable map that is pushed
 * into its relay again after each change, so readers lock it while they iterate.
 */
package com.meldalor.feature.chat.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.support.api.domain.FileUploadState
import com.meldalor.core.support.api.ui.vo.ChatNewMessagesState
import com.meldalor.feature.chat.api.domain.controller.IChatController
import com.meldalor.feature.chat.api.domain.data.ChatFeedback
import com.meldalor.feature.chat.api.domain.data.ChatInitializationState
import com.meldalor.feature.chat.api.domain.data.ChatMessageRequest
import com.meldalor.feature.chat.api.domain.event.ExternalChatNewMessageEvent
import com.meldalor.feature.chat.api.domain.event.InternalChatNewMessageEvent
import com.meldalor.feature.chat.api.domain.usecase.IChatNewMessageUC
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class ChatNewMessageUC @Inject constructor(
    private val schedulerProvider: ISchedulerProvider,
    private val controller: IChatController
) : IChatNewMessageUC {

    private val rxMessage = BehaviorRelay.createDefault("")
    private val rxFeedback = BehaviorRelay.createDefault<Optional<ChatFeedback>>(None)
    private val rxIsSending = BehaviorRelay.createDefault(false)
    /**
     * The widget is shown only while the controller reports Initialized. distinctUntilChanged
     * drops repeated values, and replayingShare shares one upstream subscription and replays the
     * last value to late subscribers.
     */
    private val rxIsNewMessageWidgetVisible = controller.rxChatInitializationState
        .map { it is ChatInitializationState.Initialized }
        .distinctUntilChanged()
        .replayingShare()

    /**
     * Keyed by File, so adding a state for a file already present replaces the earlier state. The
     * relay below receives this same instance every time, so subscribers see the live map rather
     * than a snapshot.
     */
    private val attachedFileUploadStates = Collections.synchronizedMap(mutableMapOf<File, FileUploadState>())

    private val rxAttachedFileUploadStatuses = BehaviorRelay.createDefault<Map<File, FileUploadState>>(
        attachedFileUploadStates
    )

    /**
     * Attachment changes are debounced by 100 ms and the result by 50 ms, so a burst of upload
     * progress updates collapses into one state.
     */
    override val rxNewMessageState: Observable<ChatNewMessagesState> =
        Observables.combineLatest(
            rxIsNewMessageWidgetVisible,
            rxMessage,
            rxAttachedFileUploadStatuses.debounce(100, TimeUnit.MILLISECONDS),
            rxIsSending,
            controller.rxIsSendFileAvailable
        )
            .observeOn(schedulerProvider.computationScheduler)
            .map { (isWidgetVisible, message, statuses, isSending, isSendFileAvailable) ->
                if (!isWidgetVisible) {
                    ChatNewMessagesState.Hidden
                } else {
                    // For example, text "  " with one Success attachment gives an empty trimmed
                    // text, but hasAnyAttachment is true, so sending is enabled. While a send is
                    // running, sending is always disabled.
                    val sendEnabled = if (isSending) {
                        false
                    } else {
                        // statuses is the live map, which uploads can change at the same moment,
                        // so it is read under the map's lock.
                        val hasAnyAttachment = synchronized(attachedFileUploadStates) {
                            statuses.isNotEmpty() && statuses.any { it.value is FileUploadState.Success }
                        }
                        message.trim().isNotEmpty() || hasAnyAttachment
                    }

                    ChatNewMessagesState.Visible(
                        sendEnabled,
                        isSendFileAvailable
                    )
                }
            }
            .debounce(50, TimeUnit.MILLISECONDS)


    override val rxAttachments: Observable<List<FileUploadState>> = rxAttachedFileUploadStatuses
        .map { synchronized(attachedFileUploadStates) { it.values.toList() } }

    override val rxExternalChatNewMessageEvent = PublishRelay.create<ExternalChatNewMessageEvent>()

    /**
     * The state changes for MessageChanged and RemoveAttachment happen as soon as this is called,
     * not when the returned Completable is subscribed.
     */
    override fun handleInternalChatEvent(event: InternalChatNewMessageEvent) = when (event) {
        is InternalChatNewMessageEvent.MessageChanged -> {
            rxMessage.accept(event.message)
            Completable.complete()
        }
        InternalChatNewMessageEvent.SendMessage -> sendMessage()
        is InternalChatNewMessageEvent.AddNewAttachments -> {
            event.files
                .toTypedArray()
                .let { Observable.fromArray(*it) }
                .flatMapCompletable {
                    // This check runs when the Completable is subscribed. Only files already
                    // uploaded successfully are skipped; files in any other state are uploaded
                    // again.
                    if (attachedFileUploadStates.containsKey(it) &&
                        attachedFileUploadStates[it] is FileUploadState.Success) {
                        return@flatMapCompletable Completable.complete()
                    }
                    // flatMapCompletable lets the uploads of several files run at the same time.
                    // Each one runs on the io scheduler, and its emitted states are stored on the
                    // ui scheduler.
                    return@flatMapCompletable controller.uploadFile(it)
                        .subscribeOn(schedulerProvider.ioScheduler)
                        .observeOn(schedulerProvider.uiScheduler)
                        .doOnNext { fileUploadStatus ->
                            if (fileUploadStatus is FileUploadState.Error) {
                                rxExternalChatNewMessageEvent.accept(
                                    ExternalChatNewMessageEvent.AttachmentUploadingError(fileUploadStatus.errorData))
                            }
                            addFileUploadState(fileUploadStatus)
                        }
                        .ignoreElements()
                }
        }
        is InternalChatNewMessageEvent.RemoveAttachment -> {
            attachedFileUploadStates.remove(event.file)
            rxAttachedFileUploadStatuses.accept(attachedFileUploadStates)
            Completable.complete()
        }
        is InternalChatNewMessageEvent.SendFeedback -> {
            // The feedback is stored first, so sendMessage includes it together with the current
            // text and attachments.
            rxFeedback.accept(
                ChatFeedback(event.agentMessageId, event.feedbackType).toOptional())
            sendMessage()
        }
    }

    /**
     * Replaces any state already stored for the same file, then emits the map.
     */
    fun addFileUploadState(state: FileUploadState) {
        attachedFileUploadStates[state.file] = state
        rxAttachedFileUploadStatuses.accept(attachedFileUploadStates)
    }

    private fun removeFileUploadState(state: FileUploadState) {
        attachedFileUploadStates.remove(state.file)
        rxAttachedFileUploadStatuses.accept(attachedFileUploadStates)
    }

    /**
     * Removes every state before emitting once, so subscribers see a single update.
     */
    private fun removeFileUploadStates(states: List<FileUploadState>) {
        states.forEach { state ->
            attachedFileUploadStates.remove(state.file)
        }
        rxAttachedFileUploadStatuses.accept(attachedFileUploadStates)
    }

    /**
     * Only Success attachments are sent, and pending or failed ones stay in the map. The text and
     * feedback are read when this is called, not when the Completable is subscribed.
     */
    private fun sendMessage(): Completable {
        val attachments = synchronized(attachedFileUploadStates) {
            attachedFileUploadStates.values.filterIsInstance<FileUploadState.Success>()
        }
        return controller.sendMessage(
            ChatMessageRequest<Any>(
                // A blank message is sent as null
                rxMessage.value!!.trim().takeIf { it.isNotEmpty() },
                attachments,
                rxFeedback.value!!.toNullable()
            )
        )
            .doOnSubscribe { rxIsSending.accept(true) }
            .doOnTerminate { rxIsSending.accept(false) }
            .doOnComplete {
                // Runs only on success. It clears the draft and removes only the attachments that
                // were sent, so files added during the send remain attached.
                rxMessage.accept("")
                rxFeedback.accept(None)
                rxExternalChatNewMessageEvent.accept(ExternalChatNewMessageEvent.ClearMessageText)
                removeFileUploadStates(attachments)
            }
            .doOnError { rxExternalChatNewMessageEvent.accept(
                ExternalChatNewMessageEvent.SendMessageError(ErrorData.fromException(it))) }
    }
}
