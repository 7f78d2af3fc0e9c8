/*
 * Drives a betting history screen that lists bets page by page, filters them by bet status and bet
 * type, and opens bet details, events, payments or web pages. Loaded pages land in one relay of
 * BettingHistoryState, and three Rx pipelines started in init turn that relay and the filter
 * relays into LiveData for the status filter bar, the bet type filter bar and the item list. The
 * first page is reloaded whenever the locale language or bet type filter changes. Further pages
 * load when the loading item appears, and a periodic refresh runs between onStart and onStop. In
 * picker mode a click returns a ticket pick result instead of showing details.
 */
package com.solrerix.bets.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.bets.api.domain.data.BetType
import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.api.domain.data.BettingHistoryState
import com.solrerix.bets.api.domain.uc.IGetBetDetailsInfoUC
import com.solrerix.bets.api.domain.uc.IGetBetTypesUC
import com.solrerix.bets.api.domain.uc.ILoadFirstBettingHistoryPageUC
import com.solrerix.bets.api.domain.uc.ILoadNextBettingHistoryPageUC
import com.solrerix.bets.api.domain.uc.IUpdateBettingHistoryUC
import com.solrerix.bets.api.ui.data.BettingHistoryPayload
import com.solrerix.bets.impl.ui.data.BetStatusFilter
import com.solrerix.bets.impl.ui.data.BetStatusFilterState
import com.solrerix.bets.impl.ui.data.BetStatusFilterType
import com.solrerix.bets.impl.ui.data.BetTypeFilterState
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO
import com.solrerix.bets.impl.ui.data.BettingHistoryFilterPayload
import com.solrerix.bets.impl.ui.mapper.BetDetailsToVOMapper
import com.solrerix.bets.impl.ui.mapper.BetHistoryToVOMapper
import com.solrerix.bets.impl.ui.widget.main.BetHistoryVO
import com.solrerix.core.common.data.Tuple4
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.retryWithDelay
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.doOnErrorInstance
import com.meldalor.core.commons.ext.doOnSuccessInstance
import com.meldalor.core.commons.ext.getErrorDataOrNull
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.event.api.domain.repository.IEventRepositoryRx
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint
import com.meldalor.operations.api.domain.agent.IBysonAgent
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.ProfileProblemStateAction
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.subscription.commons.ui.delegate.IResultSubscriptionNotificationVMDelegateRx
import com.meldalor.tickets.api.ui.data.TicketPickResult
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.top.api.ui.data.TopPayload
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.Observables
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The footer, result-subscription-notification and system-push-settings interfaces are implemented
 * by delegating to the injected delegates. For example, sendShowSystemPushSettingsDialogEvent in
 * onCouponSubscribeClicked is one of the calls that reach those delegates.
 */
internal class BettingHistoryViewModel @Inject constructor(
	savedStateHandle: SavedStateHandle,

	scopesProvider: IScopesProvider,
	schedulersProvider: ISchedulerProvider,
	profileWatcher: IProfileController.Watcher,
	systemPushSettingsDialogVMDelegate: ISystemPushSettingsDialogVMDelegate,
	internal val sponsorLogoProvider: ISponsorLogoProvider,
	internal val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
	private val contentRepository: IContentRepositoryRx,
	private val eventRepository: IEventRepositoryRx,
	private val sessionWatcher: ISessionController.Watcher,
	private val bysonAgent: IBysonAgent,
	internal val appMetaInfo: IAppMetaInfo,
	private val appFeatures: IAppFeatures,
	internal val localeManager: ILocaleManager,
	private val runtimeData: RuntimeData,

	private val footerVMDelegate: IFooterVMDelegate,
	private val resultSubscriptionNotificationVMDelegate: IResultSubscriptionNotificationVMDelegateRx,

	private val getBetDetailsInfoUC: IGetBetDetailsInfoUC,
	internal val loadFirstBettingHistoryPageUC: ILoadFirstBettingHistoryPageUC,
	private val loadNextBettingHistoryPageUC: ILoadNextBettingHistoryPageUC,
	internal val updateBettingHistoryUC: IUpdateBettingHistoryUC,
	private val getBetTypesUC: IGetBetTypesUC,
	private val sendEventViewOpenUC: ISendEventViewOpenUC,

	internal val betHistoryToVOMapper: BetHistoryToVOMapper,
	private val betDetailsToVOMapper: BetDetailsToVOMapper,

	private val onboardingController: IOnboardingController,
	private val couponSubscriptionUC: ICouponSubscriptionUC,
	private val systemAppSettingUC: ISystemAppSettingsUC,
	private val eventSubscriptionUC: IEventSubscriptionUC,
) : BaseViewModel(scopesProvider, schedulersProvider),
	IBettingHistoryViewModel,
	IFooterVMDelegate by footerVMDelegate,
	IResultSubscriptionNotificationVMDelegateRx by resultSubscriptionNotificationVMDelegate,
	ISystemPushSettingsDialogVMDelegate by systemPushSettingsDialogVMDelegate {

	// The payload is required. If the saved state has no entry under "payload", construction
	// throws and the view model is never created.
	private val payload: BettingHistoryPayload = savedStateHandle.get<BettingHistoryPayload>("payload") ?: throw UninitializedPropertyAccessException(
		"${BettingHistoryPayload::class.java.canonicalName} missing"
	)

	// This relay has no initial value, so every pipeline that combines it stays silent until the
	// first page load, a next page load or a periodic refresh accepts a state. Until then, items
	// keeps its single sponsor loading item.
	internal val rxBettingHistoryState: BehaviorRelay<BettingHistoryState> = BehaviorRelay.create()
	// Each change accepts a new HashSet copy, so a set already emitted to subscribers is never
	// mutated afterwards.
	private val rxCouponSubscriptionsInProgress: BehaviorRelay<HashSet<String>> = BehaviorRelay.createDefault(HashSet())
	// Defaults to All. Changing it restarts the first-page load chain and the periodic refresh,
	// and it is read with !! elsewhere, which holds because createDefault never leaves it empty.
	private val rxSelectedBetTypeFilter: BehaviorRelay<BetTypeFilterVO> = BehaviorRelay.createDefault(BetTypeFilterVO.All)

	// Derives the status filters worth offering from the current state. Each of the seven
	// candidates is kept only if at least one bet satisfies its predicate. The survivors are
	// returned only when more than two remain. For example, if only two candidates match any bet,
	// the result is an empty list; if three match, all three are kept.
	private val rxAvailableBetStatusFilters: Observable<List<BetStatusFilter>> =
		rxBettingHistoryState
			.map { state ->
				val filters =
					listOf(
						BetStatusFilter.All(),
						BetStatusFilter.BetUncalculated(
							IStringVO.Resource(
								if (appFeatures.useBettingTermsV2) R.string.profile_filter_bet_registered_2 else com.meldalor.operations.impl.R.string.profile_filter_bet_registered
							)
						),
						BetStatusFilter.BetWon(),
						BetStatusFilter.BetLost(),
						BetStatusFilter.BetReturned(),
						BetStatusFilter.BetSold(
							IStringVO.Resource(
								if (appFeatures.useBettingTermsV2) R.string.profile_filter_bet_sold_2 else com.meldalor.operations.impl.R.string.profile_filter_bet_sold
							)
						),
						BetStatusFilter.BetAnnuled()
					)

				filters
					.filter {
						// A filter with no matching bet would show an empty list, so it is dropped
						// from the candidates.
						state.bets.any { betHistory ->
							it.isSatisfied.invoke(betHistory)
						}
					}
					.let {
						// The return@map label returns from the map lambda, not from the let, so
						// the chosen list becomes the emitted value.
						return@map if (it.size > 2) it else emptyList()
					}
			}
			.doOnNext {
				// If the selected filter (compared by equals) is no longer offered, the selection
				// falls back to All. Because an empty list contains nothing, All is accepted again
				// on every state emission while the list is empty. This lambda runs only on
				// emission, after construction, so the relay declared below is already
				// initialized.
				if (!it.contains(rxSelectedBetStatusFilter.value)) {
					rxSelectedBetStatusFilter.accept(BetStatusFilter.All())
				}
			}

	// Holds the user's bet status choice. It is reset to All by the doOnNext above, by a bet type
	// change, and by onBetStatusFilterChanged with ALL.
	private val rxSelectedBetStatusFilter: BehaviorRelay<BetStatusFilter> = BehaviorRelay.createDefault(BetStatusFilter.All())

	// Written only from the items pipeline, and only when the value flips. It feeds the two filter
	// bar pipelines.
	private val rxHasAnyBetHistory: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

	// Both filter bars start as Hidden and change only once their combineLatest pipelines have
	// received a value from every source.
	override val betStatusFiltersState: MutableLiveData<BetStatusFilterState> = MutableLiveData(BetStatusFilterState.Hidden)

	override val betTypeFilterState: MutableLiveData<BetTypeFilterState> = MutableLiveData(BetTypeFilterState.Hidden)

	// The initial list holds a single sponsor loading item, which stays on screen until the items
	// pipeline maps the first state.
	override val items: MutableLiveData<List<IViewObject>> = MutableLiveData(listOf(
		SponsorLoadingVO(
			sponsorLogo = sponsorLogoProvider.getNextLogo(),
			appVariant = appMetaInfo.getAppVariant(),
			flagLoaderVO = favouriteTeamFlagLoaderProvider.getNextFlagLoaderVO()
		)
	))

	// These SingleLiveEvents carry one-shot signals. Values are set with postValue, so they can be
	// sent from the io and computation schedulers used below.
	override val showBetDetailsInfoEvent = SingleLiveEvent<List<IViewObject>>()

	override val redirectPayload = SingleLiveEvent<BaseScreenPayload>()

	override val shouldShowBlockingProgress = SingleLiveEvent<Boolean>()

	override val error = SingleLiveEvent<IErrorData>()

	override val eventNotFoundError = SingleLiveEvent<IErrorData>()

	override val onResultPicked = SingleLiveEvent<Unit>()

	// Kept so that a first-page chain can be replaced when it is restarted, and so that a details
	// stream can be stopped when the details view closes.
	private var loadingDisposable: Disposable? = null
	private var betDetailsLoadingDisposable: Disposable? = null

	// Set when a page chain starts and again on the io scheduler, cleared there, read from UI
	// callbacks, hence volatile.
	@Volatile
	private var downloadingNextPageInProgress = false

	// Steps run in order: the screen name is set, the first-page chain is started, then the three
	// pipelines are subscribed. By the time this block runs, every relay above already exists.
	init {
		setScreen(payload.getScreenName())

		downloadFirstBettingHistoryPage()
		// Emits whether the bet type filter tooltip should still be shown to the user.
		val shouldShowBetTypeFilterTooltipStream = onboardingController.getOnboardingInfoAsStream(
			FEATURE_BET_TYPE_FILTER,
			OnboardingConstraint()
		).map { it.shouldBeShownToUser }

		// The bet type filter bar appears only after all four sources have emitted. The bet types
		// are mapped with the picker flag, and identical tuples are dropped before the mapper
		// runs.
		Observables.combineLatest(
			shouldShowBetTypeFilterTooltipStream,
			rxSelectedBetTypeFilter,
			rxHasAnyBetHistory,
			getBetTypesUC.invoke()
				.map { betTypeInfoList ->
					betHistoryToVOMapper.mapBetTypeFilters(betTypeInfoList, payload.getPicker() != null)
				}
		)
			.distinctUntilChanged()
			.map { (shouldShowTooltip, selectedBetTypeFilter, hasAnyBetHistory, betTypeFilters) ->
				betHistoryToVOMapper.mapBetTypeFilterState(shouldShowTooltip, selectedBetTypeFilter, hasAnyBetHistory, betTypeFilters)
			}
			.subscribeTo(betTypeFilterState)

		// Rebuilds the status filter bar whenever the balance, the offered filters, the selection
		// or the has-history flag changes. The mapping runs on io and the result is delivered on
		// ui. The payment-enabled flag is read on every mapping rather than observed.
		Observables.combineLatest(
			profileWatcher.rxBalance,
			rxAvailableBetStatusFilters,
			rxSelectedBetStatusFilter,
			rxHasAnyBetHistory,
		)
			.map { (balance, availableStatuses, selectedStatus, hasAnyBetHistory) ->
				betHistoryToVOMapper.mapBetStatusFilters(balance, availableStatuses, selectedStatus, appFeatures.payment.isEnabled, hasAnyBetHistory)
			}
			.subscribeOn(schedulersProvider.ioScheduler)
			.observeOn(schedulersProvider.uiScheduler)
			.subscribeTo(betStatusFiltersState)

		// Builds the visible list from the latest state, the selected status and the footer state.
		// A repeated status value is dropped by distinctUntilChanged, so it does not rebuild the
		// list.
		Observables.combineLatest(
			rxBettingHistoryState,
			rxSelectedBetStatusFilter.distinctUntilChanged(),
			rxFooterState
		)
			.doOnNext { (state) ->
				val hasBets = state.bets.isNotEmpty()
				// Comparing before accepting avoids emitting an unchanged flag, which would re-run
				// the two filter bar pipelines for nothing.
				if (rxHasAnyBetHistory.value != hasBets) {
					rxHasAnyBetHistory.accept(hasBets)
				}
			}
			.map { (state, selectedStatus, footerState) ->
				val filteredBets = state.bets.filter { betHistory ->
					selectedStatus.isSatisfied.invoke(betHistory)
				}
				// The bet type filter is read as a current value, not combined here, so choosing a
				// new type changes this list only when the reload it triggers delivers a new
				// state.
				betHistoryToVOMapper.mapBets(
					filteredBets,
					footerState,
					if (bysonAgent.shouldShowBysonHistoryButton()) bysonAgent.getBysonHistoryButtonTitle() else null,
					state.hasMoreData,
					rxSelectedBetTypeFilter.value!!.isSelected
				)
			}
			.subscribeOn(schedulersProvider.ioScheduler)
			.observeOn(schedulersProvider.uiScheduler)
			.subscribeTo(items)
	}

	// Only the two tracked disposables are disposed here. super.onCleared runs first.
	override fun onCleared() {
		super.onCleared()

		loadingDisposable?.dispose()
		betDetailsLoadingDisposable?.dispose()
	}

	// The periodic refresh is subscribed each time the screen starts. Its subscription is added to
	// onStopDisposables.
	override fun onStart() {
		super.onStart()

		subscribeToUpdates()
	}

	// ACTION_RETRY disposes and restarts the whole first-page chain. ACTION_RESET_BET_TYPE_FILTER
	// triggers a reload through the combined locale and filter stream. Any other action does
	// nothing.
	override fun onProblemStateAction(action: ProfileProblemStateAction) {
		when (action) {
			ProfileProblemStateAction.ACTION_GO_DEPOSIT -> {
				redirectPayload.postValue(
					PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.history)
				)
			}
			ProfileProblemStateAction.ACTION_GO_POPULARS -> {
				redirectPayload.postValue(TopPayload())
			}
			ProfileProblemStateAction.ACTION_RETRY -> {
				downloadFirstBettingHistoryPage()
			}
			ProfileProblemStateAction.ACTION_RESET_BET_TYPE_FILTER -> {
				rxSelectedBetTypeFilter.accept(BetTypeFilterVO.All)
			}
			else -> Unit
		}
	}

	// A filter is built from the chosen type, and it is accepted only if it differs by equals from
	// the current one, so a repeated tap changes nothing downstream.
	override fun onBetStatusFilterChanged(filter: BetStatusFilterType) {
		rxSelectedBetStatusFilter.let {
			val newValue = createBetStatusFilterFromPayload(filter)
			if (it.value != newValue) {
				it.accept(newValue)
			}
		}
	}

	// The flag is set before the call, so an item that reappears while a page is loading does not
	// start a second download.
	override fun onLoadingItemAppear() {
		if (!downloadingNextPageInProgress) {
			downloadingNextPageInProgress = true
			downloadNextBettingHistoryPage()
		}
	}

	// Disposing stops the details stream, which would otherwise keep re-posting details whenever
	// coupon subscriptions change.
	override fun onBetDetailsInfoClosed() {
		betDetailsLoadingDisposable?.dispose()
	}

	// A blocking progress indicator is shown on subscribe and hidden in doFinally, which covers
	// success, error and disposal alike. A Success opens the URL in an internal web screen titled
	// with the finances section. A FallibleInstance.Error and a thrown error both post to error,
	// and the thrown one is logged first.
	override fun onBysonHistoryClicked() {
		bysonAgent.getSiteUrl()
			.doOnSubscribe { shouldShowBlockingProgress.postValue(true) }
			.doFinally { shouldShowBlockingProgress.postValue(false) }
			.subscribeOn(schedulersProvider.ioScheduler)
			.subscribe({ urlRes ->
				if (urlRes is FallibleInstance.Success) {
					redirectPayload.postValue(WebPayload.internal(urlRes.instance, IStringVO.Resource(com.meldalor.operations.impl.R.string.section_finances)))
				} else if (urlRes is FallibleInstance.Error) {
					error.postValue(urlRes.errorData)
				}
			}, {
				Timber.e(it)
				error.postValue(ErrorData.fromException(it))
			})
			.addTo(scopesProvider.onClearDisposables)
	}

	// If there is no session info or attributes, ticket creation is treated as not blocked. The id
	// passed on is the bet id for both bet results and the marker for an operation.
	override fun onCreateTicketClicked(pickResult: TicketPickResult) {
		redirectPayload.postValue(
			TicketTemplatesPayload.forCouponItem(
				sessionWatcher.sessionInfo?.attributes?.createTicketBlocked ?: false,
				when (pickResult) {
					is TicketPickResult.Bet -> pickResult.betId
					is TicketPickResult.BetOld -> pickResult.betId
					is TicketPickResult.Operation -> pickResult.marker
				}
			)
		)
	}

	// If notifications are disabled, the push settings dialog is requested instead and no
	// subscription call is made. Otherwise the marker is in the in-progress set from subscription
	// until completion, which the details view combines in. An Error result also posts to error.
	override fun onCouponSubscribeClicked(marker: String, isSubscribed: Boolean) {
		if (systemAppSettingUC.readAreNotificationsEnabled()) {
			couponSubscriptionUC.subscribe(
				marker = marker,
				isSubscribed = isSubscribed,
				shouldShowNotification = true
			)
				.doOnSubscribe {
					// Reading the set, copying it and accepting the copy happen under one lock.
					// Without the lock, two clicks on different markers could each copy the same
					// old set, and one marker would be lost.
					synchronized(rxCouponSubscriptionsInProgress) {
						rxCouponSubscriptionsInProgress.value?.let { markers ->
							rxCouponSubscriptionsInProgress.accept(HashSet(markers).apply { add(marker) })
						}
					}
				}
				.doOnSuccess { instance ->
					when (instance) {
						is FallibleInstance.Success -> Unit
						is FallibleInstance.Error -> {
							error.postValue(instance.errorData)
						}
					}
				}
				.ignoreElement()
				.doOnComplete {
					// ignoreElement turns a successful result, whether Success or Error, into
					// completion, so the marker is removed after either kind of result.
					synchronized(rxCouponSubscriptionsInProgress) {
						rxCouponSubscriptionsInProgress.value?.let { markers ->
							rxCouponSubscriptionsInProgress.accept(HashSet(markers).apply { remove(marker) })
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

	// Loads the event with blocking progress shown. A thrown error is turned into a
	// FallibleInstance by onErrorReturn, so it reaches the success callback as an Error and
	// produces the not-found message.
	override fun onEventClicked(eventID: Int) {
		eventRepository.getEvent(eventID).map { it.asMainEventInstance() }
			.doOnSubscribe {
				shouldShowBlockingProgress.postValue(true)
			}
			.mapInstance { it.asFallibleInstance() }
			.onErrorReturn {
				it.asFallibleInstance()
			}
			.subscribe({
				shouldShowBlockingProgress.postValue(false)

				when (it) {
					is FallibleInstance.Success -> {
						val event = it.instance

						// Finished events and events without an event view are reported as not
						// found, and no navigation or analytics call happens for them.
						if (event.isFinished || event.noEventView) {
							eventNotFoundError.postValue(
								ErrorData.Message(message = IStringVO.Resource(R.string.event_not_found_title))
							)

							return@subscribe
						}

						// The view-open call is sent fire-and-forget on the computation scheduler,
						// independent of the redirect below.
						sendEventViewOpenUC.invoke(
							eventID = eventID,
							disciplineID = event.tournamentInfo.disciplineId,
							hasCyberSportStatistics = event.hasCyberSportStatistics
						)
							.subscribeOn(schedulersProvider.computationScheduler)
							.subscribe()
							.addTo(scopesProvider.onClearDisposables)

						// Prefetch info lets the event screen show the basics at once. Each score
						// is null when no score is required. Otherwise the text is parsed, so a
						// score of "2" becomes 2 and any non-numeric text becomes null.
						redirectPayload.postValue(
							EventPayload(
								eventId = eventID,
								eventType = event.lineType,
								prefetchInfo = EventPrefetchInfo(
									eventId = eventID,
									disciplineId = event.tournamentInfo.disciplineId,
									eventName = event.name,
									team1 = event.team1Name,
									team2 = event.team2Name,
									score1 = if (event.scoreInfo.isScoreNotRequired) null else event.scoreInfo.score1?.toIntOrNull(),
									score2 = if (event.scoreInfo.isScoreNotRequired) null else event.scoreInfo.score2?.toIntOrNull(),
									serving = event.scoreInfo.servingTeam,
									tournamentName = event.tournamentInfo.tournamentName,
									tournamentId = event.tournamentInfo.tournamentId,
									translationInfo = event.translationInfo,
									isFinished = event.isFinished,
									lineType = event.lineType,
									hasCyberSportStatistics = event.hasCyberSportStatistics
								)
							)
						)
					}
					is FallibleInstance.Error -> {
						eventNotFoundError.postValue(
							ErrorData.Message(message = IStringVO.Resource(R.string.event_not_found_title))
						)
					}
				}
			}, {
				// If a throwable still gets here, progress is hidden, and error data is posted
				// only when the conversion yields any.
				shouldShowBlockingProgress.postValue(false)

				it.asFallibleInstance<Unit>()
					.getErrorDataOrNull()
					?.let { error.postValue(it) }
			})
			.addTo(scopesProvider.onClearDisposables)
	}

	// Opens the bet type filter screen with the current selection and the picker flag, and marks
	// the tooltip as consumed.
	override fun onBetTypeToggleFilterClicked() {
		redirectPayload.postValue(
			BettingHistoryFilterPayload(rxSelectedBetTypeFilter.value!!, payload.getPicker() != null)
		)

		hideBetTypeFilterTooltip()
	}

	// A new bet type also resets the status filter to All, reloads the first page through the
	// combined locale and filter stream, restarts the periodic refresh, and hides the tooltip.
	override fun onBetTypeFilterChanged(filter: BetTypeFilterVO) {
		rxSelectedBetTypeFilter.accept(filter)
		rxSelectedBetStatusFilter.accept(BetStatusFilter.All())
		hideBetTypeFilterTooltip()
	}

	// Without a picker, a new-style bet that carries a lottery ticket id shows details mapped
	// locally, with no network call. Other bets load their details. In picker mode every click
	// returns a pick result instead.
	override fun onBetHistoryClicked(betHistoryVO: BetHistoryVO) {
		val picker = payload.getPicker()
		if (picker == null && (betHistoryVO as? BetHistoryVO.BetHistoryNewVO)?.lotteryInfo?.lotteryTicketId != null) {
			showBetDetailsInfoEvent.postValue(betDetailsToVOMapper.mapLotteryDetailsInfo(betHistoryVO))
			return
		}
		if (picker == null) {
			loadBetDetailsInfo(betHistoryVO)
		} else {
			pickTicketResult(picker, betHistoryVO)
		}
	}

	// Each call disposes the previous chain before building a new one, so only one first-page
	// chain exists at a time. The distinct pair of locale language and bet type filter drives
	// switchMapSingle, which cancels an in-flight load when either value changes.
	private fun downloadFirstBettingHistoryPage() {
		loadingDisposable?.dispose()
		loadingDisposable = null

		Observables.combineLatest(
			localeManager.rxLocale
				.map { it.language },
			rxSelectedBetTypeFilter
		).distinctUntilChanged()
			.switchMapSingle { (locale, betTypeFilter) ->
				loadFirstBettingHistoryPageUC.invoke(locale, getBetTypesFilter(betTypeFilter))
					.doOnSubscribe {
						// The blocking progress indicator is shown on every reload and hidden on
						// either outcome of the Single. A Success state replaces the relay value,
						// and an Error posts its error data.
						shouldShowBlockingProgress.postValue(true)
					}
					.doOnSuccessInstance {
						rxBettingHistoryState.accept(it)
					}
					.doOnErrorInstance {
						error.postValue(it)
					}
					.doOnSuccess {
						shouldShowBlockingProgress.postValue(false)
					}
					.doOnError {
						shouldShowBlockingProgress.postValue(false)
					}
			}
			.subscribeOn(schedulersProvider.ioScheduler)
			.subscribe()
			.addTo(scopesProvider.onClearDisposables)
			.let { loadingDisposable = it }
	}

	// The first attempt starts immediately, and each retry waits 3 seconds. The flag is set again
	// on every subscription, so it stays true across retries and is cleared only when a result
	// arrives in the success callback.
	private fun downloadNextBettingHistoryPage(withDelay: Boolean = false) {
		Single.timer(if (withDelay) 3L else 0L, TimeUnit.SECONDS)
			.doOnSubscribe {
				downloadingNextPageInProgress = true
			}
			.flatMap {
				// If no state exists yet, because the first page has not arrived, the first page
				// is requested with the current locale instead of a next page.
				val currentState = rxBettingHistoryState.value
				val selectedFilter = rxSelectedBetTypeFilter.value!!
				if (currentState == null) {
					loadFirstBettingHistoryPageUC.invoke(localeManager.locale.language, getBetTypesFilter(selectedFilter))
				} else {
					loadNextBettingHistoryPageUC.invoke(getBetTypesFilter(selectedFilter), currentState)
				}
			}
			.doOnSuccessInstance {
				rxBettingHistoryState.accept(it)
			}
			.subscribeOn(schedulersProvider.ioScheduler)
			.subscribe({
				// An Error result is logged and schedules another attempt 3 seconds later. A
				// thrown error does the same. Either way, each failure leads to a further try
				// until a Success arrives.
				downloadingNextPageInProgress = false
				when (it) {
					is FallibleInstance.Success -> Unit
					is FallibleInstance.Error -> {
						it.logIfException()

						downloadNextBettingHistoryPage(withDelay = true)
					}
				}
			}, {
				Timber.e(it)

				downloadNextBettingHistoryPage(withDelay = true)
			})
			.addTo(scopesProvider.onClearDisposables)
	}

	// Runs only when the bets history API feature is on. For each distinct bet type filter, a
	// 30-second interval with a 30-second initial delay reloads the first page. switchMap restarts
	// the timer on a filter change, so a change made 20 seconds in makes the next refresh come 30
	// seconds after the change.
	private fun subscribeToUpdates() {
		if (!appFeatures.bet.isBetsHistoryApiEnabled) {
			return
		}

		rxSelectedBetTypeFilter.distinctUntilChanged()
			.switchMap { betTypeFilters ->
				Observable.interval(BETTING_HISTORY_UPDATE_INTERVAL, BETTING_HISTORY_UPDATE_INTERVAL, TimeUnit.SECONDS)
					.switchMapSingle {
						// switchMapSingle drops a refresh that is still running when the next tick
						// arrives, so results never come back out of order.
						loadFirstBettingHistoryPageUC.invoke(localeManager.locale.language, getBetTypesFilter(betTypeFilters))
					}
			}
			.doOnNext {
				// Only successful refreshes replace the state. An Error result is ignored and the
				// interval continues. A thrown error reaches retryWithDelay, which is given the
				// same 30-second interval.
				when (it) {
					is FallibleInstance.Success -> rxBettingHistoryState.accept(it.instance)
					is FallibleInstance.Error -> Unit
				}
			}
			.retryWithDelay(BETTING_HISTORY_UPDATE_INTERVAL, TimeUnit.SECONDS)
			.subscribeOn(schedulersProvider.ioScheduler)
			.subscribe({ Timber.d(it.toString()) }, { Timber.e(it) })
			.addTo(scopesProvider.onStopDisposables)
	}

	// Turns the selected filter into request filters, and returns an empty list when the bets
	// history API feature is off. For an UNKNOWN type the raw unknownBetTypeName is sent.
	// Otherwise the type's jsonValue is sent, which is null when no type is set.
	internal fun getBetTypesFilter(selectedFilter: BetTypeFilterVO): List<BetTypeFilter> {
		return when {
			appFeatures.bet.isBetsHistoryApiEnabled -> {
				if (payload.getPicker() == null) {
					listOf(
						BetTypeFilter(
							betType = if (selectedFilter.betType == BetType.UNKNOWN) selectedFilter.unknownBetTypeName else selectedFilter.betType?.jsonValue,
							betSubTypeId = selectedFilter.betSubTypeId
						)
					)
				} else {
					// In picker mode with no type selected and a non-empty configured list, one
					// filter per configured name is built, each with no subtype. For example, two
					// configured names give two filters. Otherwise a single filter is built, as
					// outside picker mode.
					val betTypeNamesForTickets = appFeatures.bet.betTypeNamesForTickets
					val betType = if (selectedFilter.betType == BetType.UNKNOWN) {
						selectedFilter.unknownBetTypeName
					} else {
						selectedFilter.betType?.jsonValue
					}
					// In picker mode without a selected bet type, all bet types allowed for tickets are requested
					if (betType == null && !betTypeNamesForTickets.isNullOrEmpty()) {
						betTypeNamesForTickets.map { BetTypeFilter(betType = it, betSubTypeId = null) }
					} else {
						listOf(
							BetTypeFilter(
								betType = betType,
								betSubTypeId = selectedFilter.betSubTypeId
							)
						)
					}
				}
			}
			else -> {
				emptyList()
			}
		}
	}

	// Maps the clicked item to the matching pick result type. The result keeps the picker's
	// callback id so the receiver can match it. Lottery details are copied only when the item has
	// them.
	private fun pickTicketResult(picker: BettingHistoryPayload.Picker, betHistoryVO: BetHistoryVO) {
		val result = when (betHistoryVO) {
			is BetHistoryVO.BetHistoryNewVO -> {
				TicketPickResult.Bet(
					betRequestCallbackId = picker.getCallbackId(),
					betStatus = betHistoryVO.betStatus,
					betHistoryStatus = betHistoryVO.betHistoryStatus,
					monetaryAmountFormatState = betHistoryVO.monetaryAmountState,
					bonusAmountFormatState = betHistoryVO.bonusAmountState,
					betId = betHistoryVO.betId,
					betDate = betHistoryVO.date,
					betTime = betHistoryVO.time,
					betTypeStatus = betHistoryVO.betType,
					betModeStatus = betHistoryVO.betMode,
					coefState = betHistoryVO.coef,
					additionalInfoState = betHistoryVO.additionalInfo,
					lotteryInfo = betHistoryVO.lotteryInfo?.let {
						TicketPickResult.Bet.LotteryInfo(
							ticketId = it.lotteryTicketId,
							productName = it.lotteryProductName,
							drawNumber = it.lotteryDrawNum,
							mainNumbers = it.lotteryMainNumbers,
							subNumbers = it.lotterySubNumbers,
							eventTime = it.lotteryEventTimeMillis
						)
					}
				)
			}
			is BetHistoryVO.BetHistoryOldVO -> {
				TicketPickResult.BetOld(
					betRequestCallbackId = picker.getCallbackId(),
					betStatus = betHistoryVO.betStatus,
					betStatusColor = betHistoryVO.betStatusColor,
					monetaryAmountFormatState = betHistoryVO.monetaryAmountState,
					bonusAmountFormatState = betHistoryVO.bonusAmountState,
					betId = betHistoryVO.betId,
					betDate = betHistoryVO.date,
					betTime = betHistoryVO.time,
					betTypeStatus = betHistoryVO.betType
				)
			}
		}

		// The result is stored in runtime data before onResultPicked fires, so whoever reacts to
		// the event can already read it under the picker's property name.
		runtimeData[picker.getResultPropName()] = result

		onResultPicked.call()
	}

	// Clicks on non-clickable items are ignored. Smart requests are available unless the content
	// setting exists and is valid, so a missing entry leaves them available. The setting is read
	// once per click.
	private fun loadBetDetailsInfo(betHistoryVO: BetHistoryVO) {
		if (!betHistoryVO.isClickable) return
		val isSmartRequestAvailable = !(
			contentRepository.getPreparedEntryByAlias(
				"requestsNew.doNotUseSmartRequests",
				"Content.Setting"
			)?.isValid ?: false
			)

		getBetDetailsInfoUC.invoke(betHistoryVO.betId)
			.doOnSubscribe {
				// A loading state is posted first. Once the coupon details arrive, the details are
				// re-posted whenever the coupon markers, the in-progress set or subscription
				// availability change. This keeps the details view current while a coupon
				// subscription runs, and a failure posts an error state.
				showBetDetailsInfoEvent.postValue(
					betDetailsToVOMapper.mapLoadingState()
				)
			}
			.flatMapObservable { couponDetails ->
				Observables.combineLatest(
					couponSubscriptionUC.rxCouponMarkerItems,
					rxCouponSubscriptionsInProgress,
					eventSubscriptionUC.rxIsFullSubscriptionAvailable
				)
					.map { (marketItems, couponSubscriptionsInProgress, isSubscriptionAvailable) ->
						Tuple4(
							couponDetails,
							marketItems,
							couponSubscriptionsInProgress,
							isSubscriptionAvailable
						)
					}
			}
			.subscribeOn(schedulersProvider.ioScheduler)
			.observeOn(schedulersProvider.uiScheduler)
			.subscribe({ (couponDetails, subscribedMarkers, couponSubscriptionsInProgress, isSubscriptionAvailable) ->
				showBetDetailsInfoEvent.postValue(
					betDetailsToVOMapper.mapBetDetailsInfo(
						betHistoryVO = betHistoryVO,
						couponDetailsState = couponDetails,
						isSmartRequestAvailable = isSmartRequestAvailable,
						subscribedMarkers = subscribedMarkers,
						couponSubscriptionsInProgress = couponSubscriptionsInProgress,
						isSubscriptionAvailable = isSubscriptionAvailable
					)
				)
			}, {
				Timber.e(it)
				showBetDetailsInfoEvent.postValue(betDetailsToVOMapper.mapErrorState())
			})
			.addTo(scopesProvider.onClearDisposables)
			.let { betDetailsLoadingDisposable = it }
	}

	// Marks the onboarding entry as consumed, fire-and-forget. Its disposable is cleared along
	// with the other onClear subscriptions.
	private fun hideBetTypeFilterTooltip() {
		onboardingController.markOnboardingAsConsumed(
			FEATURE_BET_TYPE_FILTER
		)
			.subscribe()
			.addTo(scopesProvider.onClearDisposables)
	}

	// Builds filters with the same classes and label choices as the candidate list in
	// rxAvailableBetStatusFilters, so the two need to change together for filters to compare
	// equal.
	private fun createBetStatusFilterFromPayload(filterPayload: BetStatusFilterType): BetStatusFilter {
		return when (filterPayload) {
			BetStatusFilterType.ALL -> BetStatusFilter.All()
			BetStatusFilterType.BET_UNCALCULATED ->
				BetStatusFilter.BetUncalculated(
					IStringVO.Resource(
						if (appFeatures.useBettingTermsV2) R.string.profile_filter_bet_registered_2 else com.meldalor.operations.impl.R.string.profile_filter_bet_registered
					)
				)
			BetStatusFilterType.BET_WON -> BetStatusFilter.BetWon()
			BetStatusFilterType.BET_LOST -> BetStatusFilter.BetLost()
			BetStatusFilterType.BET_SOLD -> BetStatusFilter.BetSold(
				IStringVO.Resource(
					if (appFeatures.useBettingTermsV2) R.string.profile_filter_bet_sold_2 else com.meldalor.operations.impl.R.string.profile_filter_bet_sold
				)
			)
			BetStatusFilterType.BET_ANNULED -> BetStatusFilter.BetAnnuled()
			BetStatusFilterType.BET_RETURNED -> BetStatusFilter.BetReturned()
		}
	}

	// The interval is in seconds. It is used as the refresh delay, the refresh period and the
	// retry delay. The feature key names the onboarding entry for the bet type filter tooltip.
	private companion object {
		const val BETTING_HISTORY_UPDATE_INTERVAL = 30L

		const val FEATURE_BET_TYPE_FILTER = "feature_betting_history_bet_type_filter"
	}
}
