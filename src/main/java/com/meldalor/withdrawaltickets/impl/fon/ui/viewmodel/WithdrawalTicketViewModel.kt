/*
 * Drives a withdrawal ticket screen from one relay that holds the last ticket data result. The
 * init block maps that relay into toolbar state. It also combines the relay with the set of
 * attachment ids being downloaded and the sign-in flag to rebuild the item list. fetchInfo and a
 * successful closeTicket feed the relay, while downloadAttachment only edits the in-progress set
 * and posts one-off events. Repository calls run on the io scheduler and mapping runs on the
 * computation scheduler, so updates from these chains use postValue or subscribeTo.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.commons.utils.rx.SerializedBehaviorRelay
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.tickets.commons.ui.vo.TicketToolbarStateVO
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketPayload
import com.meldalor.withdrawaltickets.impl.fon.domain.IWithdrawalTicketsRepository
import com.meldalor.withdrawaltickets.impl.fon.ui.event.ExternalTicketEvent
import com.meldalor.withdrawaltickets.impl.fon.ui.model.TicketData
import com.meldalor.withdrawaltickets.impl.fon.ui.utils.TicketViewModelUtil
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import kotlin.UninitializedPropertyAccessException
import javax.inject.Inject

class WithdrawalTicketViewModel @Inject constructor(

    savedStateHandle: SavedStateHandle,

    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,

    sessionWatcher: ISessionController.Watcher,

    application: Application,
    currencyFormatter: ICurrencyFormatter,

    val sponsorLogoProvider: ISponsorLogoProvider,

    val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,

    private val profileWatcher: IProfileController.Watcher,
    private val dateFormatFactory: IDateFormatFactory,

    private val withdrawalTicketsRepository: IWithdrawalTicketsRepository,

    val appMetaInfo: IAppMetaInfo
) : BaseViewModel(scopesProvider, schedulersProvider), IWithdrawalTicketViewModel {

    /**
     * The screen needs its ticket id, so a missing "payload" entry makes construction throw
     * instead of failing later.
     */
    private val payload = savedStateHandle.get<WithdrawalTicketPayload>("payload") ?: throw UninitializedPropertyAccessException("${WithdrawalTicketPayload::class.java.canonicalName} missing")
    private val cacheDirAbsolutePath = application.cacheDir.absolutePath

    /**
     * Created without an initial value, so nothing downstream emits until the first fetch or close
     * result arrives; it can hold Error results from fetchInfo as well as Success ones.
     */
    private val rxTicketData = SerializedBehaviorRelay.create<FallibleInstance<TicketData>>()
    /**
     * Starts as an empty set so the combined items stream does not wait on it; each update
     * replaces the set with a new copy rather than mutating the one already emitted.
     */
    private val rxInProgressAttachments = SerializedBehaviorRelay.createDefault(emptySet<String>())

    override val toolbarState: MutableLiveData<Optional<TicketToolbarStateVO>> = MutableLiveData()
    /**
     * Shows a sponsor loading placeholder until the combined stream below first emits and replaces
     * the list.
     */
    override val items: MutableLiveData<List<IViewObject>> = MutableLiveData(
        listOf(
            SponsorLoadingVO(
                sponsorLogo = sponsorLogoProvider.getNextLogo(),
                appVariant = appMetaInfo.appVariant,
                flagLoaderVO = favouriteTeamFlagLoaderProvider.getNextFlagLoaderVO()
            )
        )
    )
    override val externalEvents: MutableLiveData<ExternalTicketEvent> = MutableLiveData()

    init {
        rxTicketData
            .observeOn(schedulersProvider.computationScheduler)
            .map { fiTicketData -> TicketViewModelUtil.map(fiTicketData).toOptional() }
            .subscribeTo(toolbarState)

        // combineLatest needs a value from all three sources, so items stay on the placeholder
        // until ticket data and the sign-in flag have both emitted; after that, any change, such
        // as an id entering the in-progress set, rebuilds the whole list.
        Observables
            .combineLatest(
                rxTicketData,
                rxInProgressAttachments,
                sessionWatcher.rxIsSignedIn
            )
            .observeOn(schedulersProvider.computationScheduler)
            .map { (ticketData, progress, isAuthorized) ->
                return@map TicketViewModelUtil.map(
                    ticketData = ticketData,
                    ticketAttachmentsInProgress = progress,
                    isAuthorized = isAuthorized,
                    cacheDirPath = cacheDirAbsolutePath,
                    dateFormatFactory = dateFormatFactory,
                    currencyFormatter = currencyFormatter
                )
            }
            .subscribeTo(items)
    }

    override fun downloadAttachment(id: String) {
        withdrawalTicketsRepository
            .downloadContent(id)
            .subscribeOn(schedulersProvider.ioScheduler)
            .doOnSubscribe {
                // The read, copy and accept steps are locked so that two downloads starting or
                // ending together cannot both copy the same old set and drop each other's id; with
                // {a} in progress, starting b yields {a, b}.
                synchronized(rxInProgressAttachments) {
                    val attachmentsInProgress = rxInProgressAttachments.value?.toMutableSet() ?: hashSetOf()
                    attachmentsInProgress.add(id)
                    rxInProgressAttachments.accept(attachmentsInProgress)
                }
            }
            .subscribe { contentInstance ->
                synchronized(rxInProgressAttachments) {
                    (rxInProgressAttachments.value?.toMutableSet() ?: hashSetOf()).apply {
                        remove(id)
                        rxInProgressAttachments.accept(this)
                    }
                }

                when (contentInstance) {
                    is FallibleInstance.Success -> {
                        // Image files post no event here; only other file types are passed to the
                        // view to open.
                        if (PreviewUtils.getFileTypeByExtension(contentInstance.instance.extension) != PreviewFileType.IMAGE) {
                            externalEvents.postValue(ExternalTicketEvent.OpenFile(contentInstance.instance))
                        }
                    }
                    is FallibleInstance.Error -> externalEvents.postValue(ExternalTicketEvent.ShowError(contentInstance.errorData))
                }
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun closeTicket() {
        // Without a profile client id there is no client code to reload details with, so the call
        // returns silently and posts nothing.
        val clientCode = profileWatcher.clientId?.toString() ?: return
        // Only a successful close triggers a fresh details request, and a close error is rewrapped
        // so that both branches reach the subscriber as one FallibleInstance type. A reloaded
        // ticket replaces the relay value and refreshes the toolbar and items, while an error only
        // shows a message and leaves the previous ticket on screen.
        withdrawalTicketsRepository
            .ticketClose(payload.ticketId)
            .subscribeOn(schedulersProvider.ioScheduler)
            .flatMap { closeInstance ->
                when (closeInstance) {
                    is FallibleInstance.Success -> withdrawalTicketsRepository.ticketDetails(payload.ticketId, clientCode)
                    is FallibleInstance.Error -> Single.just(FallibleInstance.Error(closeInstance.errorData))
                }
            }
            .doOnSubscribe { externalEvents.postValue(ExternalTicketEvent.ShowGlobalLoading(true)) }
            .doOnSuccess { externalEvents.postValue(ExternalTicketEvent.ShowGlobalLoading(false)) }
            .subscribe { ticketDataInstance ->
                when (ticketDataInstance) {
                    is FallibleInstance.Success -> rxTicketData.accept(ticketDataInstance)
                    is FallibleInstance.Error -> externalEvents.postValue(ExternalTicketEvent.ShowError(ticketDataInstance.errorData))
                }
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun fetchInfo(withLoading: Boolean) {
        val clientCode = profileWatcher.clientId?.toString() ?: return
        // Success and Error results both go straight into the relay, so a failed fetch reaches the
        // toolbar and item mappers rather than an error event.
        withdrawalTicketsRepository
            .ticketDetails(payload.ticketId, clientCode)
            .doOnSubscribe {
                // The placeholder is reposted only on request, with a new logo and flag from the
                // providers. Because doOnSubscribe sits above subscribeOn, it runs on the io
                // thread, which is why postValue is used.
                if (withLoading) {
                    items.postValue(
                        listOf(
                            SponsorLoadingVO(
                                sponsorLogo = sponsorLogoProvider.getNextLogo(),
                                appVariant = appMetaInfo.appVariant,
                                flagLoaderVO = favouriteTeamFlagLoaderProvider.getNextFlagLoaderVO()
                            )
                        )
                    )
                }
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe(rxTicketData)
            .addTo(scopesProvider.onClearDisposables)
    }
}
