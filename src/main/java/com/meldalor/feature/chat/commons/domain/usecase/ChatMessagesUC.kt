/*
 * Turns the controller's chat initialization state into the chat screen state and handles
 * attachment events coming from the UI. Each distinct initialization state switches to a new inner
 * stream. Only Initialized produces a live combined message stream; the other states each emit a
 * single value. Attachment downloads are tracked by URL in a set relay, which is fed into the
 * message stream and also used to skip repeat requests. Downloaded files and download failures are
 * published on the external event relay.
 */
package com.meldalor.feature.chat.commons.domain.usecase

import android.app.Application
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.feature.chat.api.domain.controller.IChatController
import com.meldalor.feature.chat.api.domain.data.ChatInitializationState
import com.meldalor.feature.chat.api.domain.event.ExternalChatMessageEvent
import com.meldalor.feature.chat.api.domain.event.InternalChatMessageEvent
import com.meldalor.feature.chat.api.domain.model.ChatState
import com.meldalor.feature.chat.api.domain.usecase.IChatAttachmentDownloadUC
import com.meldalor.feature.chat.api.domain.usecase.IChatMessagesUC
import com.meldalor.feature.chat.commons.domain.util.ChatDataSourceUtil
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject

internal class ChatMessagesUC @Inject constructor(
    private val controller: IChatController,
    private val chatAttachmentDownloadUC: IChatAttachmentDownloadUC,
    private val schedulerProvider: ISchedulerProvider,
    private val application: Application
) : IChatMessagesUC {

    companion object {
        /**
         * Cache subdirectory name that the download use case also uses to build its target path.
         */
        const val DIRECTORY_PREFIX = "chat"
    }

    /**
     * Holds the URLs whose download is running. It starts empty, so value is never null for the
     * reads below. Each change publishes a new set copy rather than mutating the current one.
     */
    private val rxInProgressAttachments: BehaviorRelay<Set<String>> =
        BehaviorRelay.createDefault(setOf())

    /**
     * distinctUntilChanged keeps equal consecutive states from restarting the inner stream.
     * switchMap disposes the previous inner stream whenever the state does change.
     */
    override val rxChatState: Observable<ChatState> =
        controller.rxChatInitializationState.distinctUntilChanged()
            .switchMap { chatInitialization ->
                when (chatInitialization) {
                    is ChatInitializationState.Initialized ->
                        createNormalChatStream(chatInitialization)

                    is ChatInitializationState.Initializing ->
                        createInitializingChatStream(chatInitialization)

                    is ChatInitializationState.Error ->
                        createChatErrorStream(chatInitialization)

                    is ChatInitializationState.Dormant ->
                        createChatDormantStream(chatInitialization)

                    is ChatInitializationState.Failure ->
                        createChatFailureStream(chatInitialization)
                }
            }

    /**
     * PublishRelay does not replay, so events emitted while nothing is subscribed are dropped.
     */
    override val rxExternalChatMessageEvent: PublishRelay<ExternalChatMessageEvent> =
        PublishRelay.create()


    // ============================================================================================
    //
    //        Event Handling
    //
    // ============================================================================================

    override fun handleInternalChatEvent(event: InternalChatMessageEvent): Completable =
        when (event) {
            is InternalChatMessageEvent.DownloadAttachment -> {
                // A URL already in the set returns a completed Completable and starts no second
                // download.
                if (rxInProgressAttachments.value.contains(event.url)) {
                    Completable.complete()
                } else {
                    // The download runs on the io scheduler and its callbacks are delivered on the
                    // ui scheduler. doOnError only publishes the failure, so the error still
                    // reaches whoever subscribes to the returned Completable.
                    chatAttachmentDownloadUC
                        .downloadAttachment(event.url, event.fileName)
                        .subscribeOn(schedulerProvider.ioScheduler)
                        .observeOn(schedulerProvider.uiScheduler)
                        .doOnSuccess { (file) ->
                            rxExternalChatMessageEvent.accept(
                                ExternalChatMessageEvent.OpenFile(file)
                            )
                        }
                        .ignoreElement()
                        .doOnSubscribe {
                            // Copies the current set and adds the URL, then emits the copy.
                            // Example: {a} becomes {a, b}.
                            rxInProgressAttachments.accept(
                                rxInProgressAttachments.value.toMutableSet().apply {
                                    add(event.url)
                                }
                            )
                        }
                        .doOnTerminate {
                            // doOnTerminate runs after both success and error, removing the URL so
                            // it can be downloaded again.
                            rxInProgressAttachments.accept(
                                rxInProgressAttachments.value.toMutableSet().apply {
                                    remove(event.url)
                                }
                            )
                        }
                        .doOnError { e ->
                            rxExternalChatMessageEvent.accept(
                                ExternalChatMessageEvent.DownloadAttachmentError(
                                    ErrorData.fromException(e)
                                )
                            )
                        }
                }
            }
            is InternalChatMessageEvent.ReloadAttachment ->
                controller.reloadItem(event.id)
        }

    // ============================================================================================
    //
    //        Rx Source Creation
    //
    // ============================================================================================

    private fun createNormalChatStream(
        chatInitialization: ChatInitializationState.Initialized
    ): Observable<ChatState> =
        ChatDataSourceUtil.combineChatMessagesStream(
            schedulerProvider = schedulerProvider,
            application = application,
            rxLocalChatMessages = controller.rxMessages,
            rxIsOperatorTyping = controller.rxIsOperatorTyping,
            rxInProgressAttachments = rxInProgressAttachments
        )

    /**
     * Initializing, like Dormant below, is shown as Loading.
     */
    private fun createInitializingChatStream(
        chatInitialization: ChatInitializationState.Initializing
    ): Observable<ChatState> =
        Observable.just(ChatState.Loading)

    /**
     * Only the error text is passed on; the other two ErrorData.Message arguments are null.
     */
    private fun createChatErrorStream(
        chatInitialization: ChatInitializationState.Error
    ): Observable<ChatState> =
        Observable.just(
            ChatState.Error(
                chatInitializationState = chatInitialization,
                errorData = ErrorData.Message(null, null, chatInitialization.errorText)
            )
        )

    /**
     * Passes the controller's throwable through unchanged.
     */
    private fun createChatFailureStream(
        chatInitialization: ChatInitializationState.Failure
    ): Observable<ChatState> =
        Observable.just(ChatState.Failure(chatInitialization.throwable))

    /**
     * Dormant is shown the same way as Initializing.
     */
    private fun createChatDormantStream(
        chatInitialization: ChatInitializationState.Dormant
    ): Observable<ChatState> =
        Observable.just(ChatState.Loading)
}
