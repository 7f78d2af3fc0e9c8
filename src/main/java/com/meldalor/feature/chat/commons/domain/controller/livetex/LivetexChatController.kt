/*
 * Connects the app's support chat to the LiveTex SDK and exposes its state as Rx streams. The SDK
 * instance is built once in init and published through a relay. initialize waits for that
 * instance, wires the SDK's dialog, department, history, typing and connection streams into the
 * repository and relays, and then connects. Each connect result is turned into a
 * ChatInitializationState, and a successful one also sends profile and device attributes.
 * Per-session subscriptions live in disposables and are cleared by release or by a later
 * initialize, while the SDK bootstrap and release calls live in globalDisposables.
 */
package com.meldalor.feature.chat.commons.domain.controller.livetex

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.core.common.file.FileHelper
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.Resource
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.push.api.IPushTokenManager
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.support.api.domain.FileUploadState
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import com.meldalor.feature.chat.api.domain.controller.IChatController
import com.meldalor.feature.chat.api.domain.data.ChatDialogState
import com.meldalor.feature.chat.api.domain.data.ChatDialogStatusType
import com.meldalor.feature.chat.api.domain.data.ChatInitializationState
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.feature.chat.api.domain.data.ChatMessageRequest
import com.meldalor.feature.chat.api.domain.exception.ChatNotInitializedException
import com.meldalor.feature.chat.api.domain.repository.IChatRepository
import com.meldalor.feature.chat.commons.R
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.livetex.sdk.LiveTex
import ru.livetex.sdk.entity.DepartmentRequestEntity
import ru.livetex.sdk.entity.DialogState
import ru.livetex.sdk.entity.FileUploadedResponse
import ru.livetex.sdk.entity.ResponseEntity
import ru.livetex.sdk.network.AuthTokenType
import ru.livetex.sdk.network.NetworkManager
import timber.log.Timber

/**
 * Implements IChatController on top of the SDK. Chat history itself is stored and read through
 * IChatRepository.
 */
internal class LivetexChatController @Inject constructor(
    private val context: Context,
    private val schedulerProvider: ISchedulerProvider,
    private val deviceInfo: IDeviceInfo,
    private val profileWatcher: IProfileController.Watcher,
    private val chatRepository: IChatRepository,
    private val clock: IClock,
    private val appFeatures: IAppFeatures,
    private val sessionWatcher: ISessionController.Watcher,
    pushTokenManager: IPushTokenManager,
) : IChatController {

    /**
     * Holds subscriptions for one chat session. It is cleared at the start of initialize and
     * inside release, so a second initialize after an error does not leave duplicate listeners.
     */
    private var disposables = CompositeDisposable()
    /**
     * Holds subscriptions that must outlive a session: the SDK bootstrap and each release call.
     * Because release is stored here, clearing disposables inside release does not dispose release
     * itself.
     */
    private val globalDisposables = CompositeDisposable()

    /**
     * Starts as Dormant, so the relay always holds a value.
     */
    override val rxChatInitializationState =
        BehaviorRelay.createDefault<ChatInitializationState>(ChatInitializationState.Dormant)
    /**
     * Relies on the relay's default value, so reading it never finds the relay empty.
     */
    override val chatInitializationState: ChatInitializationState
        get() = rxChatInitializationState.value!!

    override val rxMessages: Observable<List<ChatItemModel>>
        get() = chatRepository.rxLocalChatMessages

    override val rxIsOperatorTyping: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    /**
     * Keeps only unread UserMessage items. An empty result is replaced by null before wrapping,
     * and None is emitted first so subscribers get a value before the repository does.
     */
    override val rxUnreadOperatorMessages: Observable<Optional<List<ChatItemModel.UserMessage>>>
        get() = chatRepository.rxLocalChatMessages.map { messages ->
            messages.filterIsInstance<ChatItemModel.UserMessage>()
                .filter { message -> message.isUnread }
                .let { messages -> if (messages.isEmpty()) null else messages }
                .toOptional()
        }.startWith(None)

    /**
     * Empty until the bootstrap in init succeeds. initialize and release wait on it, while the
     * other methods read value directly and expect it to be set.
     */
    private val rxLivetexInstance = BehaviorRelay.create<LiveTex>()

    /**
     * File sending is always reported as available. uploadFile itself waits for initialization.
     */
    override val rxIsSendFileAvailable: Observable<Boolean> = Observable.just(true)

    /**
     * Builds the SDK on the io scheduler, because fetching the push token may block when no token
     * is cached. The instance is then handed to the relay on the UI scheduler. A failure is only
     * logged, which leaves the relay empty and makes initialize wait indefinitely.
     */
    init {
        Single.create<LiveTex> { emitter ->
            LiveTex
                .Builder("")
                .setDeviceToken(pushTokenManager.lastKnownToken ?: pushTokenManager.pushToken.blockingGet(""))
                .build()
            emitter.onSuccess(LiveTex.getInstance())
        }.subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe(rxLivetexInstance::accept) { error -> Timber.e(error) }
            .addTo(globalDisposables)
    }

    /**
     * Ignored while already Initializing or Initialized. From Dormant or Error it starts a new
     * attempt.
     */
    override fun initialize(fragmentActivity: FragmentActivity) {
        if (chatInitializationState is ChatInitializationState.Initializing ||
            chatInitializationState is ChatInitializationState.Initialized
        ) {
            return
        }

        // Subscriptions left from an earlier attempt are dropped before a new one starts.
        disposables.clear()

        // Runs once the SDK instance exists, which may be later than this call if init is still
        // running. The update streams are subscribed before connect so they are in place when the
        // connection is requested.
        rxLivetexInstance
            .flatMapCompletable { liveTex ->
                Completable.fromAction {
                    rxChatInitializationState.accept(ChatInitializationState.Initializing)
                    subscribe()
                    connect()
                }
            }
            .subscribe()
            .addTo(disposables)
    }

    /**
     * take(1) makes the teardown run once against the current instance. It then disconnects, drops
     * session subscriptions and returns the state to Dormant, so a later initialize passes its
     * guard.
     */
    override fun release(fragmentActivity: FragmentActivity) {
        rxLivetexInstance
            .take(1)
            .flatMapCompletable { liveTex ->
                Completable.fromAction {
                    liveTex.networkManager.forceDisconnect()
                    disposables.clear()
                    rxChatInitializationState.accept(ChatInitializationState.Dormant)
                }
            }
            .subscribe()
            .addTo(globalDisposables)
    }

    override fun reloadItem(id: String): Completable {
        throw UnsupportedOperationException()
    }

    override fun clearChatInfo(): Completable = Completable.complete()

    /**
     * Throws ChatNotInitializedException synchronously unless the state is Initialized. Each
     * file's data must be the FileUploadedResponse produced by uploadFile's Success.
     */
    override fun <T : Any> sendMessage(message: ChatMessageRequest<T>): Completable {
        assertChatIsInitialized()
        val sendingList = mutableListOf<Single<ResponseEntity>>()
        message.textMessage?.let { messageText ->
            sendingList +=
                rxLivetexInstance.value!!.messagesHandler
                    .sendTextMessage(messageText)
        }
        message.files.forEach { messageFile ->
            val fileUploadResponse = messageFile.data as FileUploadedResponse
            sendingList += rxLivetexInstance.value!!.messagesHandler
                .sendFileMessage(fileUploadResponse)
        }

        // concatArray sends the text first and then the files in list order, one after another.
        // For a text plus two files, three requests run in sequence and count yields 3. With
        // nothing to send, count yields 0 and the Completable simply completes.
        val sendingWorker = Single.concatArray(*sendingList.toTypedArray())
        return sendingWorker.count().ignoreElement()
    }

    /**
     * Emits Uploading and then either Success or Error. The upload waits up to
     * INIT_TIMEOUT_BEFORE_FILE_UPLOAD_IN_SECONDS for Initialized, and an already Initialized state
     * passes at once because the relay replays it. On timeout the stream fails with a timeout
     * error instead of emitting FileUploadState.Error, since onErrorReturn only covers the upload
     * call.
     */
    override fun uploadFile(file: File): Observable<FileUploadState> {
        val fileType = PreviewUtils.getFileTypeByExtension(file.extension)
        val preparedFile = prepareFileForUpload(file)
        return rxChatInitializationState
            .filter { state -> state is ChatInitializationState.Initialized }
            .firstElement()
            .timeout(INIT_TIMEOUT_BEFORE_FILE_UPLOAD_IN_SECONDS, TimeUnit.SECONDS)
            .flatMapObservable {
                // The SDK's upload result becomes Success.data, which sendMessage later casts back
                // to FileUploadedResponse.
                rxLivetexInstance.value!!.networkManager.apiManager.uploadFile(preparedFile)
                    .subscribeOn(schedulerProvider.ioScheduler)
                    .map { result ->
                        FileUploadState.Success(
                            file = preparedFile,
                            fileName = preparedFile.absolutePath,
                            fileType = fileType,
                            data = result,
                        ) as FileUploadState
                    }
                    .onErrorReturn { error ->
                        FileUploadState.Error(
                            file = preparedFile,
                            fileType = fileType,
                            errorData = ErrorData.fromException(error),
                        )
                    }
                    .toObservable()
                    .startWith(FileUploadState.Uploading(preparedFile, fileType))
            }
    }

    override fun markAllMessagesAsRead(): Completable =
        chatRepository.markAllMessagesAsRead()
            .subscribeOn(schedulerProvider.computationScheduler)

    override fun markMessagesAsShown(chatModels: List<ChatItemModel.UserMessage>): Completable =
        chatRepository.markMessagesAsShown(chatModels)
            .subscribeOn(schedulerProvider.ioScheduler)

    /**
     * Sends the profile name, phone and email plus device attributes after a successful connect.
     * Errors are logged and swallowed, so a failure here never changes the initialization state.
     */
    private fun afterSuccessInitialization() {
        Completable.fromCallable {
            val messagesHandler = rxLivetexInstance.value!!.messagesHandler

            val userFullName = profileWatcher.profile?.name
            val userPhoneNumber = profileWatcher.profile?.phoneNumberInfo?.phoneNumber
            val userEmail = profileWatcher.profile?.emailInfo?.email
            // Entries whose value is null or empty are dropped. For example, with no client id in
            // the session, the first key is omitted and the other five remain.
            val attributeMap = mapOf(
                "ID клиента" to sessionWatcher.clientId?.toString(),
                "Версия приложения" to deviceInfo.appVersionName,
                "Версия ОС" to deviceInfo.osVersion,
                "Устройство" to "${deviceInfo.deviceManufacturer} ${deviceInfo.deviceModel}",
                "Оператор" to deviceInfo.carrier,
                "ID устройства" to deviceInfo.deviceId
            ).filterValues { !it.isNullOrEmpty() }

            messagesHandler.sendAttributes(
                userFullName,
                userPhoneNumber,
                userEmail,
                attributeMap
            )
        }
            .subscribeOn(schedulerProvider.ioScheduler)
            .doOnError { Timber.e(it) }
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Called from initialize and by the reconnect loop, so each call adds another subscription to
     * disposables. Errors become Resource.Failure, so the relay subscriber never sees an error and
     * never terminates. Each result is mapped to Initializing, Initialized or Error with the SDK's
     * message text.
     */
    private fun connect() {
        rxLivetexInstance.value!!.networkManager
            .connect(deviceInfo.deviceId, AuthTokenType.CUSTOM)
            .subscribeOn(schedulerProvider.ioScheduler)
            .map { responseEntity -> responseEntity.wrapIntoResource() }
            .onErrorReturn { error -> Resource.Failure(error) }
            .observeOn(schedulerProvider.uiScheduler)
            .doOnSuccess { response ->
                if (response is Resource.Success) {
                    // Runs on the UI scheduler before the state becomes Initialized. The attribute
                    // sending itself then moves to io.
                    afterSuccessInitialization()
                }
            }
            .map { response: Resource<String> ->
                when (response) {
                    is Resource.Loading -> ChatInitializationState.Initializing
                    is Resource.Success -> ChatInitializationState.Initialized

                    // Error
                    is Resource.Error -> ChatInitializationState.Error(errorText = IStringVO.Plain(response.errorMessage.orEmpty()))
                    is Resource.Failure -> ChatInitializationState.Error(errorText = IStringVO.Plain(response.throwable.localizedMessage.orEmpty()))
                }
            }
            .subscribe(rxChatInitializationState)
            .addTo(disposables)
    }

    /**
     * Throws with the current state, so callers can see whether the chat was Dormant, still
     * initializing or failed.
     */
    private fun assertChatIsInitialized() {
        if (!isChatInitialized())
            throw ChatNotInitializedException(chatInitializationState)
    }

    private fun isChatInitialized() = chatInitializationState is ChatInitializationState.Initialized

    /**
     * Reads the SDK instance directly, so it must only run after rxLivetexInstance has a value, as
     * initialize ensures.
     */
    private fun subscribe() {
        val messagesHandler = rxLivetexInstance.value!!.messagesHandler
        val networkManager = rxLivetexInstance.value!!.networkManager

        // Диалоговое состояние
        messagesHandler.dialogStateUpdate()
            .observeOn(schedulerProvider.ioScheduler)
            .switchMapCompletable(::newDialogState)
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)

        // Выбор отдела
        messagesHandler.departmentRequest()
            .subscribe(::selectDepartment)
            .addTo(disposables)

        // concatMap handles history batches strictly in order. Each batch reads the current local
        // messages once and indexes the non-visitor user messages by id, then converts and stores
        // the batch. A batch therefore sees what earlier batches stored. An error is logged and
        // ends this stream until the next initialize.
        messagesHandler.historyUpdate()
            .observeOn(schedulerProvider.computationScheduler)
            .concatMapCompletable { historyEntity ->
                rxMessages
                    .map { messages ->
                        messages
                            .filter { it is ChatItemModel.UserMessage && !it.isVisitor }
                            .associateBy { it.id }
                    }
                    .firstOrError()
                    .flatMapCompletable { operatorMessages ->
                        chatRepository.addMessage(
                            LivetexMessageConverter.mapMessages(
                                history = historyEntity.messages,
                                operatorMessages = operatorMessages,
                                isInAppUpdatePendingEnabled = appFeatures.chat.inAppEnabled,
                            )
                        )
                    }
            }
            .doOnError { Timber.e(it) }
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)

        // Each typing event emits true, then false after five seconds. switchMap drops a pending
        // false when a new event arrives, so typing events at 0 s and 3 s keep the flag true until
        // 8 s.
        messagesHandler.employeeTyping()
            .switchMap {
                Observable.concatArray(
                    Observable.just(true),
                    Observable.just(false).delay(5, TimeUnit.SECONDS)
                )
            }
            .subscribe(rxIsOperatorTyping)
            .addTo(disposables)

        // Реконнектимся, если вышли из интернета
        networkManager.connectionState()
            .filter { it == NetworkManager.ConnectionState.DISCONNECTED }
            .switchMap {
                // While disconnected, connect runs at 2 s, 4 s, 6 s and so on until CONNECTED is
                // seen. A later DISCONNECTED restarts the count through switchMap.
                Observable.interval(2, 2, TimeUnit.SECONDS)
                    .observeOn(schedulerProvider.uiScheduler)
                    .doOnNext { connect() }
                    .takeUntil(
                        networkManager
                            .connectionState()
                            .filter { it == NetworkManager.ConnectionState.CONNECTED }
                    )
            }
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Always chooses the first offered department. An empty list or an error response sets the
     * default error state.
     */
    private fun selectDepartment(departmentRequestEntity: DepartmentRequestEntity) {
        val response = departmentRequestEntity.departments.firstOrNull()
        if (response == null) {
            rxChatInitializationState.accept(
                ChatInitializationState.Error(
                    errorText = IStringVO.Resource(R.string.error_default_message)
                )
            )
            return
        }

        rxLivetexInstance.value!!
            .messagesHandler
            .sendDepartmentSelectionEvent(response.id)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe { responseEntity ->
                if (responseEntity.error != null) {
                    rxChatInitializationState.accept(
                        ChatInitializationState.Error(
                            errorText = IStringVO.Resource(R.string.error_default_message)
                        )
                    )
                }
            }
            .addTo(disposables)
    }

    /**
     * UNASSIGNED and BOT produce no state. QUEUE, and ASSIGNED without an employee, produce Busy,
     * while ASSIGNED with an employee produces Started with the employee's name. A system message
     * is stored only when the new state differs from the last stored one, so two QUEUE updates in
     * a row add one message. Because the caller uses switchMapCompletable, a newer update cancels
     * an unfinished write for an older one.
     */
    private fun newDialogState(dialogState: DialogState): Completable {
        val lastDialogState = chatRepository.chatDialogState

        val newDialogStateLedger = when (dialogState.status) {
            DialogState.DialogStatus.UNASSIGNED, DialogState.DialogStatus.BOT -> {
                null
            }
            DialogState.DialogStatus.QUEUE -> ChatDialogState(
                type = ChatDialogStatusType.Busy,
                text = context.getString(R.string.support_chat_dialog_state_busy),
            )
            DialogState.DialogStatus.ASSIGNED -> {
                val employee = dialogState.employee
                when {
                    employee == null -> {
                        ChatDialogState(
                            type = ChatDialogStatusType.Busy,
                            text = context.getString(R.string.support_chat_dialog_state_busy),
                        )
                    }
                    else -> {
                        ChatDialogState(
                            type = ChatDialogStatusType.Started,
                            text = context.getString(R.string.support_chat_dialog_state_started, employee.name),
                        )
                    }
                }
            }
        }

        if (newDialogStateLedger != null && newDialogStateLedger != lastDialogState) {
            chatRepository.setLastChatDialogState(newDialogStateLedger)
            val id = UUID.randomUUID().toString()
            val dateTime = clock.currentTimeMillis
            return chatRepository.addMessage(
                listOf(
                    ChatItemModel.SystemMessage(
                        id = id,
                        timestamp = dateTime,
                        message = newDialogStateLedger.text!!,
                    )
                )
            )
        } else return Completable.complete()
    }

    // Copies the file to a temp file named after the cleaned name when the original name needs cleaning.
    private fun prepareFileForUpload(originalFile: File): File {
        // A name that is already clean returns the original file unchanged, and no copy is made.
        val clearedFileName = FileHelper.clearFileName(originalFile.name)
        val preparedFile: File
        if (clearedFileName != originalFile.name) {
            // The cleaned name becomes the suffix of the temp file name.
            preparedFile = File.createTempFile("prefix", clearedFileName)
            runCatching {
                originalFile.inputStream().use { inputStream ->
                    preparedFile.outputStream().use { outputStream ->
                        val buffer = ByteArray(1024)
                        // Copies in 1024-byte chunks until read returns zero or less. A 2500-byte
                        // file takes reads of 1024, 1024 and 452 bytes, then stops at -1.
                        while (true) {
                            val read = inputStream.read(buffer)
                            if (read <= 0) break
                            outputStream.write(buffer, 0, read)
                        }
                    }
                }
            }.onFailure { error ->
                Timber.e(error)
                // On a failed copy the partial temp file is removed and the original file is
                // uploaded instead.
                preparedFile.delete()
                return originalFile
            }
        } else {
            preparedFile = originalFile
        }
        return preparedFile
    }

    companion object {
        /**
         * Seconds uploadFile waits for the Initialized state before failing.
         */
        const val INIT_TIMEOUT_BEFORE_FILE_UPLOAD_IN_SECONDS = 5L
    }
}
