/*
 * Turns the controller's in-app message stream into the view objects of a message list screen. It
 * first reads a required payload from saved state. It then combines the message stream with the
 * footer state and rebuilds the whole list on every emission. The list keeps three message kinds,
 * puts the newest first, groups them under date headers, separates them with dividers and appends
 * footer items when the footer is enabled. Marking all messages as read runs on the io scheduler
 * and only then asks the popups use case to try showing the next popup.
 */
package com.meldalor.feature.inappmessaging.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.feature.inappmessaging.impl.ui.widget.DateHeaderVO
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppMessageVO
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppRewardingMessageVO
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.inappmessaging.api.domain.controller.IInAppMessagingController
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.inappmessaging.api.ui.data.InAppMessagesPayload
import io.reactivex.Completable
import io.reactivex.rxkotlin.Observables
import java.util.Calendar
import javax.inject.Inject

/**
 * Footer members, including the rxFooterState used in init, come from the injected
 * footerVMDelegate through Kotlin interface delegation.
 */
class InAppMessagesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    private val sessionWatcher: ISessionController.Watcher,
    private val controller: IInAppMessagingController,
    private val dateFormatFactory: IDateFormatFactory,
    private val inAppMessagingPopupsUC: IInAppMessagingPopupsUC,
    private val currencyFormatter: ICurrencyFormatter,
    private val footerVMDelegate: IFooterVMDelegate,
    private val appMetaInfo: IAppMetaInfo,
) : BaseViewModel(scopesProvider, schedulerProvider),
    IInAppMessagesViewModel,
    IFooterVMDelegate by footerVMDelegate
{

    // Kotlin runs initializers in declaration order, so this runs before the init block that reads
    // payload.screenName. A missing key throws UninitializedPropertyAccessException, and a value
    // of another type fails the cast below with ClassCastException.
    private val payload: InAppMessagesPayload =
        savedStateHandle.get<Any>("payload").let {
            if (it == null) {
                throw UninitializedPropertyAccessException("${InAppMessagesPayload::class.java.canonicalName} missing")
            } else {
                it as InAppMessagesPayload
            }
        }

    // Filled only by the combined pipeline in init, one complete list per emission.
    override val items = MutableLiveData<List<IViewObject>>()

    init {
        setScreen(payload.screenName)
        // combineLatest emits nothing until both the messages and the footer state have emitted
        // once. After that, any change in either source remaps the full list on the computation
        // scheduler.
        Observables.combineLatest(
            controller.rxAllInAppMessages,
            rxFooterState
        )
            .map { (messages, footerState) -> mapMessages(messages, footerState) }
            .subscribeOn(schedulerProvider.computationScheduler)
            .subscribeTo(items)
    }


    // region Privates

    private fun mapMessages(
        messages: List<InAppMessage>,
        footerState: FooterState
    ): List<IViewObject> {
        // Filtering here, and not only in the when below, keeps hidden kinds out of the empty
        // check and the day grouping. Otherwise they could add date headers and dividers with no
        // message under them.
        val shownMessages = messages.filter {
            it is InAppMessage.Default || it is InAppMessage.Rewarding || it is InAppMessage.Modal
        }
        // The empty state replaces the list entirely, and no footer items are appended in this
        // case.
        if (shownMessages.isEmpty()) {
            return listOf(
                ProblemStateVO(
                    title = IStringVO.Resource(R.string.inapp_messagese_empty_title),
                    description = IStringVO.Resource(R.string.inapp_messagese_empty_description),
                )
            )
        } else {
            return mutableListOf<IViewObject>().apply {
                // Sorting puts the newest first, then unread before read (false sorts before
                // true), then ascending id as a tie-break. The null padding gives every message
                // exactly one size-3 window with its neighbours. For messages A, B, C the sequence
                // is [null, A, B, C, null]. The windows are [null, A, B], [A, B, C] and [B, C,
                // null], so index 0..2 matches each message's position.
                val listWithNulls = sequenceOf(null) + shownMessages.sortedWith(
                    compareBy<InAppMessage>(
                        { -it.createTimeMillis },
                        { it.isRead },
                        { it.compositeId.id }
                    )
                ) + sequenceOf(null)
                listWithNulls
                    .windowed(3)
                    .forEachIndexed { index, window ->
                        val previous = window[0]
                        // The middle slot of a window is never one of the padding nulls, so the
                        // non-null assertion holds.
                        val current = window[1]!!
                        val next = window[2]
                        // Because the list is sorted by time, a header appears for the first
                        // message and again wherever the day changes. Each day's messages
                        // therefore sit under one header.
                        val previousAreFromTheSameDay = previous != null && areCreatedOnSameDay(previous, current)

                        // Each window index is used once, so the header id and the "divider_date_"
                        // id stay unique. They also never clash with the "divider_" ids added
                        // after messages.
                        if (!previousAreFromTheSameDay) {
                            add(
                                DateHeaderVO(
                                    id = "$index", // Just an index to ensure uniqueness
                                    date = IStringVO.Plain(dateFormatFactory.dateWithoutYearVerbal.format(current.createTimeMillis)),
                                )
                            )
                            add(
                                DividerVO.Horizontal(
                                    "divider_date_$index",
                                    height = ISizeVO.Dip(8),
                                )
                            )
                        }
                        // All three displayable kinds share time formatting through
                        // dateFormatFactory.timeOnly. The date header uses the verbal date without
                        // the year.
                        when (current) {
                            is InAppMessage.Default -> {
                                add(
                                    InAppMessageVO(
                                        id = current.compositeId.id,
                                        isRead = current.isRead,
                                        time = IStringVO.Plain(dateFormatFactory.timeOnly.format(current.createTimeMillis)),
                                        iconKind = current.iconKind,
                                        title = current.title,
                                        text = current.fullText ?: current.shortText,
                                        imageUrl = current.imageUrl,
                                        buttonLink = current.buttonUrl,
                                        buttonTitle = current.buttonCaption,
                                    )
                                )
                            }
                            is InAppMessage.Rewarding -> {
                                // A prize string such as "100" becomes 100.0 and is formatted
                                // without a symbol. A null or non-numeric prize yields no prize.
                                // The currency symbol comes separately from the current session
                                // and is null when there is no session info. A caption is passed
                                // only when a button URL exists.
                                add(
                                    InAppRewardingMessageVO(
                                        id = current.compositeId.id,
                                        isRead = current.isRead,
                                        timeFormatted = IStringVO.Plain(dateFormatFactory.timeOnly.format(current.createTimeMillis)),
                                        subtitle = current.subtitle,
                                        prizeNominal = current.prizeNominal?.toDoubleOrNull()?.let { prizeNominal ->
                                            currencyFormatter.format(value = prizeNominal, withCurrencySymbol = false).asVO()
                                        },
                                        currencySymbol = sessionWatcher.sessionInfo?.currency?.currency?.getSymbol()?.asVO(),
                                        title = current.title,
                                        fullText = current.text,
                                        buttonCaption = current.buttonUrl?.let { current.buttonCaption },
                                        buttonUrl = current.buttonUrl,
                                        isModal = false
                                    )
                                )
                            }
                            is InAppMessage.Modal -> {
                                // Modal messages reuse the rewarding widget. The prize, subtitle
                                // and currency are cleared, and isModal is set to true.
                                add(
                                    InAppRewardingMessageVO(
                                        id = current.compositeId.id,
                                        isRead = current.isRead,
                                        timeFormatted = IStringVO.Plain(dateFormatFactory.timeOnly.format(current.createTimeMillis)),
                                        subtitle = null,
                                        prizeNominal = null,
                                        currencySymbol = null,
                                        title = current.title,
                                        fullText = current.text,
                                        buttonCaption = current.buttonUrl?.let { current.buttonCaption },
                                        buttonUrl = current.buttonUrl,
                                        isModal = true
                                    )
                                )
                            }
                            is InAppMessage.Dialog, is InAppMessage.Message, is InAppMessage.NetBalance, is InAppMessage.Reaction, is InAppMessage.Win -> {
                                // these kinds are not shown in the list
                            }
                        }

                        // This divider separates consecutive messages, so the last message gets
                        // none. When the next message falls on another day, this divider comes
                        // right before that day's header.
                        if (next != null) {
                            add(DividerVO.Horizontal("divider_$index", height = ISizeVO.Dip(12)))
                        }
                    }

                // The combined check is satisfied only by FooterState.Enabled. Footer items always
                // come after every message.
                if (footerState !is FooterState.Disabled && footerState is FooterState.Enabled) {
                    addAll(footerState.toVoWithTopDivider())
                }
            }
        }
    }

    // Calendar.getInstance() uses the device's default time zone and locale, so the grouping
    // follows local days. For example, 23:59 and 00:01 on the next local day get separate headers.
    private fun areCreatedOnSameDay(
        message1: InAppMessage,
        message2: InAppMessage
    ): Boolean {
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = message1.createTimeMillis
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = message2.createTimeMillis
        return calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH] &&
                calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH] &&
                calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]
    }

    // endregion

    // region Overrides

    override fun markAllMessagesAsRead() {
        // andThen starts the popup attempt only after markAllAsRead completes. If marking fails,
        // no popup attempt is made.
        controller.markAllAsRead()
            .andThen(Completable.fromAction { // then try to show the next popup
                inAppMessagingPopupsUC.tryToShowNext(shouldTryToShowNext = true)
            })
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
    }

    // endregion
}
