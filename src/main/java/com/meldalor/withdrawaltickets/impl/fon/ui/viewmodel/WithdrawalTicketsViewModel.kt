/*
 * Runs a screen that lists withdrawal support tickets from the last 180 days, with a filter bar. A
 * ticket request is combined with the selected filter, the sign-in state and the footer state to
 * build the view objects posted to items. Each ticket list is also pushed into rxTickets, which
 * joins the balance and the selected filter to feed filtersState. Calling fetchData again reloads
 * the tickets and replaces the previous ticket subscription, while selectFilter only changes the
 * relay, so both streams recompute without a new request.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.solrerix.core.common.ext.combineLatest
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource
import com.meldalor.tickets.commons.network.support.data.Ticket
import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketsPayload
import com.meldalor.withdrawaltickets.impl.fon.ui.data.WithdrawalFiltersState
import com.meldalor.withdrawaltickets.impl.fon.ui.model.WithdrawalFilterItem
import com.meldalor.withdrawaltickets.impl.fon.ui.utils.TicketsViewModelUtil
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

import kotlin.UninitializedPropertyAccessException

internal class WithdrawalTicketsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    profileWatcher: IProfileController.Watcher,
    private val currencyFormatter: ICurrencyFormatter,
    @Named("withdraw") private val customerSupportDataSource: ICustomerSupportDataSource,
    private val sessionWatcher: ISessionController.Watcher,
    private val clock: IClock,
    private val dateFormatFactory: IDateFormatFactory,
    private val appFeatures: IAppFeatures,
    private val appMetaInfo: IAppMetaInfo,
    private val footerVMDelegate: IFooterVMDelegate,
    private val sponsorLogoProvider: ISponsorLogoProvider,
) : BaseViewModel(scopesProvider, schedulerProvider),
    IWithdrawalTicketsViewModel, IFooterVMDelegate by footerVMDelegate {

    /**
     * The screen cannot be built without a payload saved under "payload"; if it is missing,
     * construction throws.
     */
    private val payload: WithdrawalTicketsPayload = savedStateHandle["payload"]
        ?: throw UninitializedPropertyAccessException("${WithdrawalTicketsPayload::class.java.canonicalName} missing")

    /**
     * The default of All lets both combineLatest streams emit before the user picks any filter.
     */
    private val rxSelectedFilter: Relay<WithdrawalFilterItem> =
        BehaviorRelay.createDefault(WithdrawalFilterItem.All())
    /**
     * This relay has no default, so the filters stream stays silent until fetchData delivers the
     * first ticket list.
     */
    private val rxTickets: Relay<List<Ticket>> = BehaviorRelay.create()
    private var ticketsDisposable: Disposable? = null


    /**
     * Starts with a sponsor loading placeholder so the screen shows progress before the first
     * fetch completes.
     */
    override val items: MutableLiveData<List<IViewObject>> =
        MutableLiveData(listOf(SponsorLoadingVO(sponsorLogo = sponsorLogoProvider.nextLogo, appVariant = appMetaInfo.appVariant, flagLoaderVO = null)))

    override val filtersState: MutableLiveData<WithdrawalFiltersState> =
        MutableLiveData(WithdrawalFiltersState.Hidden)

    init {
        setScreen(payload.screenName)
        fetchData()
        // Nothing is emitted until balance, tickets and filter have each emitted once. Because
        // rxTickets is a BehaviorRelay, a list accepted before this subscription is still replayed
        // to it.
        Observables.combineLatest(
            profileWatcher.rxBalance,
            rxTickets,
            rxSelectedFilter
        ) { balance, list, filterItem ->
            TicketsViewModelUtil.mapFilters(balance, list, filterItem, currencyFormatter, appFeatures.payment.isEnabled, appMetaInfo)
        }.subscribeOn(schedulersProvider.computationScheduler)
            .subscribeTo(filtersState)
    }

    override fun fetchData() {
        // Works in seconds. For example, 1,700,000,000,000 ms becomes 1,700,000,000 s, and the
        // window then starts 15,552,000 s (180 days) earlier.
        val now = clock.currentTimeMillis / 1000
        // Drops the earlier subscription from the clear-time container so repeated reloads do not
        // pile up there.
        ticketsDisposable?.let { scopesProvider.onClearDisposables.remove(it) }
        ticketsDisposable = Observables.combineLatest(
            customerSupportDataSource.tickets(
                listOf(
                    TicketStatus.ACTIVE,
                    TicketStatus.CLOSED,
                    TicketStatus.PROCESSING
                ),
                now - TimeUnit.DAYS.toSeconds(180),
                now
            ).toObservable()
                .map { it.tickets.sortedByDescending { it.timestampMillis } },
            rxSelectedFilter,
            sessionWatcher.rxIsSignedIn,
            rxFooterState
        )
            .map { (tickets, selectedFilterItem, isSignedIn, footerState) ->
                rxTickets.accept(tickets)
                // The request emits its list once, but this mapping reruns with that same list
                // whenever the filter, sign-in state or footer state changes.
                TicketsViewModelUtil.map(
                    isSignedIn, tickets, selectedFilterItem,
                    dateFormatFactory, footerState, appFeatures
                )
            }
            .onErrorReturn {
                // On failure the filters are hidden and a problem state replaces the list. The
                // stream then ends, so later filter changes no longer reach items until fetchData
                // runs again.
                filtersState.postValue(WithdrawalFiltersState.Hidden)
                listOf(ErrorData.fromException(it).toProblemStateVO())
            }
            .doOnSubscribe {
                // Every reload resets the screen to the loading placeholder with hidden filters.
                // postValue is used because the subscription happens on the io scheduler.
                items.postValue(
                    listOf(
                        SponsorLoadingVO(
                            sponsorLogo = sponsorLogoProvider.nextLogo,
                            appVariant = appMetaInfo.appVariant, flagLoaderVO = null,
                        )
                    )
                )
                filtersState.postValue(WithdrawalFiltersState.Hidden)

            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe {
                // postValue hands the result to the main thread, because the result is produced
                // off it.
                items.postValue(it)
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * No request is made here; both streams recompute from the tickets they already hold.
     */
    override fun selectFilter(filter: WithdrawalFilterItem) {
        rxSelectedFilter.accept(filter)
    }


}
