/*
 * Picks which in-app message to show as a popup next and turns it into a popup view object for the
 * UI. Messages come from two places: the controller's stream, filtered by marketing consent and
 * shown/read state, and a local queue filled through sendInternalMessage. Both are merged, sorted
 * by kind and sent through a gate that lets one popup out at a time, until tryToShowNext reopens
 * it. Screens can suspend emission with suspendPopupsEmission and resumePopupsEmission, but an
 * exceptional Reaction still gets through. markAsShown and markAsRead take a message out of the
 * local queue or hand it to the controller, depending on its source.
 */
package com.meldalor.feature.inappmessaging.impl.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.asImageUrl
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.inappmessaging.api.domain.SuspendScreen
import com.meldalor.inappmessaging.api.domain.controller.IInAppMessagingController
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.data.InAppMessageKind
import com.meldalor.inappmessaging.api.domain.data.InAppMessageSource
import com.meldalor.inappmessaging.api.domain.data.InAppMessagesPopupEvent
import com.meldalor.inappmessaging.api.domain.data.RewardingColorScheme
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import com.meldalor.inappmessaging.api.ui.vo.RewardingColorSchemeVO
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.Collections
import javax.inject.Inject

/**
 * Exposes one event stream, rxPopupInAppMessagesEvent, fed by the relays below. Callers are
 * expected to call tryToShowNext after each ShowMessage, or no further popup is emitted.
 */
internal class InAppMessagingPopupsUC @Inject constructor(
    private val inAppController: IInAppMessagingController,
    private val sessionWatcher: ISessionController.Watcher,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val currencyFormatter: ICurrencyFormatter,
    profileSettingsWatcher: IProfileSettingsController.Watcher,
    localeManager: ILocaleManager,
) : IInAppMessagingPopupsUC {

    /**
     * Holds the set of screens that currently block normal popups. Because it is a set, suspending
     * the same screen twice still needs only one resume to clear it.
     */
    private val rxEmissionSuspendedByScreen: BehaviorRelay<Set<SuspendScreen>> = BehaviorRelay.createDefault(setOf())

    /**
     * Acts as a one-popup gate: the emitting map closes it right after choosing a message, and
     * only tryToShowNext can open it again.
     */
    private val rxShouldTryToShowNext: Relay<Boolean> = BehaviorRelay.createDefault(true)

    /**
     * Messages stored within the app in Queue(FIFO). They should be stored while not displayed and deleted after showing.
     */
    private val rxInternalInAppMessages: BehaviorRelay<MutableList<InAppMessage>> =
        BehaviorRelay.createDefault(Collections.synchronizedList(arrayListOf()))

    /**
     * Carries a one-shot request to hide the popup on screen. startWith(false) in the event stream
     * gives it a starting value, and the HidePopup branch resets it to false once it has been
     * handled.
     */
    private val rxHidePopupSignal: PublishRelay<Boolean> = PublishRelay.create()

    /**
     * Holds the message picked for the last ShowMessage, or None after tryToShowNext.
     * updateInternalMessageQueue reads it to tell whether an internal chat popup is showing right
     * now.
     */
    private val rxLastShownInAppMessage: BehaviorRelay<Optional<InAppMessage>> = BehaviorRelay.createDefault(None)

    /**
     * Recomputes when either the controller's messages or the marketing settings change.
     */
    private val allInAppMessages: Observable<List<InAppMessage>> = Observables.combineLatest(
        inAppController.rxAllInAppMessages,
        profileSettingsWatcher.rxMarketingSettings,
    ) { messages, settings ->
        messages.filter {
            // If the user has not accepted in-app adverts, non-system messages are dropped. System
            // messages pass this check even without consent.
            if (!settings.isInAppAdvertAccepted && !it.isSystem && !it.isShown && !it.isRead) {
                return@filter false
            }
            // Shown or read messages are dropped whatever the consent. So a message that is
            // unshown and unread passes only if it is system or consent was given.
            if (it.isShown || it.isRead) {
                // Don't show popup for already shown/read messages
                return@filter false
            }
            // Default messages flagged isNoPopup stay out of the popup flow. The else branch drops
            // any other subtype from the external stream.
            when (it) {
                is InAppMessage.Rewarding -> true
                is InAppMessage.Modal -> true
                is InAppMessage.Default -> !it.isNoPopup
                else -> false
            }
        }
    }

    /**
     * sortedBy is stable, so within one kind the external messages stay ahead of the internal
     * ones. Internal list changes mutate the same list instance and re-accept it, which makes this
     * combine run again. distinctUntilChanged compares the merged lists by content, so an emission
     * with no real change is ignored.
     */
    private val rxAllInAppMessages: Observable<List<InAppMessage>> =
        Observables.combineLatest(
            allInAppMessages,
            rxInternalInAppMessages,
        ) { externalMessages, internalMessages ->
            (externalMessages + internalMessages).sortedBy { it.kind }
        }.distinctUntilChanged()

    /**
     * Emission is held back while the language selector on launch is enabled and no application
     * locale has been chosen yet (None).
     */
    private val rxEmissionSuspendedByLocale: Observable<Boolean> =
        localeManager.rxApplicationLocale.map { applicationLocale ->
            appFeatures.languageSelectorOnLaunch.isEnabled && applicationLocale is None
        }

    /**
     * switchMap drops the inner message pipeline every time the sign-in state or the hide signal
     * changes, and builds a new one.
     */
    override val rxPopupInAppMessagesEvent: Observable<InAppMessagesPopupEvent> = Observables.combineLatest(
        sessionWatcher.rxIsSignedIn,
        rxHidePopupSignal.startWith(false),
    ).switchMap { (isSignedIn, shouldHidePopup) ->
        if (!isSignedIn || isSignedIn && shouldHidePopup) {
            // A signed-out session only ever gets HidePopup. No messages are chosen until the user
            // signs in.
            return@switchMap Observable.just<InAppMessagesPopupEvent>(InAppMessagesPopupEvent.HidePopup)
                .doOnNext {
                    // Resetting the signal emits (signedIn, false) into combineLatest, and
                    // switchMap then builds the message pipeline again. Example: a new internal
                    // chat arrives while an internal chat is on screen; the stream emits HidePopup
                    // first, then the pipeline runs again with the gate in its current state.
                    if (shouldHidePopup) {
                        rxHidePopupSignal.accept(false)
                    }
                }
        }

        // Any change to suspension, locale, the message list or the gate runs the filter again.
        return@switchMap Observables.combineLatest(
            rxEmissionSuspendedByScreen,
            rxEmissionSuspendedByLocale,
            rxAllInAppMessages,
            rxShouldTryToShowNext,
        )
            .filter { (emissionSuspendedByScreen, emissionSuspendedByLocale, allInAppMessages, shouldTryToShowNext) ->
                (emissionSuspendedByScreen.isEmpty() && !emissionSuspendedByLocale && !allInAppMessages.isEmpty() && shouldTryToShowNext == true) ||
                        (!emissionSuspendedByScreen.isEmpty() && allInAppMessages.hasExceptionalMessage() && shouldTryToShowNext == true)
            }
            .map { (emissionSuspendedByScreen, _, allInAppMessages, _) ->
                // Hold further popups until tryToShowNext is called
                rxShouldTryToShowNext.accept(false)
                // When a screen is suspending, the exceptional Reaction is taken ahead of the
                // sorted head, since the filter only let this case through because one is present.
                val message = if (emissionSuspendedByScreen.isNotEmpty()) {
                    allInAppMessages.firstOrNull { it.isExceptionalMessage() } ?: allInAppMessages.firstOrNull()
                } else {
                    allInAppMessages.firstOrNull()
                }

                // Recorded before mapping, so that sendInternalMessage can see which message is on
                // screen.
                rxLastShownInAppMessage.accept(message.toOptional())
                // The message is non-null once the filter has passed. The second argument is true
                // only if some other CHAT message, with a different compositeId, is waiting in the
                // merged list.
                val popup = (message?.let {
                    mapMessage(it, allInAppMessages.any { msg -> msg.kind == InAppMessageKind.CHAT && msg.compositeId != message.compositeId })
                })
                InAppMessagesPopupEvent.ShowMessage(popup)
            }
    }

    /**
     * Clears the last-shown record first, then sets the gate. tryToShowNext(false) keeps popups
     * held back but still forgets the current message.
     */
    override fun tryToShowNext(shouldTryToShowNext: Boolean) {
        rxLastShownInAppMessage.accept(None)
        rxShouldTryToShowNext.accept(shouldTryToShowNext)
    }

    /**
     * Only the local queue is changed here. Controller messages of the same kind are left alone,
     * and the list is re-accepted so the merged stream recomputes.
     */
    override fun markAsShownByMessageKind(kind: InAppMessageKind) {
        rxInternalInAppMessages.value?.let {
            it.removeAll { message -> message.kind == kind }
            rxInternalInAppMessages.accept(it)
        }
    }

    /**
     * The internal branch runs only when the Completable is subscribed, and removes every queued
     * entry with that compositeId. The external branch passes a set with the single id to the
     * controller.
     */
    override fun markAsShown(compositeId: CompositeInAppMessageId): Completable = when (compositeId.source) {
        InAppMessageSource.INTERNAL -> {
            Completable.fromAction {
                rxInternalInAppMessages.value?.let {
                    it.removeAll { message -> message.compositeId == compositeId }
                    rxInternalInAppMessages.accept(it)
                }
            }
        }

        InAppMessageSource.EXTERNAL -> inAppController.markAsShown(setOf(compositeId.id))
    }

    /**
     * Does the same local removal as markAsShown for internal messages. Only external messages go
     * to a separate controller call.
     */
    override fun markAsRead(compositeId: CompositeInAppMessageId): Completable = when (compositeId.source) {
        InAppMessageSource.INTERNAL -> {
            Completable.fromAction {
                rxInternalInAppMessages.value?.let {
                    it.removeAll { message -> message.compositeId == compositeId }
                    rxInternalInAppMessages.accept(it)
                }
            }
        }

        InAppMessageSource.EXTERNAL -> inAppController.markAsRead(setOf(compositeId.id))
    }

    /**
     * A copy is modified and a new set accepted, so subscribers see a changed value. The early
     * return cannot fire, because the relay starts with an empty set.
     */
    override fun suspendPopupsEmission(suspendScreen: SuspendScreen) {
        val currentExclusions = rxEmissionSuspendedByScreen.value?.toMutableSet() ?: return
        currentExclusions.add(suspendScreen)
        rxEmissionSuspendedByScreen.accept(currentExclusions)
    }

    /**
     * Removing a screen that is not in the set still emits an unchanged copy.
     */
    override fun resumePopupsEmission(suspendScreen: SuspendScreen) {
        val currentExclusions = rxEmissionSuspendedByScreen.value?.toMutableSet() ?: return
        currentExclusions.remove(suspendScreen)
        rxEmissionSuspendedByScreen.accept(currentExclusions)
    }

    /**
     * A message is added only if its compositeId is not queued yet. An exceptional Reaction is
     * always added, even when an entry with the same id is queued. Example: sending message A
     * twice queues it once, while an exceptional Reaction R sent twice is queued twice.
     */
    override fun sendInternalMessage(message: InAppMessage) {
        val internalQueue = rxInternalInAppMessages.value

        if (!internalQueue
                .map { it.compositeId }
                .contains(message.compositeId) ||
            (message as? InAppMessage.Reaction)?.isExceptional == true
        ) {
            // Queue cleanup and the hide signal run before the new message is appended. This way
            // the new message itself is never removed by the chat or low-priority purges.
            updateInternalMessageQueue(internalQueue, message.kind)
            rxInternalInAppMessages.value?.let {
                it.add(message)
                rxInternalInAppMessages.accept(it)
            }
        }
    }

    /**
     * 1) Hide the currently shown popup if the new message kind = "chat" and the last shown internal message is "chat"
     * 2) Remove "chat" messages from the queue if emission is suspended by a screen, the new message kind = "chat"
     * and the queue contains "chat" messages
     * 3) Remove "win" messages from the queue if new message kind = "warning", "info", "promo", "success", "payments", "with_lock_timer", "chat"
     */
    private fun updateInternalMessageQueue(internalMessagesQueue: List<InAppMessage>, newMessageKind: InAppMessageKind) {
        // Decides three independent actions from the new message's kind, the current queue and the
        // last popup chosen. All three are evaluated before any of them changes the queue.
        val lastShownInAppMessage = rxLastShownInAppMessage.value.toNullable()
        // True only for an incoming CHAT while the popup on screen came from the local queue and
        // is also CHAT. A CHAT from the controller on screen does not trigger it.
        val shouldHideCurrentShownChatMessage = newMessageKind == InAppMessageKind.CHAT &&
            lastShownInAppMessage?.compositeId?.source == InAppMessageSource.INTERNAL && lastShownInAppMessage?.kind == InAppMessageKind.CHAT

        // 2) Drop queued "chat" messages while emission is suspended by a screen and a new "chat" message arrives
        val shouldStopStoringNewChatMessages =
            rxEmissionSuspendedByScreen.value.isNotEmpty() && newMessageKind == InAppMessageKind.CHAT && internalMessagesQueue.any { it.kind == InAppMessageKind.CHAT }

        // Example: a WARNING is sent while a WIN is queued; WARNING is first priority, so every
        // WIN entry is removed before the WARNING is appended.
        val shouldRemoveLowPriorityMessages = isFirstPriorityMessage(newMessageKind) && hasLowPriorityMessages(internalMessagesQueue)

        if (shouldHideCurrentShownChatMessage) {
            // This makes rxPopupInAppMessagesEvent emit HidePopup and then rebuild. The gate is
            // not reopened here.
            rxHidePopupSignal.accept(true)
        }

        // Example: a screen is suspending, the queue already holds a CHAT, and another CHAT
        // arrives. All queued CHAT entries are removed, so only the new one stays after it is
        // appended.
        if (shouldStopStoringNewChatMessages) {
            rxInternalInAppMessages.value?.let {
                it.removeAll {
                    it.kind == InAppMessageKind.CHAT
                }
                rxInternalInAppMessages.accept(it)
            }
        }

        if (shouldRemoveLowPriorityMessages) {
            // remove "win"
            rxInternalInAppMessages.value?.let {
                it.removeAll {
                    isLowPriorityMessage(it.kind)
                }
                rxInternalInAppMessages.accept(it)
            }
        }
    }

    /**
     * Converts one domain message into its popup view object. Every branch except Landing and
     * Dialog sets an auto-dismiss time, falling back to DEFAULT_AUTO_DISMISS_TIME where the
     * message has none.
     */
    private fun mapMessage(it: InAppMessage, hasChatMessagesInQueue: Boolean): InAppMessagePopupVO {
        return when (it) {
            is InAppMessage.Default -> {
                // The description prefers shortText over fullText. Dismiss time: showTimeMillis if
                // set, otherwise lockTimerMillis plus the default, otherwise the default. Example:
                // showTime null, lockTimer 5000 → 15000.
                InAppMessagePopupVO.DefaultNotification(
                    id = it.compositeId,
                    title = it.title,
                    description = it.shortText ?: it.fullText,
                    iconKind = it.iconKind,
                    btnCaption = it.buttonCaption,
                    payload = it.payload,
                    btnUrl = it.buttonUrl,
                    imageUrl = it.imageUrl?.asImageUrl(),
                    autoDismissTimerMillis = it.showTimeMillis ?: it.lockTimerMillis?.let { timer -> timer + DEFAULT_AUTO_DISMISS_TIME }
                    ?: DEFAULT_AUTO_DISMISS_TIME,
                    lockTimerMillis = it.lockTimerMillis,
                    noAutoHide = it.kind == InAppMessageKind.NO_AUTO_HIDE,
                )
            }

            is InAppMessage.Rewarding -> {
                // prizeNominal is a string; a value that does not parse as a double gives a null
                // nominal rather than an error. It is formatted without a symbol, and the symbol
                // comes separately from the session currency, or is null when there is no session
                // info.
                InAppMessagePopupVO.Rewarding(
                    id = it.compositeId,
                    colorScheme = createColorSchemeVO(extractColorScheme(appMetaInfo.appVariant, it.colorScheme)),
                    imgUrl = it.imageUrl,
                    subtitle = it.subtitle,
                    prizeNominal = it.prizeNominal?.toDoubleOrNull()?.let { nominal ->
                        currencyFormatter.format(nominal, withCurrencySymbol = false).asVO()
                    },
                    currencySymbol = sessionWatcher.sessionInfo?.currency?.currency?.getSymbol()?.asVO(),
                    title = it.title,
                    text = it.text,
                    btnCaption = it.buttonCaption,
                    btnUrl = it.buttonUrl,
                    autoDismissTimerMillis = it.showTimeMillis ?: DEFAULT_AUTO_DISMISS_TIME,
                )
            }

            is InAppMessage.Modal -> {
                // Modal messages that should open their landing right away become a Landing object
                // with no timer or styling.
                if (it.immediatelyOpenLanding) {
                    InAppMessagePopupVO.Landing(
                        id = it.compositeId,
                        title = it.title,
                        actionId = it.actionId,
                    )
                } else {
                    InAppMessagePopupVO.Modal(
                        id = it.compositeId,
                        colorScheme = createColorSchemeVO(extractColorScheme(appMetaInfo.appVariant, it.colorScheme)),
                        imgUrl = it.imageUrl,
                        currencySymbol = sessionWatcher.sessionInfo?.currency?.currency?.getSymbol()?.asVO(),
                        title = it.title,
                        text = it.text,
                        btnCaption = it.buttonCaption,
                        btnUrl = it.buttonUrl,
                        autoDismissTimerMillis = it.showTimeMillis ?: DEFAULT_AUTO_DISMISS_TIME,
                    )
                }
            }

            is InAppMessage.Message -> {
                // The attachment depends on both the file and its preview type. Both set with
                // IMAGE gives an Image with the file. Both set with any other type gives a generic
                // document icon. A type without a file also gives the document icon. No type gives
                // no attachment.
                val previewPhotoFile = it.attachmentFile

                val attachmentFile = when {
                    previewPhotoFile != null && it.previewFileType != null -> {
                        when (it.previewFileType) {
                            PreviewFileType.IMAGE -> InAppMessagePopupVO.MessageNotification.Attachment.Image(file = previewPhotoFile)
                            else -> InAppMessagePopupVO.MessageNotification.Attachment.Document(
                                imageVO = IImageVO.Resource(
                                    com.meldalor.feature.inappmessaging.impl.R.drawable.ic_attachment_file,
                                    IColorVO.Attribute(
                                        com.meldalor.feature.inappmessaging.impl.R.attr.color_grey_500_100
                                    )
                                )
                            )
                        }
                    }

                    it.previewFileType != null -> InAppMessagePopupVO.MessageNotification.Attachment.Document(
                        imageVO = IImageVO.Resource(
                            com.meldalor.feature.inappmessaging.impl.R.drawable.ic_attachment_file,
                            IColorVO.Attribute(
                                com.meldalor.feature.inappmessaging.impl.R.attr.color_grey_500_100
                            )
                        )
                    )

                    else -> null
                }

                // For a CHAT with another chat waiting behind it, minShowTimeMillis is used
                // instead of showTimeMillis, so the chat queue moves on sooner.
                InAppMessagePopupVO.MessageNotification(
                    id = it.compositeId,
                    title = it.title,
                    description = it.description,
                    attachment = attachmentFile,
                    payload = it.payload,
                    autoDismissTimerMillis = if (it.kind == InAppMessageKind.CHAT && hasChatMessagesInQueue) {
                        it.minShowTimeMillis
                    } else {
                        it.showTimeMillis ?: DEFAULT_AUTO_DISMISS_TIME
                    },
                )
            }

            is InAppMessage.Reaction -> {
                // A Reaction always uses the default dismiss time and ignores any timing the
                // message carries.
                InAppMessagePopupVO.ReactionNotification(
                    id = it.compositeId,
                    title = it.title,
                    payload = it.payload,
                    autoDismissTimerMillis = DEFAULT_AUTO_DISMISS_TIME,
                )
            }

            is InAppMessage.Win -> {
                InAppMessagePopupVO.WinNotification(
                    id = it.compositeId,
                    title = it.title,
                    winSum = it.winSum,
                    payload = it.payload,
                    autoDismissTimerMillis = it.showTimeMillis ?: DEFAULT_AUTO_DISMISS_TIME,
                )
            }

            is InAppMessage.NetBalance -> {
                InAppMessagePopupVO.NetBalance(
                    id = it.compositeId,
                    title = it.title,
                    netBalance = it.netBalance,
                    autoDismissTimerMillis = it.showTimeMillis ?: DEFAULT_AUTO_DISMISS_TIME,
                )
            }

            is InAppMessage.Dialog -> {
                // A Dialog gets no image and no auto-dismiss timer. Whether it can be cancelled
                // comes from the message.
                InAppMessagePopupVO.Dialog(
                    id = it.compositeId,
                    title = it.title,
                    description = it.description,
                    imageUrl = null,
                    imageResource = null,
                    isCancellable = it.isCancellable,
                    dismissButton = it.dismissButton,
                )
            }
        }
    }

    /**
     * A key that fromJsonValue does not recognise, or a null key, falls back to the variant's
     * default. Two listed variants have their own white scheme; every other variant gets WHITE.
     */
    private fun extractColorScheme(appVariant: AppVariant, colorSchemeKey: Int?): RewardingColorScheme {
        val defaultColorScheme = when (appVariant) {
            AppVariant.PARIBET_RU -> RewardingColorScheme.PB_WHITE
            AppVariant.FON_UB -> RewardingColorScheme.UZ_WHITE
            else -> RewardingColorScheme.WHITE
        }

        return RewardingColorScheme.fromJsonValue(colorSchemeKey) ?: defaultColorScheme
    }

    /**
     * The when is exhaustive over RewardingColorScheme, so a new scheme value will not compile
     * until it gets a branch here. Each branch sets the same five colour roles as fixed hex
     * values.
     */
    private fun createColorSchemeVO(rewardingColorScheme: RewardingColorScheme): RewardingColorSchemeVO {
        return when (rewardingColorScheme) {
            RewardingColorScheme.WHITE -> RewardingColorSchemeVO.White(
                backgroundColor = IColorVO.Hex("#FFFFFF"),
                accentColor = IColorVO.Hex("#E21D02"),
                mainTextColor = IColorVO.Hex("#1C2546"),
                buttonTextColor = IColorVO.Hex("#FFFFFF"),
                closeIconColor = IColorVO.Hex("#1C2546"),
            )

            RewardingColorScheme.BLACK -> RewardingColorSchemeVO.Black(
                backgroundColor = IColorVO.Hex("#1C2546"),
                accentColor = IColorVO.Hex("#E21D02"),
                mainTextColor = IColorVO.Hex("#FFFFFF"),
                buttonTextColor = IColorVO.Hex("#FFFFFF"),
                closeIconColor = IColorVO.Hex("#FFFFFF"),
            )

            RewardingColorScheme.RED -> RewardingColorSchemeVO.Red(
                backgroundColor = IColorVO.Hex("#E21D02"),
                accentColor = IColorVO.Hex("#FFFFFF"),
                mainTextColor = IColorVO.Hex("#FFFFFF"),
                buttonTextColor = IColorVO.Hex("#1C2546"),
                closeIconColor = IColorVO.Hex("#FFFFFF"),
            )

            RewardingColorScheme.UZ_WHITE -> RewardingColorSchemeVO.UZWhite(
                backgroundColor = IColorVO.Hex("#FFFFFF"),
                accentColor = IColorVO.Hex("#F4B65D"),
                mainTextColor = IColorVO.Hex("#031125"),
                buttonTextColor = IColorVO.Hex("#031125"),
                closeIconColor = IColorVO.Hex("#031125"),
            )

            RewardingColorScheme.UZ_BLACK -> RewardingColorSchemeVO.UZBlack(
                backgroundColor = IColorVO.Hex("#031125"),
                accentColor = IColorVO.Hex("#F4B65D"),
                mainTextColor = IColorVO.Hex("#FFFFFF"),
                buttonTextColor = IColorVO.Hex("#031125"),
                closeIconColor = IColorVO.Hex("#FFFFFF"),
            )

            RewardingColorScheme.UZ_YELLOW -> RewardingColorSchemeVO.UZYellow(
                backgroundColor = IColorVO.Hex("#F4B65D"),
                accentColor = IColorVO.Hex("#031125"),
                mainTextColor = IColorVO.Hex("#031125"),
                buttonTextColor = IColorVO.Hex("#FFFFFF"),
                closeIconColor = IColorVO.Hex("#031125"),
            )

            RewardingColorScheme.PB_WHITE -> RewardingColorSchemeVO.PBWhite(
                backgroundColor = IColorVO.Hex("#FFFFFF"),
                accentColor = IColorVO.Hex("#00B8A3"),
                mainTextColor = IColorVO.Hex("#000000"),
                buttonTextColor = IColorVO.Hex("#FFFFFF"),
                closeIconColor = IColorVO.Hex("#1C2546"),
            )

            RewardingColorScheme.PB_BLACK -> RewardingColorSchemeVO.PBBlack(
                backgroundColor = IColorVO.Hex("#000000"),
                accentColor = IColorVO.Hex("#00B8A3"),
                mainTextColor = IColorVO.Hex("#FFFFFF"),
                buttonTextColor = IColorVO.Hex("#FFFFFF"),
                closeIconColor = IColorVO.Hex("#FFFFFF"),
            )

            RewardingColorScheme.PB_VIOLET -> RewardingColorSchemeVO.PBViolet(
                backgroundColor = IColorVO.Hex("#00B8A3"),
                accentColor = IColorVO.Hex("#FFFFFF"),
                mainTextColor = IColorVO.Hex("#FFFFFF"),
                buttonTextColor = IColorVO.Hex("#000000"),
                closeIconColor = IColorVO.Hex("#FFFFFF"),
            )
        }
    }

    /**
     * A new message of any of these kinds removes queued low-priority messages; CHAT is one of
     * them.
     */
    private fun isFirstPriorityMessage(kind: InAppMessageKind): Boolean {
        val firstPriority = listOf(
            InAppMessageKind.PAYMENTS,
            InAppMessageKind.WITH_LOCK_TIMER,
            InAppMessageKind.WARNING,
            InAppMessageKind.INFO,
            InAppMessageKind.PROMO,
            InAppMessageKind.SUCCESS,
            InAppMessageKind.CHAT,
        )
        return firstPriority.contains(kind)
    }

    /**
     * WIN is the only low-priority kind, and the only kind purged by first-priority arrivals.
     */
    private fun isLowPriorityMessage(kind: InAppMessageKind): Boolean {
        val lowPriority = listOf(
            InAppMessageKind.WIN,
        )
        return lowPriority.contains(kind)
    }

    private fun hasLowPriorityMessages(messageQueue: List<InAppMessage>): Boolean {
        return messageQueue.any { isLowPriorityMessage(it.kind) }
    }

    /**
     * Only a Reaction with isExceptional set counts as exceptional. Exceptional messages can pass
     * screen suspension and duplicate-id checks.
     */
    private fun InAppMessage.isExceptionalMessage(): Boolean {
        return this is InAppMessage.Reaction && isExceptional
    }

    private fun List<InAppMessage>.hasExceptionalMessage(): Boolean {
        return this.any { it.isExceptionalMessage() }
    }

    companion object {
        /**
         * Given in milliseconds, so popups without their own timing close after ten seconds.
         */
        private const val DEFAULT_AUTO_DISMISS_TIME = 10_000L
    }
}
