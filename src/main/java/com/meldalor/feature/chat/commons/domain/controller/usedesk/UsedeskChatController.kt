/*
 * Adapts the Usedesk chat SDK to the app's IChatController contract. initialize marks the chat as
 * Initializing and calls connect, which zips the cached user data, the cached client token and the
 * push token, builds and validates a UsedeskChatConfiguration, then configures and starts the SDK
 * singleton and registers an action listener. The listener pushes SDK callbacks into a relay whose
 * handlers store a changed client token, move rxChatInitializationState and write converted
 * messages into chatRepository, whose local stream is what rxMessages exposes. sendMessage and
 * uploadFile require the Initialized state, while release and clearChatInfo detach the listener,
 * clear the shared subscriptions and return the state to Dormant.
 */
package com.meldalor.feature.chat.commons.domain.controller.usedesk

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.getNotificationManager
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.push.api.IPushTokenManager
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.support.api.domain.FileUploadState
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import com.meldalor.feature.chat.api.domain.controller.IChatController
import com.meldalor.feature.chat.api.domain.data.ChatInitializationState
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.feature.chat.api.domain.data.ChatMessageRequest
import com.meldalor.feature.chat.api.domain.data.FeedbackType
import com.meldalor.feature.chat.api.domain.exception.ChatNotInitializedException
import com.meldalor.feature.chat.api.domain.repository.IChatRepository
import com.meldalor.feature.chat.api.domain.usecase.IUsedeskUserDataCacheUC
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import javax.inject.Inject
import ru.usedesk.chat_sdk.UsedeskChatSdk
import ru.usedesk.chat_sdk.domain.IUsedeskChat
import ru.usedesk.chat_sdk.entity.IUsedeskActionListener
import ru.usedesk.chat_sdk.entity.UsedeskChatConfiguration
import ru.usedesk.chat_sdk.entity.UsedeskConnectionState
import ru.usedesk.chat_sdk.entity.UsedeskFeedback
import ru.usedesk.chat_sdk.entity.UsedeskFileInfo
import ru.usedesk.chat_sdk.entity.UsedeskMessage
import ru.usedesk.chat_sdk.entity.UsedeskMessageAgentText
import ru.usedesk.common_sdk.UsedeskLog
import timber.log.Timber

/**
 * context is used to copy files into the cache dir, to check notification permission, to build
 * file infos and to init the SDK; profileController supplies the name, email, phone and client id
 * sent in the configuration.
 */
class UsedeskChatController @Inject constructor(
    private val context: Context,
    private val schedulerProvider: ISchedulerProvider,
    private val chatRepository: IChatRepository,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val sessionWatcher: ISessionController.Watcher,
    private val usedeskUserDataCacheUC: IUsedeskUserDataCacheUC,
    private val profileController: IProfileController,
    private val messageConverter: IUsedeskMessageConverter,
    private val pushTokenManager: IPushTokenManager,
) : IChatController {

    companion object {
        /**
         * Key under which the profile client id is stored in additionalFields; connect also reads
         * it back when logging the configuration.
         */
        private const val ADDITIONAL_FIELD_ID_CLIENT_ID = 20632L
        /**
         * Prefix for the push token sent as clientAdditionalId, e.g. token "abc" becomes
         * "android_abc".
         */
        private const val PLATFORM = "android"
    }

    /**
     * Re-reads the SDK singleton on every access; all uses go through ?. so calls become no-ops
     * while no instance exists.
     */
    private val usedeskChat get() = UsedeskChatSdk.getInstance()

    /**
     * Listener currently registered with the SDK; connect removes the previous one before
     * registering a new one, and release removes and nulls it.
     */
    private var usedeskActionListener: IUsedeskActionListener? = null

    /**
     * Owns the connect chain, each listener's event stream and the repository writes; release
     * calls clear(), which cancels them but keeps the container usable for the next connect.
     */
    private val disposables = CompositeDisposable()

    /**
     * Agent text messages that need or already have feedback, refreshed on each CONNECTED model;
     * sendMessage finds the message to rate here, so feedback sent before the first connected
     * model finds no match and is skipped.
     */
    private val rxFeedbackMessageAgent =
        BehaviorRelay.createDefault<List<UsedeskMessageAgentText>>(listOf())

    /**
     * Starts Dormant, becomes Initializing on initialize or while the SDK connects, Initialized
     * only on a CONNECTED model, and Error on an invalid config, a failed connect, an SDK
     * exception or a disconnect.
     */
    override val rxChatInitializationState: BehaviorRelay<ChatInitializationState> =
        BehaviorRelay.createDefault(ChatInitializationState.Dormant)

    override val chatInitializationState: ChatInitializationState
        get() = rxChatInitializationState.value

    override val rxMessages: Observable<List<ChatItemModel>>
        get() = chatRepository.rxLocalChatMessages

    override val rxIsOperatorTyping: Observable<Boolean> =
        PublishRelay.create<Boolean>().startWith(false)

    /**
     * Emits a single None to each subscriber and then completes.
     */
    override val rxUnreadOperatorMessages: Observable<Optional<List<ChatItemModel.UserMessage>>>
        get() = Observable.just(None)

    /**
     * Calls while Initializing or Initialized return at once; from Dormant or Error a new
     * connection attempt starts. The activity argument is not used.
     */
    override fun initialize(fragmentActivity: FragmentActivity) {
        if (chatInitializationState is ChatInitializationState.Initializing
            || chatInitializationState is ChatInitializationState.Initialized
        ) return

        // Set before the asynchronous connect so a second initialize during the attempt hits the
        // guard above.
        rxChatInitializationState.accept(ChatInitializationState.Initializing)

        // SDK logging is turned on only in debug builds.
        if (appMetaInfo.isDebug) {
            UsedeskLog.enable()
        }
        connect()
    }

    override fun release(fragmentActivity: FragmentActivity) {
        release()
    }

    override val rxIsSendFileAvailable: Observable<Boolean> = Observable.just(true)

    /**
     * Order matters: the state goes Dormant first, the listener is detached before the SDK is
     * released, and clearing disposables stops any event handling or repository write still in
     * flight.
     */
    private fun release() {
        rxChatInitializationState.accept(ChatInitializationState.Dormant)

        usedeskActionListener?.let { usedeskChat?.removeActionListener(it) }
        usedeskActionListener = null

        disposables.clear()
        UsedeskChatSdk.release(false)
    }

    /**
     * The steps run in sequence through andThen, so release runs only if both the user cache and
     * the repository clear complete without error.
     */
    override fun clearChatInfo(): Completable {
        return usedeskUserDataCacheUC.clearUsedeskUserCache()
            .andThen(chatRepository.clear())
            .andThen(Completable.fromAction { release() })
    }

    /**
     * Throws ChatNotInitializedException synchronously instead of returning a failed Completable.
     * The returned Completable sends, in order through concatArray, the text, then the files, then
     * the feedback; each later part runs only after the earlier one completes.
     */
    override fun <T : Any> sendMessage(message: ChatMessageRequest<T>): Completable {
        assertChatIsInitialized()
        usedeskChat ?: return Completable.complete()
        return mutableListOf<Completable>().also { completables ->
            message.textMessage?.let { textMessage ->
                completables += Completable.fromAction {
                    // The SDK instance is read again when the Completable is subscribed, not when
                    // sendMessage is called.
                    usedeskChat?.send(textMessage)
                }
            }

            val files = message.files.map { file -> file.file }
            // File infos are created immediately at call time, and the file send is queued even
            // when the list is empty.
            val usedeskFileInfos = files.map { UsedeskFileInfo.create(context, Uri.fromFile(it)) }
            completables += Completable.fromAction {
                usedeskChat?.send(usedeskFileInfos)
            }

            val feedbackType = message.chatFeedback?.feedbackType
            // Matching compares the agent message id as a string, e.g. agentMessageId "42" matches
            // a cached message whose id is 42.
            val existingFeedbackAgentModel = rxFeedbackMessageAgent.value.find {
                it.id.toString() == message.chatFeedback?.agentMessageId
            }
            // Feedback is queued only when both a feedback type and a matching cached agent
            // message exist; otherwise it is skipped without error.
            if (feedbackType != null && existingFeedbackAgentModel != null) {
                completables += Completable.fromAction {
                    usedeskChat?.send(
                        existingFeedbackAgentModel,
                        when (feedbackType) {
                            FeedbackType.LIKE -> UsedeskFeedback.LIKE
                            FeedbackType.DISLIKE -> UsedeskFeedback.DISLIKE
                        },
                    )
                }
            }

        }.let { completables -> Completable.concatArray(*completables.toTypedArray()) }
    }

    /**
     * Does not talk to the SDK: on subscription it copies the file into cacheDir/chat and emits
     * one Success with the copy, its path, the type derived from the extension, and the original
     * file. The state check and the type lookup run eagerly at call time.
     */
    override fun uploadFile(file: File): Observable<FileUploadState> {
        assertChatIsInitialized()

        val fileType = PreviewUtils.getFileTypeByExtension(file.extension)
        return Observable
            .fromCallable<FileUploadState> {
                val directory = "${context.cacheDir.absolutePath}/chat"
                // mkdir creates only this one level, and its false result when the directory
                // already exists is ignored.
                File(directory).mkdir()
                val path = "${context.cacheDir.absolutePath}/chat/${file.name}"
                // Copies are keyed by file name only, so a/photo.jpg and b/photo.jpg both land on
                // cache/chat/photo.jpg and the later copy replaces the earlier.
                val copiedFile = file.copyTo(File(path), overwrite = true)
                FileUploadState.Success(
                    copiedFile,
                    copiedFile.absolutePath,
                    fileType,
                    file,
                )
            }
    }

    override fun reloadItem(id: String): Completable {
        throw UnsupportedOperationException()
    }

    override fun markAllMessagesAsRead(): Completable = Completable.complete()

    override fun markMessagesAsShown(chatModels: List<ChatItemModel.UserMessage>): Completable = Completable.complete()

    /**
     * Called from initialize and again from the listener when the SDK reports DISCONNECTED for a
     * signed-in user.
     */
    private fun connect() {
        val savedUsedeskUserData = usedeskUserDataCacheUC.getUserData()
        val savedClientToken = usedeskUserDataCacheUC.getClientToken()
        // Each of the three sources yields an Optional that the zipper unwraps to a nullable, so a
        // missing value becomes null in the configuration; an error from any source fails the
        // whole chain and reaches the error handler below.
        val pushTokenAdditionalId = pushTokenManager.pushToken.toOptionalSingle()

        Single
            .zip(
                savedUsedeskUserData,
                savedClientToken,
                pushTokenAdditionalId,
                { savedUserData, savedToken, pushToken ->
                    Triple(
                        savedUserData.toNullable(),
                        savedToken.toNullable(),
                        pushToken.toNullable(),
                    )
                },
            )
            .map { (savedUserData, savedToken, pushToken) ->
                val isEnabled = appFeatures.chat.isEnabled
                val usedeskConfig = appFeatures.chat.usedescConfiguration

                val additionalFields = mutableMapOf<Long, String>()

                // The push token is sent only when it is non-empty and notifications are enabled
                // for the app; otherwise clientAdditionalId is null.
                val pushToken = pushToken
                    ?.takeIf {
                        it.isNotEmpty() && context.getNotificationManager().areNotificationsEnabled()
                    }
                    ?.let { "%s_%s".format(PLATFORM, it) }

                // The additional field is added only when the profile has a client id.
                profileController.watcher.clientId?.let { clientId ->
                    additionalFields[ADDITIONAL_FIELD_ID_CLIENT_ID] = clientId.toString()
                }

                // A configuration is built only when the chat feature is enabled and a Usedesk
                // config exists, and it is dropped when validate() reports any invalid field; an
                // empty Optional leads to the Error branch below.
                if (isEnabled && usedeskConfig != null) {
                    // The profile name wins over the cached name, the cached phone wins over the
                    // profile phone, and a phone that does not parse as a Long, e.g. "123-45",
                    // becomes null.
                    UsedeskChatConfiguration(
                        urlChat = usedeskConfig.urlChat,
                        urlChatApi = usedeskConfig.urlChatApi,
                        companyId = usedeskConfig.companyId,
                        channelId = usedeskConfig.channelId,
                        clientToken = savedToken,
                        clientEmail = profileController.watcher.profile?.emailInfo?.email,
                        clientName = profileController.watcher.profile?.name ?: savedUserData?.name,
                        clientAdditionalId = pushToken,
                        clientPhoneNumber =
                            savedUserData?.phone?.toLongOrNull()
                                ?: profileController.watcher.profile?.phoneNumberInfo?.phoneNumber?.toLongOrNull(),
                        additionalFields = additionalFields,
                    ).takeIf { it.validate().isAllValid }
                } else {
                    null
                }.toOptional()
            }
            .flatMapCompletable { usedeskConfig ->
                usedeskConfig.toNullable()?.let { usedeskConfiguration ->
                    Timber.d(
                        "UsedeskChatConfiguration: \n" +
                                " companyId = ${usedeskConfiguration.companyId} \n" +
                                " channelId = ${usedeskConfiguration.channelId} \n" +
                                " clientEmail = ${usedeskConfiguration.clientEmail} \n" +
                                " clientName = ${usedeskConfiguration.clientName} \n" +
                                " clientPhoneNumber = ${usedeskConfiguration.clientPhoneNumber} \n" +
                                " client_id = ${usedeskConfiguration.additionalFields[ADDITIONAL_FIELD_ID_CLIENT_ID]} \n" +
                                " push_token (additionalId) = ${usedeskConfiguration.clientAdditionalId} \n" +
                                " clientToken = ${if (usedeskConfiguration.clientToken != null) "***" else null}",
                    )

                    // Before this step the configuration is logged with the client token shown
                    // only as *** or null. The old listener is removed before init so a reconnect
                    // never leaves two listeners attached; the new one subscribes its event stream
                    // into the shared disposables.
                    Completable.fromAction {
                        usedeskActionListener?.let { usedeskChat?.removeActionListener(it) }
                        UsedeskChatSdk.setConfiguration(usedeskConfiguration)
                        UsedeskChatSdk.init(context)
                        usedeskActionListener = provideUsedeskActionListener(disposables)
                        usedeskActionListener?.let { usedeskChat?.addActionListener(it) }
                    }
                } ?: run {
                    // With no usable configuration the listener is detached, the SDK is released
                    // and the state becomes Error.
                    Completable.fromAction {
                        usedeskActionListener?.let { usedeskChat?.removeActionListener(it) }
                        UsedeskChatSdk.release(false)
                        rxChatInitializationState.accept(
                            ChatInitializationState.Error(
                                IStringVO.Resource(
                                    com.meldalor.feature.chat.commons.R.string.support_chat_disconnected_message,
                                ),
                            ),
                        )
                    }
                }
            }
            .subscribe({}, { error ->
                Timber.e(error)
                // Any failure of the cache reads, the zip or the setup actions is logged and ends
                // in the same disconnected Error state.
                rxChatInitializationState.accept(
                    ChatInitializationState.Error(
                        IStringVO.Resource(
                            com.meldalor.feature.chat.commons.R.string.support_chat_disconnected_message,
                        ),
                    ),
                )
            })
            .addTo(disposables)
    }

    /**
     * The exception carries the current state, e.g. Dormant or Error, for callers to inspect.
     */
    private fun assertChatIsInitialized() {
        if (!isChatInitialized()) throw ChatNotInitializedException(chatInitializationState)
    }

    private fun isChatInitialized(): Boolean =
        chatInitializationState is ChatInitializationState.Initialized

    /**
     * Each SDK callback is turned into an event on a relay; flatMapCompletable subscribes each
     * handler as its event arrives, so handlers for close events may overlap. Because the
     * subscription lives in the passed container, release stops event handling.
     */
    private fun provideUsedeskActionListener(compositeDisposables: CompositeDisposable): IUsedeskActionListener {
        return object : IUsedeskActionListener {
            /**
             * The default None reaches the subscriber immediately and completes without effect.
             */
            private var rxChatEvents: BehaviorRelay<UsedeskChatEvent>? =
                BehaviorRelay.createDefault<UsedeskChatEvent>(UsedeskChatEvent.None)
                    .also {
                        it.flatMapCompletable { usedeskEvent ->
                            when (usedeskEvent) {
                                is UsedeskChatEvent.None -> Completable.complete()
                                is UsedeskChatEvent.OnModelEvent ->
                                    onModelCallback(
                                        model = usedeskEvent.model,
                                        newMessages = usedeskEvent.newMessages,
                                        updatedMessages = usedeskEvent.updatedMessages,
                                        removedMessages = usedeskEvent.removedMessages,
                                    )
                                is UsedeskChatEvent.OnExceptionEvent ->
                                    onExceptionCallback()
                            }
                        }.subscribe().addTo(compositeDisposables)
                    }

            override fun onModelUpdated(oldModel: IUsedeskChat.Model?, newModel: IUsedeskChat.Model?) {
                super.onModelUpdated(oldModel, newModel)
            }

            /**
             * The event is queued before the SDK's default handling runs.
             */
            override fun onException(usedeskException: Exception) {
                rxChatEvents?.accept(UsedeskChatEvent.OnExceptionEvent(usedeskException))
                super.onException(usedeskException)
            }

            /**
             * The exception itself is not inspected; every SDK exception yields the same
             * disconnected message.
             */
            private fun onExceptionCallback(): Completable {
                return Completable.fromAction {
                    this@UsedeskChatController.rxChatInitializationState.accept(
                        ChatInitializationState.Error(
                            IStringVO.Resource(
                                com.meldalor.feature.chat.commons.R.string.support_chat_disconnected_message,
                            ),
                        ),
                    )
                }
            }

            override fun onModel(
                usedeskModel: IUsedeskChat.Model,
                newMessages: List<UsedeskMessage>,
                updatedMessages: List<UsedeskMessage>,
                removedMessages: List<UsedeskMessage>,
            ) {
                // Only queues the event; token saving and state and message updates happen in
                // onModelCallback.
                rxChatEvents?.accept(
                    UsedeskChatEvent.OnModelEvent(
                        model = usedeskModel,
                        newMessages = newMessages,
                        updatedMessages = updatedMessages,
                        removedMessages = removedMessages,
                    ),
                )
                super.onModel(usedeskModel, newMessages, updatedMessages, removedMessages)
            }

            /**
             * Saves the model's client token only when it differs from the cached one, e.g. cached
             * "t1" and model "t2" saves "t2"; a missing cache and a null model token count as
             * equal. Read or save errors are logged and swallowed.
             */
            private fun onModelCallback(
                model: IUsedeskChat.Model,
                newMessages: List<UsedeskMessage>,
                updatedMessages: List<UsedeskMessage>,
                removedMessages: List<UsedeskMessage>,
            ): Completable {
                return usedeskUserDataCacheUC.getClientToken()
                    .flatMapCompletable { savedToken ->
                        if (savedToken.toNullable() != model.clientToken) {
                            usedeskUserDataCacheUC.saveClientToken(model.clientToken)
                        } else {
                            Completable.complete()
                        }
                    }
                    .doOnError { Timber.e(it) }
                    .onErrorComplete()
                    .doFinally {
                        // doFinally runs after completion or disposal, so the model is applied
                        // even when the token save fails.
                        doOnModel(model, removedMessages)
                    }
            }

            private fun doOnModel(
                model: IUsedeskChat.Model,
                removedMessages: List<UsedeskMessage>,
            ) {
                // Maps the SDK connection state onto rxChatInitializationState and, once
                // connected, syncs messages.
                when (model.connectionState) {
                    UsedeskConnectionState.CONNECTING,
                    UsedeskConnectionState.RECONNECTING,
                    -> {
                        this@UsedeskChatController.rxChatInitializationState.accept(
                            ChatInitializationState.Initializing,
                        )
                    }
                    UsedeskConnectionState.CONNECTED -> {
                        this@UsedeskChatController.rxChatInitializationState.accept(
                            ChatInitializationState.Initialized,
                        )
                        // Keeps agent text messages with feedbackNeeded set or with feedback
                        // already given; all other messages are dropped.
                        this@UsedeskChatController.rxFeedbackMessageAgent.accept(
                            model.messages.mapNotNull { message ->
                                (message as? UsedeskMessageAgentText)?.let { agentTextMessage ->
                                    when {
                                        agentTextMessage.feedbackNeeded -> agentTextMessage
                                        agentTextMessage.feedback != null -> agentTextMessage
                                        else -> null
                                    }
                                }
                            },
                        )

                        // Messages the SDK reports as removed are converted and deleted from the
                        // repository in their own subscription.
                        this@UsedeskChatController.chatRepository
                            .removeMessage(
                                this@UsedeskChatController.messageConverter
                                    .mapMessages(removedMessages),
                            )
                            .subscribe()
                            .addTo(this@UsedeskChatController.disposables)

                        // The whole model history is converted on every connected model and added
                        // below.
                        val historyChatModels =
                            this@UsedeskChatController.messageConverter.mapMessages(model.messages)

                        // firstOrError takes one snapshot of the local messages for the
                        // comparison.
                        this@UsedeskChatController.rxMessages
                            .firstOrError()
                            .flatMapCompletable { localMessages ->
                                val hasMessageFromBot =
                                    historyChatModels
                                        .lastOrNull()
                                        ?.id
                                        ?.split("_")
                                        ?.firstOrNull()
                                        ?.toLongOrNull() == 1L

                                // Both checks take the part of the last id before the first "_"
                                // and compare it to 1: "1_55" gives true, "7_55" gives false, an
                                // empty list or a non-numeric prefix gives false.
                                val lastMessageIsFromBot =
                                    localMessages
                                        .lastOrNull()
                                        ?.id
                                        ?.split("_")
                                        ?.firstOrNull()
                                        ?.toLongOrNull() == 1L

                                // When both last ids have the prefix 1, the last local message is
                                // removed before the converted history is added; otherwise the
                                // history is added directly.
                                if (hasMessageFromBot && lastMessageIsFromBot) {
                                    localMessages.lastOrNull().let {
                                        this@UsedeskChatController.chatRepository.removeMessage(
                                            listOfNotNull(it),
                                        )
                                    }
                                } else {
                                    Completable.complete()
                                }
                                    .andThen(this@UsedeskChatController.chatRepository.addMessage(historyChatModels))
                            }
                            .subscribe()
                            .addTo(this@UsedeskChatController.disposables)
                    }
                    // A signed-in user triggers a new connect, but the state is still set to Error
                    // right away; a later CONNECTING or CONNECTED model from the new connection
                    // replaces it.
                    UsedeskConnectionState.DISCONNECTED -> {
                        if (this@UsedeskChatController.sessionWatcher.isSignedIn) {
                            this@UsedeskChatController.connect()
                        }
                        this@UsedeskChatController.rxChatInitializationState.accept(
                            ChatInitializationState.Error(
                                IStringVO.Resource(
                                    com.meldalor.feature.chat.commons.R.string.support_chat_disconnected_message,
                                ),
                            ),
                        )
                    }
                }
            }
        }
    }
}
