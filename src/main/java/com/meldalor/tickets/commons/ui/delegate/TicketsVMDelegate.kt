/*
 * Builds the support tickets screen state (ticket list, filter chips, support alert and new-ticket
 * button) and publishes it through LiveData. Repository results go into a BehaviorRelay, which is
 * combined with the selected-filter relay and the footer state stream. Each combination sorts,
 * filters and maps tickets to view objects with spacers and an optional footer. handleTickets then
 * shows the list, an empty state or an error state. Reloads come from locale changes, from runtime
 * flags for created or read tickets, and from one load at construction, and every subscription is
 * added to the scope's clear disposables.
 */
package com.meldalor.tickets.commons.ui.delegate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.payload.TicketsPayload
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.commons.utils.filterTrue
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.tickets.api.domain.Ticket
import com.meldalor.tickets.api.domain.TicketFilterItem
import com.meldalor.tickets.api.domain.TicketFilterPayload
import com.meldalor.tickets.api.domain.repository.ITicketsRepository
import com.meldalor.tickets.commons.R
import com.meldalor.tickets.commons.ui.data.TicketsProblemStateAction
import com.meldalor.tickets.commons.ui.delegate.internal.CouponInfoToBetHistoryVoMapper
import com.meldalor.tickets.commons.ui.delegate.internal.TicketsMapperDomainToUi
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.Observables
import timber.log.Timber
import javax.inject.Inject

/**
 * Besides ITicketsVMDelegate, every IFooterVMDelegate member is forwarded to footerVMDelegate by
 * Kotlin class delegation.
 */
internal class TicketsVMDelegate @Inject constructor(
    savedStateHandle: SavedStateHandle,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    private val ticketsRepository: ITicketsRepository,
    private val contentRepository: IContentRepositoryRx,
    dateFormatFactory: IDateFormatFactory,
    currencyFormatter: ICurrencyFormatter,
    runtimeData: RuntimeData,
    private val appFeatures: IAppFeatures,
    localeManager: ILocaleManager,
    private val footerVMDelegate: IFooterVMDelegate,
    betHistoryItemMapper: CouponInfoToBetHistoryVoMapper
) : BaseVMDelegate(schedulerProvider, scopesProvider), ITicketsVMDelegate,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * Set once a non-empty list has been posted and never reset here. After that, refreshes skip
     * the loading placeholder, and failures go to the one-shot error event instead of replacing
     * the list.
     */
    private var hasNonEmptyTicketsList: Boolean = false
    /**
     * Construction fails with UninitializedPropertyAccessException when the saved state has no
     * "payload" entry.
     */
    private val payload = savedStateHandle.get<TicketsPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${TicketsPayload::class.java.canonicalName} missing")

    private val mapper = TicketsMapperDomainToUi(
        dateFormatFactory,
        currencyFormatter,
        appFeatures,
        betHistoryItemMapper
    )

    override val tickets = MutableLiveData<List<IViewObject>>()
    override val alert = MutableLiveData<Optional<AlertVO>>()
    override val ticketFilters = MutableLiveData<Optional<List<IViewObject>>>()
    override val isNewTicketButtonShown = MutableLiveData(false)

    override val error = SingleLiveEvent<IErrorData>()
    /**
     * The latest repository result, replayed to the combination below; combineLatest emits nothing
     * until this relay, the filter relay and the footer stream each hold a value.
     */
    private val rxTickets: Relay<FallibleInstance<List<Ticket>>> = BehaviorRelay.create()
    /**
     * Starts at All, so the combination can emit as soon as tickets and footer state arrive.
     */
    private val rxSelectedFilter = BehaviorRelay.createDefault<TicketFilterItem>(TicketFilterItem.All())

    init {
        setScreen(payload.screenName)

        // distinctUntilChanged drops repeated equal locales, so only a real change reloads the
        // alert and the tickets with caches bypassed.
        localeManager.rxLocale
            .distinctUntilChanged()
            .subscribe {
                retrieveSupportAlert()
                requestTickets(true)
            }
            .addTo(scopesProvider.onClearDisposables)

        Observables.combineLatest(
            rxTickets,
            rxSelectedFilter,
            rxFooterState
        )
            .map { (tickets, filter, footerState) ->
                when (tickets) {
                    is FallibleInstance.Success -> {
                        val ticketList = tickets.instance

                        val vos = mutableListOf<IViewObject>()
                        // Sorts by state order, then newest lastActivityDate first. The sort runs
                        // before filtering, so visible tickets keep this relative order.
                        ticketList.sortedWith(
                            compareBy<Ticket> { it.state }
                                .thenByDescending { it.lastActivityDate }
                        ).asSequence().filter {
                            filter.isSatisfied(it)
                        }.mapNotNull {
                            // Tickets the mapper returns null for are dropped, so the spacer
                            // indexes below count only visible tickets.
                            mapper.toTicketVo(it)
                        }.toList().also { visible ->
                            visible.forEachIndexed { index, ticket ->
                                if (index == 0) vos += DividerVO.Horizontal("space_top_${ticket.id}", height = ISizeVO.Dip(16))
                                vos += ticket
                                // Example: visible A, B, C give space_top_A (16dp), A,
                                // space_bottom_A (8dp), B, space_bottom_B, C. There is no 8dp
                                // spacer after the last ticket.
                                if (index != visible.lastIndex) vos += DividerVO.Horizontal("space_bottom_${ticket.id}", height = ISizeVO.Dip(8))
                            }
                        }

                        // The footer is added only when something is visible, so an empty vos
                        // stays empty and handleTickets can detect that nothing matched.
                        if (vos.isNotEmpty() && footerState is FooterState.Enabled) {
                            vos += footerState.toVoWithTopDivider()
                        }

                        // Keeps the unfiltered ticket list next to the filter, so the filter chips
                        // are built from all tickets, not just the visible ones.
                        FallibleInstance.Success(TicketsInfo(
                            tickets = ticketList,
                            selectedFilter = filter,
                            vos = vos
                        ))
                    }
                    is FallibleInstance.Error -> FallibleInstance.Error<TicketsInfo>(tickets.errorData)
                }
            }
            .subscribe(
                { handleTickets(it) },
                {
                    // Stream errors are routed to the same handler. After onError this combined
                    // subscription has ended, so later relay emissions are no longer rendered.
                    handleTickets(it.asFallibleInstance())
                }
            )
            .addTo(scopesProvider.onClearDisposables)

        // The map turns a missing or non-Boolean value into false. Removing the key after reacting
        // means one set flag leads to one cached reload.
        runtimeData.observe("ticket_created")
            .map { it.toNullable() as? Boolean ?: false }
            .filterTrue()
            .subscribe {
                runtimeData.remove("ticket_created")
                requestTickets(noCaches = false)
            }
            .addTo(scopesProvider.onClearDisposables)

        runtimeData.observe("ticket_created")
            .map { it.toNullable() as? Boolean ?: false }
            .filterTrue()
            .subscribe {
                runtimeData.remove("ticket_created")
                requestTickets(noCaches = false)
            }
            .addTo(scopesProvider.onClearDisposables)

        runtimeData.observe("ticket_created")
            .map { it.toNullable() as? Boolean ?: false }
            .filterTrue()
            .subscribe {
                runtimeData.remove("ticket_created")
                requestTickets(noCaches = false)
            }
            .addTo(scopesProvider.onClearDisposables)

        // Same pattern for a read ticket: clear the flag, then reload allowing caches.
        runtimeData.observe("ticket_read")
            .map { it.toNullable() as? Boolean ?: false }
            .filterTrue()
            .subscribe {
                runtimeData.remove("ticket_read")
                requestTickets(noCaches = false)
            }
            .addTo(scopesProvider.onClearDisposables)

        // The first load accepts cached data.
        requestTickets(noCaches = false)
    }

    /**
     * Each call makes a new subscription added to onClearDisposables. Errors become
     * FallibleInstance values through onErrorReturn, so rxTickets receives every outcome as a
     * normal value.
     */
    override fun requestTickets(noCaches: Boolean) {
        ticketsRepository.getTickets(noCache = noCaches)
            .doOnSubscribe {
                // The loading placeholder appears only before any non-empty list was shown, so a
                // refresh leaves the visible list in place.
                if (!hasNonEmptyTicketsList) {
                    tickets.postValue(listOf(LoadingVO))
                }
            }
            .onErrorReturn { it.asFallibleInstance() }
            .doOnSuccess { tickets ->
                tickets.getInstanceOrNull()?.let {
                    // doOnSuccess runs before the result reaches rxTickets, so the re-emitted
                    // filter is first combined with the previous tickets value.
                    val selectedFilter = rxSelectedFilter.value
                    // No ticket matches the selected filter: emit the current filter again
                    if (it.none { ticket -> selectedFilter.isSatisfied(ticket) }) {
                        rxSelectedFilter.value?.let { rxSelectedFilter.accept(it) }
                    }
                }
            }
            .subscribe(rxTickets)
            .addTo(scopesProvider.onClearDisposables)
    }

    private fun handleTickets(result: FallibleInstance<TicketsInfo>) {
        when(result) {
            is FallibleInstance.Success -> {
                // Empty result under a narrower filter: switch back to All. The relay emission
                // recomputes the combination, which lands in the next branch if the list is still
                // empty. Example: a filter matching no tickets gives empty vos, the filter becomes
                // All, and the full list is shown.
                if (result.instance.vos.isEmpty() && rxSelectedFilter.value !is TicketFilterItem.All) {
                    val filterAll = TicketFilterItem.All()
                    if (rxSelectedFilter.value != filterAll) {
                        rxSelectedFilter.accept(filterAll)
                    }
                } else if (result.instance.vos.isEmpty() && rxSelectedFilter.value is TicketFilterItem.All) {
                    // Nothing to show even under All: an empty-state view whose button carries
                    // ACTION_NEW_REQUEST. The description text depends on whether the help center
                    // feature is enabled.
                    tickets.postValue(listOf(
                        ProblemStateVO(
                            title = IStringVO.Resource(R.string.tickets_empty_title),
                            description = IStringVO.Resource(
                                if (appFeatures.helpCenter.isEnabled) R.string.tickets_empty_description
                                else R.string.tickets_empty_description_2
                            ),
                            isButtonVisible = true,
                            buttonText = IStringVO.Resource(R.string.support_tickets_new_request),
                            action = TicketsProblemStateAction.ACTION_NEW_REQUEST
                        )
                    ))

                    // Filters and the new-ticket button are hidden, since there is nothing to
                    // filter.
                    ticketFilters.postValue(None)
                    isNewTicketButtonShown.postValue(false)
                } else {
                    tickets.postValue(result.instance.vos)
                    ticketFilters.postValue(
                        mapper.mapFilters(
                            tickets = result.instance.tickets,
                            selectedFilter = result.instance.selectedFilter
                        ).toOptional()
                    )
                    // From here on, loading placeholders and full-screen errors are no longer
                    // shown.
                    hasNonEmptyTicketsList = true
                    isNewTicketButtonShown.postValue(true)
                }
            }
            is FallibleInstance.Error -> {
                val errorData = result.errorData
                // Only errors that wrap a throwable are logged.
                if (errorData is ErrorData.Exception) {
                    Timber.e(errorData.throwable)
                }
                // With a list already on screen, the error is a one-shot event and the list,
                // filters and button stay. Otherwise the error replaces the list with a retry
                // state.
                if (hasNonEmptyTicketsList) {
                    error.postValue(result.errorData)
                } else {
                    tickets.postValue(
                        listOf(
                            ProblemStateVO(
                                title = IStringVO.Callback {
                                    // The title text is resolved from the error data only when the
                                    // title is rendered.
                                    errorData.getMessage(it)
                                },
                                isButtonVisible = true,
                                buttonText = IStringVO.Resource(R.string.action_retry)
                            )
                        )
                    )
                    ticketFilters.postValue(None)
                    isNewTicketButtonShown.postValue(false)
                }
            }
        }
    }

    /**
     * The new filter emission recomputes the combined list and filter chips.
     */
    override fun selectFilter(payload: TicketFilterPayload) {
        rxSelectedFilter.accept(mapper.createFilterFromPayload(payload))
    }

    /**
     * An alert is shown only when the entry exists, both "published" and "actual" are true, and
     * its string is non-empty. Otherwise None is posted, which clears any earlier alert.
     */
    private fun retrieveSupportAlert() {
        val alertPublished = contentRepository
            .getPreparedEntryByAlias("supportAlert", "Content.Setting")
            ?.let { entry ->
                if (entry.getOptionalBoolean("published") != true) return@let null
                if (entry.getOptionalBoolean("actual") != true) return@let null

                entry.getOptionalString()?.takeIf { it.isNotEmpty() }
            }

        val alertVO = alertPublished?.let { alert ->
            AlertVO.Default(
                mainText = ICharSequenceVO.Callback { alert },
                id = "supportAlert"
            )
        }

        this.alert.postValue(alertVO.toOptional())
    }

    /**
     * One combination result: the full ticket list, the filter applied, and the view objects built
     * from them.
     */
    private class TicketsInfo(
        val tickets: List<Ticket>,
        val selectedFilter: TicketFilterItem,
        val vos: List<IViewObject>
    )
}
