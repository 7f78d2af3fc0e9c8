/*
 * Drives the World Cup schedule details screen. It begins in a sponsor-loading state, then merges
 * the schedule delegate's event state with the footer state into the object posted to `state`. In
 * parallel it caches events and stage names from the World Cup table stream. While the screen is
 * started it reloads data when the locale changes and on a repeating countdown. `selectEvent` and
 * `selectQuote` read the cached maps, so taps that arrive before the first successful table
 * emission, or that name unknown IDs, are silently ignored.
 */
package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.worldcup.api.domain.model.WorldCupOverviewType
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.api.ui.data.WorldCupEventDetailsPayload
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.api.ui.data.WorldCupScheduleDetailsPayload
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupScheduleVMDelegate
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewModeSelectVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewVO
import com.solrerix.worldcup.impl.fon.ui.widget.schedule.WorldCupScheduleVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.commons.utils.rxTimer
import com.meldalor.core.sportbook.api.SportbookConst
import com.meldalor.core.sportbook.api.coupon.toCouponEvent
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.line.impl.fon.ui.delegate.ILineBottomSheetBetVMDelegate
import com.meldalor.line.impl.fon.ui.delegate.LineBottomSheetBetVMDelegate
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelCommonMapper
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

internal class WorldCupScheduleDetailsViewModel @Inject constructor(
	savedStateHandle: SavedStateHandle,
	unauthorizedControlsVMDelegate: IUnauthorizedControlsVMDelegate,
	scopesProvider: IScopesProvider,
	schedulersProvider: ISchedulerProvider,
	private val worldCupScheduleVMDelegate: IWorldCupScheduleVMDelegate,
	private val localeManager: ILocaleManager,
	private val worldCupDataUC: IWorldCupDataUC,
	private val appMetaInfo: IAppMetaInfo,
	private val sportCommonMapper: ISportViewModelCommonMapper,
	private val betDelegate: LineBottomSheetBetVMDelegate,
	private val footerVMDelegate: IFooterVMDelegate,
	private val sponsorLogoProvider: ISponsorLogoProvider,
	favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
) : BaseViewModel(scopesProvider, schedulersProvider),
	IWorldCupScheduleDetailsViewModel,
	IUnauthorizedControlsVMDelegate by unauthorizedControlsVMDelegate,
	IFooterVMDelegate by footerVMDelegate,
	ILineBottomSheetBetVMDelegate by betDelegate {

	/**
	 * Starts at the same value that each countdown cycle in `startAutoUpdates` appends when it
	 * completes.
	 */
	override val updateInterval = MutableLiveData(TimerIndicatorInfo(true, 0f))

	@Volatile
	private var eventsByEventID: Map<Int, Event> = emptyMap()

	@Volatile
	private var stageNamesByEventID: Map<Int, String> = emptyMap()

	@Volatile
	private var worldCupCaption: String = ""

	/**
	 * The screen cannot work without its arguments, so a missing "payload" entry fails
	 * construction at once.
	 */
	private val payload: WorldCupScheduleDetailsPayload = savedStateHandle.get<WorldCupScheduleDetailsPayload>("payload")
		?: throw UninitializedPropertyAccessException("${WorldCupScheduleDetailsPayload::class.java.canonicalName} missing")

	override val routingEvent = SingleLiveEvent<BaseScreenPayload>()

	/**
	 * Shown until the combined overview stream posts its first value.
	 */
	override val state = MutableLiveData<IViewObject>(
		SponsorLoadingVO(
			sponsorLogo = sponsorLogoProvider.getNextLogo(),
			appVariant = appMetaInfo.appVariant,
			flagLoaderVO = favouriteTeamFlagLoaderProvider.getNextFlagLoaderVO(),
		)
	)

	/**
	 * Holds the selected overview mode, starting at SCHEDULE, and is replaced by
	 * `selectOverviewType`.
	 */
	private val rxWorldCupOverviewType = BehaviorRelay.createDefault(WorldCupOverviewType.SCHEDULE)

	/**
	 * `combineLatest` emits nothing until both the events state and the footer state have emitted
	 * once. The `map` is used only for its side effect of posting to `state`. The subtitle falls
	 * back to the play-off resource when `stageName` is null. Footer items are appended only for
	 * `FooterState.Enabled`, and event states of any other type are dropped.
	 */
	private val rxOverviewState = Observables
		.combineLatest(
			worldCupScheduleVMDelegate.rxFullEventsState,
			rxFooterState,
		) { eventsState, footerState -> eventsState to footerState }
		.map { (eventsState, footerState) ->
			when (eventsState) {
				is WorldCupScheduleVO -> state.postValue(
					WorldCupOverviewVO.Schedule(
						overviewModeSelectVO = WorldCupOverviewModeSelectVO(
							items = emptyList(),
						),
						title = IStringVO.Resource(R.string.big_champ_overview_schedule_title),
						subtitle = eventsState.stageName
							?.let { IStringVO.Plain(it) }
							?: IStringVO.Resource(R.string.worldcup_schedule_subtitle_play_off),
						type = WorldCupOverviewType.SCHEDULE,
						worldCupScheduleVO = WorldCupScheduleVO(
							headerFilter = eventsState.headerFilter,
							items = eventsState.items + when (footerState) {
								is FooterState.Enabled -> footerState.toVoWithTopDivider()
								else -> emptyList()
							},
						),
					)
				)
				is ProblemStateVO -> state.postValue(eventsState)
				is SponsorLoadingVO -> state.postValue(eventsState)
				else -> Unit
			}
		}

	init {
		// Subscribed here so the overview keeps rendering until the view model is cleared, not
		// just while it is started.
		rxOverviewState
			.subscribe()
			.addTo(scopesProvider.onClearDisposables)

		worldCupDataUC
			.rxWorldCupTable
			.doOnNext {
				// A non-success emission leaves the previously cached maps and caption untouched.
				when (it) {
					is FallibleInstance.Success -> {
						val bigChamp = it.instance

						worldCupCaption = bigChamp.tournamentName.orEmpty()
						// `associateBy` keeps the last event for a duplicated ID, and null
						// `scheduleItems` yield an empty map.
						eventsByEventID = bigChamp
							.scheduleItems
							?.map { item -> item.event }
							?.associateBy(Event::eventID)
							.orEmpty()
						// A null stage name is stored as an empty string, so lookups for a known
						// event never return null.
						stageNamesByEventID = bigChamp
							.scheduleItems
							?.associate { item -> item.event.eventID to item.stageName.orEmpty() }
							.orEmpty()
					}
					else -> Unit
				}
			}
			.subscribe()
			.addTo(scopesProvider.onClearDisposables)

		// Applies the market preselected by the caller once, at creation.
		payload.selectedMarketID?.let {
			worldCupScheduleVMDelegate.selectMarket(WorldCupOverviewFilterType.Schedule(it))
		}
	}

	override fun selectOverviewType(mode: WorldCupOverviewType) {
		rxWorldCupOverviewType.accept(mode)
	}

	override fun selectFilter(filterItemVO: WorldCupOverviewFilterItemVO) {
		// Only schedule filters change anything here, and they are forwarded to the delegate as
		// the selected market.
		when (filterItemVO.filterType) {
			is WorldCupOverviewFilterType.Schedule -> {
				worldCupScheduleVMDelegate.selectMarket(filterItemVO.filterType)
			}
			is WorldCupOverviewFilterType.GroupStage -> {
				// do nothing
			}
			is WorldCupOverviewFilterType.PlayOff -> {
				// do nothing
			}
		}
	}

	override fun onStart() {
		super.onStart()
		// `distinctUntilChanged` stops the same locale from triggering a reload twice, and
		// `switchMapCompletable` cancels an in-flight update when the locale changes. The
		// subscription is dropped on stop and recreated on the next start.
		localeManager
			.rxLocale
			.distinctUntilChanged()
			.switchMapCompletable {
				worldCupDataUC.update(it.language)
			}
			.subscribe()
			.addTo(scopesProvider.onStopDisposables)

		startAutoUpdates()

		setScreen(ScreenKind.WORLD_CUP_SCHEDULE_DETAILS)
	}

	private fun startAutoUpdates() {
		worldCupDataUC
			.rxUpdatedEvent
			.switchMap {
				val updatePeriod = SportbookConst.getUpdateInterval(LineType.LIVE)

				val timer = rxTimer(10L, updatePeriod)
					.map { timerPercent ->
						TimerIndicatorInfo(false, timerPercent)
					}

				Observable.concat(
					timer,
					Observable.just(TimerIndicatorInfo(true, 0f))
				)
			}
			.flatMap {
				// Items that require a data update are held back until the reload completes and
				// are then re-emitted. Other items pass straight through to `updateInterval`.
				if (it.requiresDataUpdate) {
					worldCupDataUC
						.update(localeManager.locale.language)
						.andThen(Observable.just(it))
				} else {
					Observable.just(it)
				}
			}
			.observeOn(schedulersProvider.uiScheduler)
			.doOnNext { updateInterval.postValue(it) }
			.subscribe()
			.addTo(scopesProvider.onStopDisposables)
	}

	/**
	 * Unknown IDs and events that are not matches do nothing. Finished matches open the World Cup
	 * event details titled "caption. stage": caption "Cup" and stage "Final" give "Cup. Final",
	 * and with no stage name the title is "Cup. ". Any other match opens the general event screen
	 * with prefetch info in the current language.
	 */
	override fun selectEvent(eventID: Int) {
		val event = eventsByEventID[eventID] ?: return

		if (event.eventType.isNotMatch) return

		val stageName = stageNamesByEventID[eventID].orEmpty()

		val routeScreenPayload: BaseScreenPayload = if (event.eventTime is EventTime.Finished) {
			WorldCupEventDetailsPayload(
				"${worldCupCaption}. ${stageName}".asVO(),
				event.eventID,
			)
		} else {
			EventPayload(
				eventId = eventID,
				prefetchInfo = sportCommonMapper.mapEventPrefetchInfo(
					event,
					localeManager.locale.language
				),
			)
		}

		// A `SingleLiveEvent` delivers the navigation only once.
		routingEvent.postValue(routeScreenPayload)
	}

	/**
	 * Finds the full quote that matches the tapped one by ID. A quote without a sub-event is
	 * searched in the event's own markets, and otherwise in the markets of the matching sub-event.
	 * If the sub-event or the quote is not found, nothing is added to the coupon. A match is sent
	 * to the bet delegate with the tournament bet source.
	 */
	override fun selectQuote(quote: Quote) {
		val event = eventsByEventID[quote.eventId] ?: return
		val subEvent = event
			.subEvents
			.firstOrNull { subEvent -> subEvent.subEventID == quote.subEventID }

		val equoteBase = if (quote.subEventID == null) {
			event
				.quotesByMarketID
				.values
				.flatten()
				.flatMap { it.quotes }
				.find { it.quoteID == quote.id }
		} else {
			subEvent
				?.quotesByMarketID
				?.values
				?.flatten()
				?.flatMap { it.quotes }
				?.find { it.quoteID == quote.id }
		}

		if (equoteBase != null) {
			betDelegate.selectCouponItem(
				event = event.toCouponEvent(),
				quote = equoteBase,
				source = BetSource.Tournament,
			)
		}
	}
}
