/*
 * Drives the operations history screen: it loads operations page by page, builds the filter bar
 * and the list rows, and turns taps into details dialogs, redirects, ticket picks and coupon
 * subscriptions. Sorted operations from operationsUC.getRxHistoryItem feed two combineLatest
 * pipelines, one into filtersState and one into items. The items pipeline stays silent until
 * rxPageDownloadedTrigger first fires, which happens when a first or next page loads.
 * rxSelectedFilter is shared by both pipelines. rxCouponSubscriptionsInProgress is written by
 * subscribe clicks and read by the open details dialog, so in-progress markers show up there at
 * once.
 */
package com.meldalor.operations.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPageType
import com.solrerix.core.common.data.Tuple4
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.doOnErrorInstance
import com.meldalor.core.commons.ext.doOnSuccessInstance
import com.meldalor.core.commons.ext.errorDataOrNull
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.event.api.domain.repository.IEventRepositoryRx
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.operations.api.domain.agent.IBysonAgent
import com.meldalor.operations.api.domain.usecase.IOperationsUC
import com.meldalor.operations.api.network.data.ComputationOperation
import com.meldalor.operations.api.ui.data.OperationsPayload
import com.meldalor.operations.commons.ui.vo.BysonHistoryButtonVO
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.OperationDetailsBundle
import com.meldalor.operations.impl.ui.data.OperationFiltersState
import com.meldalor.operations.impl.ui.util.DetailsBuilder
import com.meldalor.operations.impl.ui.util.ProfileUtil
import com.meldalor.operations.impl.ui.vo.filter.OperationFilter
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.subscription.commons.ui.delegate.IResultSubscriptionNotificationVMDelegateRx
import com.meldalor.tickets.api.ui.data.TicketPickResult
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function4
import io.reactivex.functions.Function5
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

/**
 * Footer, result-subscription notification and system push settings dialog behaviour come from the
 * injected delegates through Kotlin interface delegation; rxFooterState and
 * sendShowSystemPushSettingsDialogEvent used below are members of those delegates.
 */
internal class OperationsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    systemPushSettingsDialogVMDelegate: ISystemPushSettingsDialogVMDelegate,
    private val operationsUC: IOperationsUC,
    private val profileWatcher: IProfileController.Watcher,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val currencyFormatter: ICurrencyFormatter,
    private val dateFormatFactory: IDateFormatFactory,
    private val contentRepository: IContentRepositoryRx,
    private val eventRepository: IEventRepositoryRx,
    private val sessionWatcher: ISessionController.Watcher,
    private val bysonAgent: IBysonAgent,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val logoMapper: ILogoMapper,
    private val localeManager: ILocaleManager,
    private val runtimeData: RuntimeData,
    private val couponSubscriptionUC: ICouponSubscriptionUC,
    private val systemAppSettingUC: ISystemAppSettingsUC,
    private val eventSubscriptionUC: IEventSubscriptionUC,
    private val sendEventViewOpenUC: ISendEventViewOpenUC,
    footerVMDelegate: IFooterVMDelegate,
    resultSubscriptionNotificationVMDelegate: IResultSubscriptionNotificationVMDelegateRx
) : BaseViewModel(scopesProvider, schedulersProvider), IOperationsViewModel,
    IFooterVMDelegate by footerVMDelegate,
    IResultSubscriptionNotificationVMDelegateRx by resultSubscriptionNotificationVMDelegate,
    ISystemPushSettingsDialogVMDelegate by systemPushSettingsDialogVMDelegate {

    // Set by downloadNext before a next-page request starts and cleared from the IO thread when
    // the request finishes, so it must be visible across threads. While it is true further
    // downloadNext calls are ignored; after a failure a later downloadNext call asks again.
    @Volatile
    private var downloadingNextPageInProgress: Boolean = false
    // Holds the subscription of the current first-page load so that a retry can dispose it before
    // starting a new one.
    private var loadingDisposable: Disposable? = null
    // Holds the details stream of the dialog that is open; onOperationDetailsClosed disposes it so
    // the dialog stops being rebuilt.
    private var operationDetailsLoadingDisposable: Disposable? = null
    // Read from SavedStateHandle under the "payload" key during construction; if it is absent the
    // ViewModel cannot be created and the constructor throws.
    private val payload: OperationsPayload =
        savedStateHandle.get<OperationsPayload>("payload")
            ?: throw UninitializedPropertyAccessException("${OperationsPayload::class.java.canonicalName} missing")

    // Passed to every DetailsBuilder this class creates.
    private val profileType = BetsOperationsWithdrawalPageType.OPERATIONS

    // Markers of coupons whose subscribe call is running. Each change pushes a new set instead of
    // changing the current one, so subscribers always get a distinct value.
    private val rxCouponSubscriptionsInProgress =
        BehaviorRelay.createDefault<HashSet<String>>(hashSetOf())

    // Starts with All, so both combineLatest pipelines have a filter from the first emission.
    private val rxSelectedFilter: Relay<OperationFilter> = BehaviorRelay.createDefault<OperationFilter>(OperationFilter.All())
    // Created with no value, so the items pipeline waits for the first successful page load. Every
    // later accept re-runs the pipeline even when the operations are the same.
    private val rxPageDownloadedTrigger: BehaviorRelay<Unit> = BehaviorRelay.create()
    // Operations are newest first; an operation without firstTimestampMillis counts as 0 and so
    // sorts after all those with a timestamp.
    private val rxRawOperations: Observable<List<ComputationOperation>> = operationsUC
            .getRxHistoryItem()
            .map { bundle -> bundle.unmergedOperations.sortedByDescending { it.firstTimestampMillis ?: 0L } }

    // Rebuilt from the operation names each time the raw operations change.
    private val rxAvailableFilters : Observable<List<OperationFilter>> = rxRawOperations
            .map { operations ->
                mutableListOf<OperationFilter>(OperationFilter.All()).apply {
                    // Example: names Bet, Deposit, Bet give [All, Bet, Deposit], size 3, which is
                    // kept. Names Bet, Bet give [All, Bet], size 2, which turns into an empty
                    // list.
                    addAll(operations.map { it.name }.distinct().map { OperationFilter.ByOperationName(it) })
                }
                        // filters are offered only when there are at least two operation names besides "All"
                        .takeIf { it.size > 2 } ?: emptyList()
            }

    // Starts Hidden and is set to Hidden again whenever a first-page load begins.
    override val filtersState = MutableLiveData<OperationFiltersState>(OperationFiltersState.Hidden)
    // Starts with the sponsor loading placeholder and shows it until the items pipeline first
    // emits.
    override val items = MutableLiveData<List<IViewObject>>(mapLoadingState())
    override val showDetailsDialogEvent = SingleLiveEvent<OperationDetailsBundle>()
    override val redirectPayload = SingleLiveEvent<BaseScreenPayload>()
    override val shouldShowBlockingProgress = SingleLiveEvent<Boolean>()
    override val error = SingleLiveEvent<IErrorData>()
    override val eventNotFoundError = SingleLiveEvent<IErrorData>()

    // Fired once a pick result has been written to runtimeData in picker mode.
    override val onResultPicked = SingleLiveEvent<Unit>()

    // The first page is requested before the pipelines subscribe. Items still cannot show early,
    // because their pipeline waits for rxPageDownloadedTrigger.
    init {
        setScreen(payload.screenName)
        downloadFirstOperationsPage()

       // Recomputes the filter bar whenever operations, balance, available filters or the selected
       // filter change. ProfileUtil.mapOperationFilters decides the state it shows.
       Observable.combineLatest(
               rxRawOperations,
               profileWatcher.rxBalance,
               rxAvailableFilters,
               rxSelectedFilter,
               Function4<List<ComputationOperation>, Balance, List<OperationFilter>, OperationFilter, OperationFiltersState>
               { operations, balance, filters, selectedFilter ->
                    ProfileUtil.mapOperationFilters(operations,
                            balance,
                            filters,
                            selectedFilter,
                            currencyFormatter,
                            appFeatures.payment.isEnabled,
                            appMetaInfo)
               })
               .subscribeOn(schedulersProvider.computationScheduler)
               .subscribeTo(filtersState)

        // Recomputes the list rows whenever operations, a page-load signal, the selected filter,
        // the completion flag or the footer state change. combineLatest emits nothing until all
        // five sources have a value.
        Observable.combineLatest(
                rxRawOperations,
                rxPageDownloadedTrigger,
                rxSelectedFilter,
                operationsUC.rxCompleted,
                rxFooterState,
                Function5<List<ComputationOperation>, Unit, OperationFilter, Boolean, FooterState, List<IViewObject>>
                { operations, _, filter, completed, footer ->
                    val rawOps = operations.filter { filter.isSatisfied(it) }
                    // One operation may yield several view objects, so each per-operation list is
                    // flattened into a single list.
                    val vos = rawOps
                            .map { ProfileUtil.createOperationVO(it, currencyFormatter, dateFormatFactory) }
                            .flatten()

                    // The completion flag and footer state go to ProfileUtil.buildResultVOList
                    // together with the rows.
                    val resultList = ProfileUtil.buildResultVOList(vos, completed, footer, appFeatures)
                    // When the agent allows it, the history button is placed above all other rows.
                    // A missing title becomes an empty string object.
                    if (bysonAgent.shouldShowBysonHistoryButton()) {
                        listOf(BysonHistoryButtonVO(
                                title = bysonAgent.getBysonHistoryButtonTitle() ?: emptyStringVO()
                        )) + resultList
                    } else {
                        resultList
                    }
                })
                .subscribeOn(schedulersProvider.computationScheduler)
                .subscribeTo(items)
    }

    // A null filter is ignored and the current selection stays. Any other filter replaces it and
    // re-runs both pipelines.
    override fun selectFilter(filter: OperationFilter?) {
        filter.takeIf { it != null }?.let {
            rxSelectedFilter.accept(filter)
        }
    }

    // Restarts loading from the first page, including the loading placeholder and the hidden
    // filter bar.
    override fun onRetryAction() {
        downloadFirstOperationsPage()
    }

    // The flag is set here, before the request, so a second call made while the first is starting
    // does not start another request.
    override fun downloadNext() {
        if (!downloadingNextPageInProgress) {
            downloadingNextPageInProgress = true
            downloadNextOperationsPage()
        }
    }

    // Only the details stream is stopped here; the disposable also stays in onClearDisposables.
    override fun onOperationDetailsClosed() {
        operationDetailsLoadingDisposable?.dispose()
    }

    // Fetches the site URL on the IO scheduler. Blocking progress is shown on subscribe and hidden
    // in doFinally, so it is hidden on success, on an Error instance and on a stream error alike.
    override fun proceedToBysonHistory() {
        bysonAgent.getSiteUrl()
                .doOnSubscribe { shouldShowBlockingProgress.postValue(true) }
                .doFinally { shouldShowBlockingProgress.postValue(false) }
                .subscribeOn(schedulersProvider.ioScheduler)
                .subscribe({
                    when (it) {
                        is FallibleInstance.Success -> {
                            // The URL opens as an internal web screen titled with the finances
                            // section string.
                            val payload: WebPayload = WebPayload.internal(it.instance, 
                            IStringVO.Resource(R.string.section_finances))
                            redirectPayload.postValue(payload)
                        }
                        is FallibleInstance.Error -> {
                            // An Error instance from the agent and a stream error both end up in
                            // error, which the screen shows once.
                            error.postValue(it.errorData)
                        }
                    }
                }, {
                    Timber.e(it)
                    error.postValue(ErrorData.fromException(it))
                }).addTo(scopesProvider.onClearDisposables)
    }

    override fun createTicket(pickResult: TicketPickResult) {
        // For the Operation variant its marker is used as the bet identifier.
        val betId: String = when(pickResult) {
            is TicketPickResult.Bet -> pickResult.betId
            is TicketPickResult.BetOld -> pickResult.betId
            is TicketPickResult.Operation -> pickResult.marker
        }

        // Blocking defaults to false when there is no session info or no attributes.
        val createTicketBlocked = sessionWatcher.sessionInfo?.attributes?.createTicketBlocked ?: false
        redirectPayload.postValue(TicketTemplatesPayload.forCouponItem(
                isBlocked = createTicketBlocked,
                marker = betId))
    }

    // When notifications are disabled nothing is subscribed and the system push settings dialog is
    // requested instead.
    override fun onCouponSubscribeClicked(marker: String, isSubscribed: Boolean) {
        // The marker is added to the in-progress set when the call is subscribed and removed when
        // it completes. This lets the open details dialog show the coupon as busy in the meantime.
        if (systemAppSettingUC.readAreNotificationsEnabled()) {
            couponSubscriptionUC.subscribe(marker, isSubscribed, true)
                    .doOnSubscribe {
                        // A copy of the set with the marker added is pushed, so subscribers such
                        // as the details stream rebuild with the marker marked as in progress.
                        synchronized(rxCouponSubscriptionsInProgress) {
                            // The read, copy and accept happen inside one lock, so concurrent add
                            // and remove calls on different markers do not overwrite each other's
                            // changes.
                            rxCouponSubscriptionsInProgress.value?.also {
                                rxCouponSubscriptionsInProgress.accept(HashSet(it).apply { add(marker) })
                            }
                        }
                    }
                    .doOnSuccess { result ->
                        when (result) {
                            is FallibleInstance.Success -> {
                                //ignore
                            }
                            is FallibleInstance.Error -> {
                                // A failed subscription is shown as an error; the Success case
                                // needs no action here.
                                error.postValue(result.errorData)
                            }
                        }
                    }
                    .ignoreElement()
                    .doOnComplete {
                        // Runs when the subscribe call completes, whether its instance was Success
                        // or Error, because ignoreElement turns both into completion.
                        synchronized(rxCouponSubscriptionsInProgress) {
                            rxCouponSubscriptionsInProgress.value?.also {
                                rxCouponSubscriptionsInProgress.accept(HashSet(it).apply { remove(marker) })
                            }
                        }
                    }
                    .subscribeOn(schedulersProvider.computationScheduler)
                    .subscribe()
                    .addTo(scopesProvider.onClearDisposables)
        } else {
            sendShowSystemPushSettingsDialogEvent()
        }
    }

    // Loads the event by id, takes its main event, and either redirects to the event screen or
    // shows the event-not-found message.
    override fun onEventClicked(eventID: Int) {
        eventRepository.getEvent(eventID, null, null)
                .doOnSubscribe { shouldShowBlockingProgress.postValue(true) }
                .mapInstance { it.eventData.mainEvent.asFallibleInstance() }
                .onErrorReturn { error -> error.asFallibleInstance() }
                .subscribe({ instance ->
                    shouldShowBlockingProgress.postValue(false)
                    // Stream errors were turned into Error instances by onErrorReturn, so most
                    // failures reach the Error branch below rather than the error callback.
                    when (instance) {
                        is FallibleInstance.Success -> {
                            val event = instance.instance
                            // Finished events and events without an event view get the same
                            // not-found message as a failed load.
                            if (event.isFinished || event.noEventView) {
                                val errorData = ErrorData.Message(
                                        title = IStringVO.Resource(R.string.event_not_found_title))
                                eventNotFoundError.postValue(errorData)
                            } else {
                                // The view-open report runs in its own subscription, which
                                // onClearDisposables holds. The redirect below does not wait for
                                // it.
                                sendEventViewOpenUC.invoke(
                                        eventID = eventID,
                                        disciplineID = event.tournamentInfo.disciplineId,
                                        hasCyberSportStatistics = event.hasCyberSportStatistics
                                )
                                        .subscribeOn(schedulersProvider.computationScheduler)
                                        .subscribe()
                                        .addTo(scopesProvider.onClearDisposables)
                                // The event screen gets this prefetched data. When the score is
                                // marked not required all four score fields are null. Otherwise
                                // score strings are parsed: "3" becomes 3, and text that is not a
                                // whole number becomes null.
                                val eventPrefetchInfo = event.run {
                                    EventPrefetchInfo(
                                            eventId = eventID,
                                            disciplineId = tournamentInfo.disciplineId,
                                            eventName = name,
                                            team1 = team1Name,
                                            team2 = team2Name,
                                            score1 = if (scoreInfo.isScoreNotRequired) null else scoreInfo.score1?.toIntOrNull(),
                                            score2 = if (scoreInfo.isScoreNotRequired) null else scoreInfo.score2?.toIntOrNull(),
                                            specialScore1 = if (scoreInfo.isScoreNotRequired) null else scoreInfo.specialScore1,
                                            specialScore2 = if (scoreInfo.isScoreNotRequired) null else scoreInfo.specialScore2,
                                            serving = scoreInfo.servingTeam,
                                            tournamentName = tournamentInfo.tournamentName,
                                            tournamentId = tournamentInfo.tournamentId,
                                            translationInfo = translationInfo,
                                            isFinished = isFinished,
                                            lineType = lineType,
                                            hasCyberSportStatistics = hasCyberSportStatistics
                                    )
                                }
                                redirectPayload.postValue(EventPayload(
                                        eventId = eventID,
                                        eventType = event.lineType,
                                        prefetchInfo = eventPrefetchInfo))
                            }
                        }
                        is FallibleInstance.Error -> {
                            // A load failure shows the same not-found message as a finished event.
                            val errorData = ErrorData.Message(
                                    title = IStringVO.Resource(R.string.event_not_found_title))
                            eventNotFoundError.postValue(errorData)
                        }
                    }
                }, {
                    shouldShowBlockingProgress.postValue(false)
                    // Only errors that yield error data are posted.
                    it.asFallibleInstance<Unit>().errorDataOrNull?.let { error.postValue(it) }
                }).addTo(scopesProvider.onClearDisposables)
    }

    // In picker mode the operation is returned as a pick result and no dialog opens. A dialog
    // opens only for operations with a bet type that are neither casino nor quick game bets.
    override fun showOperationDetails(operation: ComputationOperation) {
        if (!selectOperation(operation)) {
            if (operation.betType != null && !operation.isCasinoBet && !operation.isQuickGameBet) {
                val entry = contentRepository.getPreparedEntryByAlias("requestsNew.doNotUseSmartRequests", "Content.Setting")
                // Same requests are allowed when the content setting is missing or not valid. For
                // example, a valid entry gives false.
                val allowSameRequests = !(entry?.isValid ?: false)

                val detailsBuilder = DetailsBuilder(currencyFormatter, dateFormatFactory, logoMapper, operation, profileType, allowSameRequests, appFeatures)
                // The loading bundle is posted first, so the dialog opens at once. loadDetails
                // replaces it with the full bundle or the error bundle.
                showDetailsDialogEvent.postValue(
                        detailsBuilder.buildLoadingDetailBundle(this.appFeatures))

                loadDetails(detailsBuilder, operation)
            }
        }
    }

    // Without a marker it returns at once, and the dialog stays in its loading state.
    private fun loadDetails(detailsBuilder: DetailsBuilder, operation: ComputationOperation) {
        val marker = operation.marker ?: return
        // Superexpress bets load toto details; all other bets load line details.
        val loadDetails = if (operation.isSuperexpressBet) operationsUC.downloadTotoDetails(marker) else operationsUC.downloadLineDetails(marker)

        // After the single details response arrives it is combined with three subscription
        // streams, so the dialog is rebuilt whenever coupon subscriptions, in-progress markers or
        // full-subscription availability change.
        val disposable: Disposable = loadDetails.flatMapObservable { couponDetailsInstance ->
            Observables.combineLatest(
                    couponSubscriptionUC.rxCouponMarkerItems,
                    rxCouponSubscriptionsInProgress,
                    eventSubscriptionUC.rxIsFullSubscriptionAvailable) { marker, inProgress, fullAvailable ->
                Tuple4(couponDetailsInstance, marker, inProgress, fullAvailable)
            }
        }.applyUiSchedulers().subscribe(
                { (couponDetails, subscriptions, couponSubscriptionsInProgress, isFullSubscriptionAvailable) ->
                    val pickResult = createPickResult(operation, payload.picker, currencyFormatter, dateFormatFactory)
                    // The pick result is rebuilt on each emission; with no picker its couponId is
                    // null.
                    val operationDetailsBundle = detailsBuilder.buildDetailBundle(couponDetails, pickResult, subscriptions, couponSubscriptionsInProgress, this.appFeatures, isFullSubscriptionAvailable)
                    showDetailsDialogEvent.postValue(operationDetailsBundle)
                },
                { showDetailsDialogEvent.postValue(detailsBuilder.buildErrorLoadingDetailBundle(this.appFeatures)) }
        )

        // The disposable is kept both here and in onClearDisposables, so closing the dialog or
        // clearing the ViewModel stops the stream.
        operationDetailsLoadingDisposable = disposable.addTo(scopesProvider.onClearDisposables)
    }

    // Returns true only when a picker is present and the operation yields a pick result. In that
    // case the result is stored and the screen is told to finish picking.
    private fun selectOperation(operation: ComputationOperation): Boolean {
        val picker = payload.picker
        if (picker != null) {
            val pickResult = createPickResult(operation, picker, currencyFormatter, dateFormatFactory)
                    ?: return false
            // The result is stored in runtimeData under the key the picker names, then
            // onResultPicked notifies the screen.
            runtimeData[picker.resultPropName] = pickResult
            onResultPicked.call()
            return true
        } else {
            return false
        }
    }

    // Builds the pick result from the profile item view object made for the operation, not from
    // the operation directly.
    private fun createPickResult(operation: ComputationOperation, picker: OperationsPayload.Picker?, currencyFormatter: ICurrencyFormatter, dateFormatFactory: IDateFormatFactory): TicketPickResult.Operation? {
        val item = ProfileUtil.createProfileItemVO(operation, currencyFormatter, dateFormatFactory)

        val operationItem = item.operationCoupon
        // Returns null when the item has no coupon or the coupon has no marker; selectOperation
        // then falls through to the details dialog.
        val couponMarker = operationItem?.marker ?: return null
        val callbackId = picker?.callbackId
        val saldoId = operationItem.saldoId
        return TicketPickResult.Operation(
                couponId = callbackId,
                itemId = operationItem.id,
                saldoId = saldoId.toString(),
                title = operationItem.name,
                titleColor = operationItem.resultColor,
                monetaryStakeState = operationItem.sum,
                bonusStakeState = operationItem.bonusSum,
                marker = couponMarker,
                date = operationItem.datePart,
                time = operationItem.timePart,
                type = operationItem.type
        )
    }

    // Loads the first page for the current language and loads it again each time the language
    // changes.
    private fun downloadFirstOperationsPage() {
        // Disposing first stops any earlier first-page load or language watch, so only one stays
        // active.
        loadingDisposable?.dispose()
        loadingDisposable = null

        // distinctUntilChanged stops a locale change within the same language from reloading.
        // switchMapSingle drops a running load when a new language arrives.
        loadingDisposable = localeManager.rxLocale.map { it.language }
                .distinctUntilChanged()
                .switchMapSingle { lang ->
                    operationsUC.loadFirstOperationsPage(lang)
                            .doOnSubscribe {
                                // Each load puts the list back to the placeholder and hides
                                // filters until new data arrives.
                                items.postValue(mapLoadingState())
                                filtersState.postValue(OperationFiltersState.Hidden)
                            }
                            .doOnErrorInstance {
                                error.postValue(it)
                            }
                            .doOnSuccessInstance {
                                // Signals the items pipeline to emit the list for the new data.
                                rxPageDownloadedTrigger.accept(Unit)
                            }
                }
                .subscribeOn(schedulersProvider.ioScheduler)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
    }

    // Always called with the in-progress flag already set by downloadNext.
    private fun downloadNextOperationsPage() {
        // Uses the language at call time; a language change later does not affect this request.
        val language = localeManager.locale.language

        operationsUC.loadNextOperationsPage(language)
                .doOnSubscribe {
                    // Sets the flag again on subscribe, which matches the value downloadNext
                    // already set.
                    downloadingNextPageInProgress = true
                }
                .subscribeOn(schedulersProvider.ioScheduler)
                .subscribe({
                    when (it) {
                        is FallibleInstance.Success -> {
                            downloadingNextPageInProgress = false
                            rxPageDownloadedTrigger.accept(Unit)
                        }
                        is FallibleInstance.Error -> {
                            it.logIfException()
                            // A failed next-page load clears the in-progress flag, so the next
                            // downloadNext call asks for the page again.
                            downloadingNextPageInProgress = false
                        }
                    }
                }, {
                    Timber.e(it)
                    // Stream errors take the same path: log, then clear the flag.
                    downloadingNextPageInProgress = false
                })
                .addTo(scopesProvider.onClearDisposables)
    }

    // Returns a one-item list holding the sponsor loading placeholder with the provider's next
    // logo and flag loader.
    private fun mapLoadingState(): List<IViewObject> {
        val sponsorLogo = sponsorLogoProvider.nextLogo
        return listOf(SponsorLoadingVO(sponsorLogo = sponsorLogo, appVariant = appMetaInfo.appVariant,
                flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO))
    }

}
