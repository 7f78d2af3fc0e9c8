/*
 * Drives a ticket chat screen. It loads the ticket named by the saved-state payload, marks unread
 * operator messages as read, and turns the result into LiveData for the toolbar, the content list,
 * the composer and its attachments. BehaviorRelays hold the latest ticket, the sending flag, the
 * expanded coupon ids, the bet types and the per-document download progress. The combineLatest
 * chains built in init recompute screen state whenever any of these change. Data flows from
 * requestTicketInternal into rxFullTicket, then into TicketInfo and handleTicket, then into
 * rxHeader and rxMessages, and finally into content. User actions go through the messaging use
 * case or the repository and come back either by reloading the ticket or by patching rxFullTicket.
 */
package com.meldalor.tickets.commons.ui.delegate

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.ui.core.common.ext.isExtensionAllowed
import com.solrerix.ui.core.common.ext.isSizeAllowed
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.api.data.TextToken
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.support.api.ui.vo.ChatNewMessagesState
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentsState
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.helpcenter.api.domain.repository.IHelpCenterRepository
import com.meldalor.operations.api.domain.usecase.IBetTypeUC
import com.meldalor.operations.api.network.data.OperationBetType
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.tickets.api.domain.FullTicket
import com.meldalor.tickets.api.domain.MessageDocument
import com.meldalor.tickets.api.domain.Ticket
import com.meldalor.tickets.api.domain.TicketMessage
import com.meldalor.tickets.api.domain.TicketState
import com.meldalor.tickets.api.domain.model.TicketAttachmentState
import com.meldalor.tickets.api.domain.repository.ITicketsRepository
import com.meldalor.tickets.api.domain.usecase.ITicketMessagingUC
import com.meldalor.tickets.commons.R
import com.meldalor.tickets.commons.di.TicketMessagingUCFactory
import com.meldalor.tickets.commons.ui.delegate.internal.CouponInfoToBetHistoryVoMapper
import com.meldalor.tickets.commons.ui.delegate.internal.TicketMessagesUsage
import com.meldalor.tickets.commons.ui.delegate.internal.TicketsMapperDomainToUi
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketAttachmentsMapper
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketMessagesMapper
import com.meldalor.tickets.commons.ui.vo.TicketAttachmentVO
import com.meldalor.tickets.commons.ui.vo.TicketChatNewMessageStateVO
import com.meldalor.tickets.commons.ui.vo.TicketContentVO
import com.meldalor.tickets.commons.ui.vo.TicketHeaderVO
import com.meldalor.tickets.commons.ui.vo.TicketMessagesVO
import com.meldalor.tickets.commons.ui.vo.TicketToolbarStateVO
import com.meldalor.tickets.commons.ui.vo.internal.ScrollType
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.io.File
import javax.inject.Inject

/**
 * Implements ITicketVMDelegate itself and forwards every IFooterVMDelegate member to the injected
 * footerVMDelegate.
 */
internal class TicketVMDelegate @Inject constructor(
    savedStateHandle: SavedStateHandle,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    private val ticketsRepository: ITicketsRepository,
    private val helpCenterRepository: IHelpCenterRepository,
    private val messagesMapper: ITicketMessagesMapper,
    private val betHistoryItemMapper: CouponInfoToBetHistoryVoMapper,
    private val attachmentsMapper: ITicketAttachmentsMapper,
    messagingUcFactory: TicketMessagingUCFactory,
    dateFormatFactory: IDateFormatFactory,
    currencyFormatter: ICurrencyFormatter,
    internal val runtimeData: RuntimeData,
    contentRepository: IContentRepositoryRx,
    private val footerVMDelegate: IFooterVMDelegate,
    eventSubscriptionUc: IEventSubscriptionUC,
    appFeatures: IAppFeatures,
    betTypeUC: IBetTypeUC,
    localeManager: ILocaleManager
) : BaseVMDelegate(schedulerProvider, scopesProvider),
    ITicketVMDelegate,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * Read once at construction. If no TicketPayload is stored under "payload", the constructor
     * throws, so the delegate cannot exist without a ticket id.
     */
    private val payload: TicketPayload = savedStateHandle.get<TicketPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${TicketPayload::class.java.canonicalName} missing")

    /**
     * Bound to this ticket id. The composer text (rxMessage) and the pending files (rxAttachments)
     * used below both come from this instance.
     */
    private val messagingUC: ITicketMessagingUC = messagingUcFactory.create(payload.ticketId)

    private val domainToUiMapper: TicketsMapperDomainToUi =
        TicketsMapperDomainToUi(dateFormatFactory, currencyFormatter, appFeatures, betHistoryItemMapper)

    /**
     * Starts as None so the content combineLatest can emit before any ticket has loaded.
     * combineLatest only emits once every source has a value.
     */
    private val rxHeader: BehaviorRelay<Optional<TicketHeaderVO>> = BehaviorRelay.createDefault(None)
    /**
     * Has no default value. Content first appears when requestTicketInternal pushes the loading
     * placeholder, or when handleTicket pushes real items.
     */
    private val rxMessages: BehaviorRelay<TicketMessagesVO> = BehaviorRelay.create()
    /**
     * Becomes true after the first successful ticket and never resets. It decides whether the
     * loading placeholder is shown, whether errors replace the list or only raise an event,
     * whether the scroll is immediate and whether the draft is restored.
     */
    private var hasNonEmptyData = false

    override val toolbarState: MutableLiveData<Optional<TicketToolbarStateVO>> = MutableLiveData()
    override val content: MutableLiveData<TicketContentVO> = MutableLiveData()
    override val shouldShowBlockingProgress: MutableLiveData<Boolean> = MutableLiveData()
    override val ticketClosedEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    override val messagesMaxCount: MutableLiveData<Optional<Int>> = MutableLiveData(None)
    override val attachmentsState: MutableLiveData<ChatAttachmentsState> = MutableLiveData()
    override val newMessageTextOverrideEvent: MutableLiveData<String> = MutableLiveData()
    override val newMessageState: MutableLiveData<TicketChatNewMessageStateVO> = MutableLiveData()
    override val messageSentEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    override val ticketUpdatedEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    override val showDocumentEvent: SingleLiveEvent<File> = SingleLiveEvent()
    override val error: SingleLiveEvent<IErrorData> = SingleLiveEvent()
    override val documentError: SingleLiveEvent<IErrorData> = SingleLiveEvent()

    /**
     * Has no default value, so the TicketInfo, composer and attachment chains stay silent until
     * the first load finishes, whether it succeeds or fails.
     */
    private val rxFullTicket: BehaviorRelay<FallibleInstance<FullTicket>> = BehaviorRelay.create()
    private val rxIsSendingMessage: Relay<Boolean> = BehaviorRelay.createDefault(false)
    /**
     * The same list instance is changed in place by addLoadingDocument and then re-accepted, so it
     * can be passed on again.
     */
    private val rxDocumentsInLoadingState: BehaviorRelay<MutableList<DocumentInfo>> =
        BehaviorRelay.createDefault(mutableListOf())
    /**
     * The same set instance is changed in place and re-accepted by toggleCouponExpanded. The
     * header mapper reads it on each TicketInfo rebuild.
     */
    private val rxExpandedCouponIds: BehaviorRelay<MutableSet<String>> = BehaviorRelay.createDefault(HashSet())
    /**
     * Also has no default value. Until bet types arrive for the current locale, TicketInfo is not
     * built even if the ticket has already loaded.
     */
    private val rxBetTypes = BehaviorRelay.create<Map<String, OperationBetType>>()

    /**
     * The previous result given to handleTicket. Its message and document counts decide whether a
     * new result counts as new content.
     */
    private var lastTicketInfo: FallibleInstance<TicketInfo>? = null

    /**
     * Every chain is wired before requestTicket() at the end, so the first load's result reaches
     * all subscribers.
     */
    init {
        setScreen(payload.kind)

        // A None header (before the first load, or after an error with no prior data) maps through
        // composeToolbarState to a null toolbar state.
        rxHeader
            .map { header ->
                composeToolbarState(header.toNullable()).toOptional()
            }
            .subscribeTo(toolbarState)
            .addTo(scopesProvider.onClearDisposables)

        // Bet types are fetched again whenever the locale string changes. switchMapSingle drops a
        // request still running for an older locale, and a failed request yields an empty map so
        // the relay keeps receiving values.
        localeManager.rxLocale
            .map { it.toString() }
            .distinctUntilChanged()
            .switchMapSingle { betTypeUC.requestBetTypes().onErrorReturnItem(emptyMap()) }
            .subscribeOn(schedulerProvider.computationScheduler)
            .subscribe(rxBetTypes)
            .addTo(scopesProvider.onClearDisposables)

        // Reloads the ticket on each distinct locale. If rxLocale emits its current value when
        // subscribed, this also starts a load alongside the requestTicket() call at the end of
        // init.
        localeManager.rxLocale
            .map { it.toString() }
            .distinctUntilChanged()
            .subscribeOn(schedulerProvider.computationScheduler)
            .subscribe {
                requestTicketInternal(false)
            }
            .addTo(scopesProvider.onClearDisposables)

        // Rebuilds the whole content list when the header, document download states, messages or
        // footer change.
        Observables.combineLatest(
            rxHeader,
            rxDocumentsInLoadingState,
            rxMessages,
            rxFooterState
        )
            .map { (header, docs, messages, footerState) ->
                composeContent(header.toNullable(), docs, messages, footerState)
            }
            .subscribeTo(content)
            .addTo(scopesProvider.onClearDisposables)

        // Rebuilds TicketInfo when the ticket, the sending flag, the expanded coupons, the bet
        // types or the subscription availability change. A failed ticket passes only its error
        // data through. A throwable in this chain is also wrapped and sent to handleTicket.
        Observables.combineLatest(
            rxFullTicket,
            rxIsSendingMessage,
            rxExpandedCouponIds,
            rxBetTypes,
            eventSubscriptionUc.rxIsFullSubscriptionAvailable
        )
            .map<FallibleInstance<TicketInfo>> { (fullTicket, isSending, expandedIds, betTypesMap, hasSubscription) ->
                when (fullTicket) {
                    is FallibleInstance.Success -> {
                        val value = fullTicket.instance
                        val header = domainToUiMapper.mapFullTicketToHeader(
                            value,
                            expandedIds,
                            betTypesMap,
                            hasSubscription
                        )

                        FallibleInstance.Success(
                            TicketInfo(
                                header = header,
                                messages = value.messages,
                                documents = value.documents,
                                unsentMessage = value.messages
                                    .firstOrNull { it.isFromClient && !it.isSent },
                                isSendingMessage = isSending
                            )
                        )
                    }
                    is FallibleInstance.Error -> FallibleInstance.Error(fullTicket.errorData)
                }
            }
            .subscribe(
                { handleTicket(it) },
                { handleTicket(it.asFallibleInstance()) })
            .addTo(scopesProvider.onClearDisposables)

        // The maximum attachment size in MB comes from a content setting. It is null when the
        // entry or its string is missing or is not an integer, and the null is passed on as is to
        // the size checks and info messages.
        val attachmentsMaxSize = contentRepository
            .getPreparedEntryByAlias(
                alias = "requestsNew.attachDocumentMaxFileSizeMb",
                className = "Content.Setting"
            )
            ?.getOptionalString()
            ?.toIntOrNull()

        // Computes the composer state from the ticket, the input text, the pending attachments and
        // the sending flag. The work runs on the computation scheduler.
        Observables.combineLatest(
            rxFullTicket,
            messagingUC.rxMessage,
            messagingUC.rxAttachments,
            rxIsSendingMessage
        )
            .observeOn(schedulerProvider.computationScheduler)
            .map { (ticket, message, attachments, isSendingMessage) ->
                if (ticket is FallibleInstance.Success && ticket.instance.ticket.supportsMessaging()) {
                    // Counts only the files currently attached in the composer.
                    // calculateTicketMessagesUsage subtracts this from the per-message document
                    // limit.
                    val loadedAttachmentsCount = attachments.size
                    val usage = calculateTicketMessagesUsage(
                        ticket = ticket.instance.ticket,
                        messages = ticket.instance.messages,
                        currentAttachmentsCount = loadedAttachmentsCount
                    )

                    TicketChatNewMessageStateVO.visible(
                        state = with(usage) {
                            // The two thresholds differ because attachmentsLeftCount already
                            // subtracts the pending files. With a limit of 3 and 3 attached it is
                            // 0, which is still allowed; with 4 it is -1, which is exhausted.
                            // messagesLeftCount does not count the message being typed, so at
                            // least one must remain: a limit of 5 with 5 client messages since the
                            // last operator reply gives 0, which is exhausted.
                            val areMessagesExhausted = this is TicketMessagesUsage.Info
                                && messagesLeftCount < 1
                            val areAttachmentsExhausted = this is TicketMessagesUsage.Info
                                && attachmentsLeftCount < 0
                            // One oversized file, or one file with an unsupported extension,
                            // blocks sending but still lets the user attach more.
                            val isSizeViolated = attachments.any { !it.isSizeAllowed(attachmentsMaxSize) }
                            val isExtensionNotSupported = attachments.any { !it.isExtensionAllowed() }

                            // Sending also needs non-blank text or at least one attachment. While
                            // a send is in progress, both sending and attaching are disabled.
                            ChatNewMessagesState.Visible(
                                isMessageSendable = !isSendingMessage
                                    && !areMessagesExhausted
                                    && !areAttachmentsExhausted
                                    && (message.isNotBlank() || loadedAttachmentsCount > 0)
                                    && !isExtensionNotSupported
                                    && !isSizeViolated,
                                isAttachmentAvailable = !isSendingMessage
                                    && !areAttachmentsExhausted
                            )
                        },
                        infoMessages = attachmentsMapper.getInfoMessages(
                            usage = usage,
                            isMessageFieldNotEmpty = message.isNotBlank(),
                            maxAttachmentsPerCell = ticket.instance.ticket.maxMessageDocumentsCount,
                            maxFileSizeMb = attachmentsMaxSize,
                            isSizeAllowed = attachments.all { it.isSizeAllowed(attachmentsMaxSize) },
                            isExtensionAllowed = attachments.all { it.isExtensionAllowed() }
                        )
                    )
                } else {
                    // The composer is hidden while the ticket is in error, or while it is DRAFT or
                    // CLOSED.
                    TicketChatNewMessageStateVO.hidden()
                }
            }
            .subscribeTo(newMessageState)
            .addTo(scopesProvider.onClearDisposables)

        // The attachment strip is shown only for a loaded ticket that supports messaging and has
        // pending files. Otherwise it is Hidden.
        Observables.combineLatest(rxFullTicket, messagingUC.rxAttachments)
            .observeOn(schedulerProvider.computationScheduler)
            .map { (ticket, attachments) ->
                if (ticket is FallibleInstance.Success
                    && attachments.isNotEmpty()
                    && ticket.instance.ticket.supportsMessaging()
                ) {
                    val items = attachmentsMapper.mapAttachments(
                        attachments = attachments.toList(),
                        maxAttachmentsPerCell = ticket.instance.ticket.maxMessageDocumentsCount,
                        maxFileSizeMb = attachmentsMaxSize
                    )
                    // This state never asks the strip to scroll to its end.
                    ChatAttachmentsState.Attachments(items = items, scrollToEnd = false)
                } else {
                    ChatAttachmentsState.Hidden
                }
            }
            .subscribeTo(attachmentsState)
            .addTo(scopesProvider.onClearDisposables)

        // Starts the first load through the same path used by the retry action.
        requestTicket()
    }

    /**
     * A plain reload, so rxIsSendingMessage is left untouched when the load finishes.
     */
    override fun requestTicket() = requestTicketInternal(causedByMessageSending = false)

    /**
     * Shows blocking progress for the duration of the request. On success it replaces only the
     * ticket inside the current FullTicket, so messages and documents are kept. If the returned
     * state is CLOSED, supportsMessaging then hides the composer and the attachment strip.
     */
    override fun closeTicket() {
        ticketsRepository.closeTicket(payload.ticketId)
            .observeOn(schedulerProvider.uiScheduler)
            .doOnSubscribe { shouldShowBlockingProgress.postValue(true) }
            .doFinally { shouldShowBlockingProgress.postValue(false) }
            .subscribe({ result ->
                when (result) {
                    is FallibleInstance.Success -> {
                        runtimeData["ticket_created"] = true
                        // Patches the value only if one has been loaded. A stored Error is
                        // re-wrapped unchanged, so the closed ticket is not shown in that case.
                        rxFullTicket.value?.let { fullTicket ->
                            rxFullTicket.accept(when (fullTicket) {
                                is FallibleInstance.Success -> FallibleInstance.Success(
                                    fullTicket.instance.copy(ticket = result.instance)
                                )
                                is FallibleInstance.Error -> FallibleInstance.Error(
                                    fullTicket.errorData
                                )
                            })
                        }

                        ticketClosedEvent.postValue(Unit)
                    }
                    is FallibleInstance.Error -> error.postValue(result.errorData)
                }
            }) {
                // A thrown exception becomes the same one-shot error event as an Error result.
                error.postValue(ErrorData.fromException(it))
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Loads the ticket, marks unread operator messages as read, and waits for help center captions
     * before publishing to rxFullTicket. On subscribe, before any data has been shown, the list is
     * replaced by a single LoadingVO. Any error up to onErrorReturn becomes an Error instance, so
     * rxFullTicket receives an error value and no onError.
     */
    private fun requestTicketInternal(causedByMessageSending: Boolean) {
        ticketsRepository.getTicket(payload.ticketId)
            .flatMapInstance { fullTicket ->
                // Operator messages that have not been read yet
                val notRead = fullTicket.messages
                    .filter { !it.isFromClient && it.readMillis == null }

                // With nothing to mark as read, the ticket passes straight through.
                if (notRead.isEmpty()) {
                    Single.just(fullTicket.asFallibleInstance())
                } else {
                    // Sends one read request per unread operator message, using the ticket's own
                    // id.
                    val readObservables = notRead.map { message ->
                        ticketsRepository.readMessage(fullTicket.ticket.id, message.id)
                    }

                    // zip waits for every read request. On success it notifies the messaging use
                    // case and then invokes TicketReadMarker with this delegate. If any read
                    // fails, the load falls back to the unchanged ticket, so read failures never
                    // fail the load.
                    Single.zip(readObservables) { _ ->
                        fullTicket.asFallibleInstance()
                    }.doAfterSuccess { result ->
                        result.instanceOrNull?.messages?.let { messages ->
                            messagingUC.notifyOnMessagesRetrieved(messages)
                        }
                    }.doAfterSuccess(TicketReadMarker(this)::invoke).onErrorReturnItem(fullTicket.asFallibleInstance())
                }
            }
            .doOnSubscribe { if (!hasNonEmptyData) rxMessages.accept(TicketMessagesVO(listOf(LoadingVO))) }
            .onErrorReturn { it.asFallibleInstance() }
            .doOnSuccess { result ->
                result
                    ?.instanceOrNull
                    ?.messages
                    ?.let { newMessages -> messagingUC.notifyOnMessagesRetrieved(newMessages) }
            }
            .doFinally {
                // Runs whether the load succeeded or failed. A reload caused by sending clears the
                // sending flag here, so the composer stays locked until the refreshed ticket
                // arrives.
                ticketUpdatedEvent.postValue(Unit)

                if (causedByMessageSending) {
                    rxIsSendingMessage.accept(false)
                }
            }
            .flatMapInstance { fullTicket ->
                val helpCenterPostsIds = mutableListOf<String>()

                // Numeric aliased links point to help center posts
                fullTicket.messages.forEach {
                    when (val mc = it.messageContent) {
                        is TicketMessage.MessageContent.RichText -> {
                            mc.items.forEach { entry ->
                                if (entry is RTEntity.Text) {
                                    entry.tokens.forEach { token ->
                                        if (token is TextToken.Link && token.url.isNotEmpty() && TextUtils.isDigitsOnly(token.url)) {
                                            if (token.useAlias == true) {
                                                helpCenterPostsIds.add(token.url)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else -> {}
                    }
                }

                // With no such links, the ticket is emitted without any extra request.
                if (helpCenterPostsIds.isEmpty()) {
                    fullTicket.asFallibleInstance().toSingle()
                } else {
                    // A failed caption request becomes an empty map, so it never blocks the
                    // ticket. The zip emits the ticket only after the caption request completes.
                    val ids = getMapOfCaptions(helpCenterPostsIds).onErrorReturnItem(emptyMap())

                    Single.zip(
                        Single.just(fullTicket),
                        ids,
                        BiFunction<FullTicket, Map<String, String>, FallibleInstance<FullTicket>> { ticket, _ ->
                            ticket.asFallibleInstance()
                        }
                    )
                }
            }
            .subscribe(rxFullTicket)
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Caption lookup by post id, delegated to the help center repository.
     */
    private fun getMapOfCaptions(ids: List<String>): Single<Map<String, String>> =
        helpCenterRepository.getPostsCaptionsById(ids)

    /**
     * Turns a TicketInfo result into header and message items for the screen, and chooses the
     * scroll behaviour. Errors are shown as a full problem state before the first success, and as
     * one-shot events after it.
     */
    internal fun handleTicket(result: FallibleInstance<TicketInfo>) {
        var hasNewMessagesOrDocuments = false

        when (result) {
            is FallibleInstance.Success -> {
                // Counts messages and documents together. For example, 5 messages and 1 document
                // before, then 6 and 1 now, gives 7 > 6, which is new content. After an Error
                // result there is no previous instance, so the flag stays false.
                lastTicketInfo?.instanceOrNull?.let { lastTicket ->
                    hasNewMessagesOrDocuments =
                        result.instance.messages.size + result.instance.documents.size >
                            lastTicket.messages.size + lastTicket.documents.size
                }

                rxHeader.accept(result.instance.header.toOptional())
                rxMessages.accept(
                    TicketMessagesVO(
                        items = messagesMapper.mapMessages(
                            allMessages = result.instance.messages,
                            documents = result.instance.documents,
                            isSendingMessage = result.instance.isSendingMessage
                        ),
                        scrollToEnd = when {
                            // The first successful load jumps to the end. A send in progress or
                            // new content scrolls smoothly. Anything else keeps the current
                            // position.
                            !hasNonEmptyData -> ScrollType.IMMEDIATE
                            result.instance.isSendingMessage || hasNewMessagesOrDocuments -> {
                                ScrollType.SMOOTH
                            }
                            else -> null
                        }
                    )
                )

                val draftContent = (result.instance.unsentMessage?.messageContent)
                // The input is pre-filled from an unsent plain-text client message only on the
                // first successful load, so later refreshes don't overwrite what the user is
                // typing.
                if (!hasNonEmptyData && draftContent is TicketMessage.MessageContent.PlainText) {
                    newMessageTextOverrideEvent.postValue(draftContent.text)
                }

                hasNonEmptyData = true
            }
            is FallibleInstance.Error -> {
                // Once content has been shown, an error only raises an event and keeps the
                // existing list. Before that, the list is replaced by a problem state with a retry
                // button.
                if (hasNonEmptyData) {
                    error.postValue(result.errorData)
                } else {
                    rxHeader.accept(None)
                    rxMessages.accept(
                        TicketMessagesVO(
                            listOf(
                                ProblemStateVO(
                                    title = IStringVO.Callback { context -> result.errorData.getMessage(context) },
                                    isButtonVisible = true,
                                    buttonText = IStringVO.Resource(R.string.action_retry)
                                )
                            )
                        )
                    )
                    // The maximum message count is cleared only in this error branch. Nothing in
                    // this class sets it to a value.
                    messagesMaxCount.postValue(None)
                }
            }
        }

        // Stored for both outcomes, so an Error here clears the baseline for the next new-content
        // comparison.
        lastTicketInfo = result
    }

    override fun updateInputMessage(message: String) {
        messagingUC.updateInputMessage(message)
    }

    /**
     * Composer state lives in the messaging use case. Its rxMessage and rxAttachments feed the
     * chains in init.
     */
    override fun addAttachments(files: List<File>) {
        messagingUC.addAttachments(files)
    }

    override fun removeAttachment(file: File) {
        messagingUC.removeAttachment(file)
    }

    /**
     * Tracks a download per document id. It starts at progress 0 on subscribe, then takes each
     * reported progress, and ends at 100 with the file or with the error flag. Entries are never
     * removed, so composeContent keeps showing the last state of each document.
     */
    override fun downloadDocument(documentId: String, fileName: String) {
        messagingUC.downloadDocument(documentId, fileName)
            .doOnSubscribe { addLoadingDocument(DocumentInfo(documentId, 0, null, false)) }
            .subscribe({ fileState ->
                when (fileState) {
                    is TicketAttachmentState.Loading -> {
                        addLoadingDocument(DocumentInfo(documentId, fileState.progress, null, false))
                    }
                    is TicketAttachmentState.Document -> {
                        // The finished file is recorded before the read mark and the show event,
                        // so the list already shows the completed attachment.
                        addLoadingDocument(DocumentInfo(documentId, 100, fileState.file, false))
                        markDocumentAsRead(documentId)
                        showDocumentEvent.postValue(fileState.file)
                    }
                    is TicketAttachmentState.Error -> {
                        // Both an Error state and a thrown exception mark the entry as failed and
                        // raise documentError rather than the general error event.
                        addLoadingDocument(DocumentInfo(documentId, 100, null, true))
                        documentError.postValue(fileState.errorData)
                    }
                }
            }, {
                addLoadingDocument(DocumentInfo(documentId, 100, null, true))
                documentError.postValue(ErrorData.fromException(it))
            })
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Locks the composer as soon as sending starts. On success the flag is cleared only after the
     * reload triggered here finishes (see doFinally in requestTicketInternal). On failure it is
     * cleared at once.
     */
    override fun sendMessage() {
        messagingUC.sendMessage()
            .doOnSubscribe { rxIsSendingMessage.accept(true) }
            .subscribe({
                when (it) {
                    is FallibleInstance.Success -> {
                        messageSentEvent.postValue(Unit)
                        requestTicketInternal(causedByMessageSending = true)
                    }
                    is FallibleInstance.Error -> {
                        error.postValue(it.errorData)
                        rxIsSendingMessage.accept(false)
                    }
                }
            }, {
                error.postValue(ErrorData.fromException(it))
                rxIsSendingMessage.accept(false)
            })
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Adds the marker to the shared set and re-emits it, which rebuilds TicketInfo and the header.
     * A marker that is already present leaves the set unchanged but still causes a rebuild.
     */
    override fun toggleCouponExpanded(marker: String) {
        rxExpandedCouponIds.value?.let {
            it += marker
            rxExpandedCouponIds.accept(it)
        }
    }

    /**
     * Saves the draft without waiting for the result and ignores errors. This subscription is not
     * added to the clear disposables. It always returns false.
     */
    override fun goBack(): Boolean {
        messagingUC.tryToSaveDraftMessage()
            .doOnError { }
            .subscribe()

        return false
    }

    /**
     * Fire-and-forget read mark, tied to the delegate's clear scope.
     */
    private fun markDocumentAsRead(documentId: String) {
        messagingUC.markDocumentAsRead(documentId)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Returns Infinite when either limit on the ticket is null. Otherwise it counts the plain-text
     * messages newer than the latest operator message. For example, with an operator reply at
     * 1000, client plain-text messages at 1200 and 1500, and a limit of 3, messagesLeftCount is 1.
     * With no operator message the cutoff is 0, so every message with a positive time counts.
     */
    private fun calculateTicketMessagesUsage(
        ticket: Ticket,
        messages: List<TicketMessage>,
        currentAttachmentsCount: Int
    ): TicketMessagesUsage {
        val maxTicketMessagesCount = ticket.maxTicketMessagesCount
            ?: return TicketMessagesUsage.Infinite

        val maxMessageDocumentsCount = ticket.maxMessageDocumentsCount
            ?: return TicketMessagesUsage.Infinite

        // Sorting by time, then by id, gives a fixed newest-first order when several messages
        // share a timestamp.
        val lastOperatorMessageMillis = messages
            .sortedWith(compareBy({ it.createdMillis }, { it.id }))
            .asReversed()
            .firstOrNull { !it.isFromClient }
            ?.createdMillis
            ?: 0L

        // takeWhile stops at the first message not strictly newer than the cutoff. A message with
        // the same time as the operator reply therefore ends the count.
        val lastMessagesFromClient = messages
            .sortedWith(compareBy({ it.createdMillis }, { it.id }))
            .asReversed()
            .takeWhile { it.createdMillis > lastOperatorMessageMillis }

        val messagesCount = lastMessagesFromClient
            .count { it.messageContent is TicketMessage.MessageContent.PlainText }

        return TicketMessagesUsage.Info(
            messagesLeftCount = maxTicketMessagesCount - messagesCount,
            attachmentsLeftCount = maxMessageDocumentsCount - currentAttachmentsCount
        )
    }

    /**
     * Only DRAFT and CLOSED tickets block the composer and the attachment strip. Every other state
     * allows them.
     */
    private fun Ticket.supportsMessaging(): Boolean =
        state != TicketState.DRAFT
            && state != TicketState.CLOSED

    /**
     * Copies the header fields the toolbar shows. A null header gives no toolbar state.
     */
    private fun composeToolbarState(header: TicketHeaderVO?): TicketToolbarStateVO? {
        if (header == null) return null

        return TicketToolbarStateVO(
            id = header.id,
            createdDate = header.createdDate,
            createdTime = header.createdTime,
            state = header.state,
            hasUnreadMessages = header.hasUnreadMessages
        )
    }

    private fun composeContent(
        header: TicketHeaderVO?,
        documentsInLoadingState: List<DocumentInfo>,
        messages: TicketMessagesVO,
        footerState: FooterState
    ): TicketContentVO {
        // An enabled footer is dropped while there is no header and no items. The loading and
        // problem states each add one item, so the footer still shows with them.
        val footer = when (footerState) {
            is FooterState.Enabled -> if (header == null && messages.items.isEmpty()) {
                emptyList()
            } else {
                footerState.toVoWithTopDivider()
            }
            is FooterState.Disabled -> emptyList()
        }

        // Replaces each attachment item that has a tracked download with a version showing its
        // progress, file or error. All other items pass through unchanged.
        val items = messages.items.map { item ->
            when {
                item is TicketAttachmentVO -> {
                    documentsInLoadingState
                        .firstOrNull { it.documentId == item.documentId }
                        ?.let { documentInfo ->
                            messagesMapper.mapLoadingMessageAttachmentVO(
                                attachmentVO = item,
                                loadingProgress = documentInfo.loadingProgress,
                                file = documentInfo.file,
                                hasError = documentInfo.hasError
                            )
                        }
                        ?: item
                }
                else -> item
            }
        }

        // The header, if any, comes first, then the messages, then the footer. The scroll request
        // from handleTicket is passed through unchanged.
        return TicketContentVO(
            items = listOfNotNull(header) + items + footer,
            scrollToEnd = messages.scrollToEnd
        )
    }

    /**
     * Upserts by document id: an existing entry for the id is removed and the new one is appended
     * at the end. The list is then re-emitted to recompose the content.
     */
    private fun addLoadingDocument(documentInfo: DocumentInfo) {
        rxDocumentsInLoadingState.value?.let {
            it.firstOrNull { it.documentId == documentInfo.documentId }
                ?.let { existingItem -> it.remove(existingItem) }
            it += documentInfo

            rxDocumentsInLoadingState.accept(it)
        }
    }

    /**
     * The download state of one document. In this class loadingProgress is 0 at start and 100 when
     * finished, whether the download succeeded or failed.
     */
    private data class DocumentInfo(
        val documentId: String,
        val loadingProgress: Int,
        val file: File?,
        val hasError: Boolean
    )

    /**
     * Everything handleTicket needs from one ticket emission. The header is already mapped to UI
     * form, while the messages and documents stay domain objects for the messages mapper and the
     * count comparison.
     */
    internal class TicketInfo(
        val header: TicketHeaderVO?,
        val messages: List<TicketMessage>,
        val documents: List<MessageDocument>,
        val unsentMessage: TicketMessage?,
        val isSendingMessage: Boolean
    )
}
