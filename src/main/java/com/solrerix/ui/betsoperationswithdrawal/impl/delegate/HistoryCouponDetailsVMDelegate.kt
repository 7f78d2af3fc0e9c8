/*
 * Drives a coupon-history details screen and publishes its output through three single-consumer
 * channels: details states, errors and a blocking-loader flag. openHistoryDetails first sends a
 * loading state. It then loads the coupon, app config and smart-request availability once, and
 * keeps re-mapping them whenever coupon subscriptions, in-progress markers or full-subscription
 * availability change, until onDismiss cancels that job. UI events run in their own coroutines:
 * event clicks fetch the event behind a blocking loader, subscribe toggles mark the coupon as in
 * progress so the combined stream re-renders, and ticket creation routes to a ticket screen.
 * Notification and push-settings dialog behaviour comes from the injected delegates.
 */
package com.solrerix.ui.betsoperationswithdrawal.impl.delegate

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.bonuses.api.IFindHistoryCouponByBonusIDUC
import com.solrerix.domain.bonuses.api.IGetEventUC
import com.solrerix.domain.bonuses.api.ISmartRequestAvailableUC
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.subscriptions.api.IGetCouponSubscriptions
import com.solrerix.domain.subscriptions.api.ISubscribeToCoupon
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.HistoryCouponDetailsState
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsVMDelegate
import com.solrerix.ui.betsoperationswithdrawal.impl.delegate.mapper.HistoryCouponDetailsMapper
import com.solrerix.ui.core.common.data.ErrorState
import com.solrerix.ui.core.common.mapper.FResultToErrorStateMapper
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.mvvm.BaseVMDelegateV2
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.subscriptions.api.delegate.IResultSubscriptionNotificationVMDelegate
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await

import javax.inject.Inject

internal class HistoryCouponDetailsVMDelegate @Inject constructor(
	private val sessionWatcher: ISessionController.Watcher,
	private val findHistoryCouponByBonusIDUC: IFindHistoryCouponByBonusIDUC,
	private val smartRequestAvailableUC: ISmartRequestAvailableUC,
	private val getCouponSubscriptionsUC: IGetCouponSubscriptions,
	private val subscribeToCoupon: ISubscribeToCoupon,
	private val getEventUC: IGetEventUC,
	private val getAppConfigUC: IGetAppConfigUC,
	private val historyDetailsMapper: HistoryCouponDetailsMapper,
	private val fResultToErrorStateMapper: FResultToErrorStateMapper,
	private val resultSubscriptionNotificationVMDelegate: IResultSubscriptionNotificationVMDelegate,
	private val eventSubscriptionUC: IEventSubscriptionUC,
	systemPushSettingsViewDelegate: ISystemPushSettingsDialogVMDelegate,
	private val systemAppSettingsUC: ISystemAppSettingsUC,
	private val sendEventViewOpenUC: ISendEventViewOpenUC,
	router: IRouterV2,
	scopes: ViewModelScopes
) : BaseVMDelegateV2(router, scopes),
	IHistoryCouponDetailsVMDelegate,
	IResultSubscriptionNotificationVMDelegate by resultSubscriptionNotificationVMDelegate,
	ISystemPushSettingsDialogVMDelegate by systemPushSettingsViewDelegate
{

	// Created with default capacity, these are rendezvous channels, so every send suspends until a
	// collector receives it. Through receiveAsFlow, each value reaches only one collector.
	private val historyDetailsStateChannel = Channel<HistoryCouponDetailsState>()
	private val errorChannel = Channel<ErrorState>()
	private val showBlockingLoaderChannel = Channel<Boolean>()

	override val showBlockingLoader: Flow<Boolean> = showBlockingLoaderChannel.receiveAsFlow()
	override val historyDetailsState: Flow<HistoryCouponDetailsState> = historyDetailsStateChannel.receiveAsFlow()
	override val error: Flow<ErrorState> = errorChannel.receiveAsFlow()

	// Holds the coroutine started by the latest openHistoryDetails call, so that onDismiss can
	// stop its otherwise endless collect.
	private var job: Job? = null
	// Coupon markers whose subscribe request is still running. This is one of the combined inputs,
	// so every change here produces a fresh details state.
	private val couponSubscriptionsInProgress = MutableStateFlow(setOf<String>())

	override fun onDismiss() {
		job?.cancel()
	}

	override fun openHistoryDetails(rewardID: String) {
		job = launch {
			// The loading state is sent before any use case is called, so the screen shows it
			// while the coupon is fetched.
			historyDetailsStateChannel.send(historyDetailsMapper.mapHistoryLoadingState())
			openHistoryDetailsByRewardID(rewardID)
		}
	}

	override fun handleHistoryDetailsEvent(event: CouponHistoryIncomingUiEvent) {
		// Event handling is not stored in job, so onDismiss does not cancel these coroutines.
		launch {
			when (event) {
				is CouponHistoryIncomingUiEvent.OnEventClicked -> openEvent(event.eventId)
				is CouponHistoryIncomingUiEvent.OnCouponSellChangeToggle -> { }
				is CouponHistoryIncomingUiEvent.OnCouponSellClicked -> { }
				is CouponHistoryIncomingUiEvent.OnCouponSubscribeToggle -> {
					// If notifications are off, no request is made and the system push settings
					// dialog is requested instead.
					if (systemAppSettingsUC.readAreNotificationsEnabled()) {
						// Marking before the request and unmarking after it makes the combined
						// flow emit twice: for marker "A", the set goes from {} to {"A"} and back
						// to {}.
						markCouponAsInProgress(event.marker)
						val result = subscribeToCoupon(event.marker, event.isSubscribed, true)
						unmarkCouponAsInProgress(event.marker)

						if (result is FResult.Error) {
							// Error data is mapped with a generic string resource as the fallback
							// message.
							val errorState = fResultToErrorStateMapper.mapErrorState(result.data, IStringVO.Resource(com.meldalor.history.impl.R.string.err))
							errorChannel.send(errorState)
						}
					} else {
						sendShowSystemPushSettingsDialogEvent()
					}
				}
				is CouponHistoryIncomingUiEvent.ToggleBets -> { }
				is CouponHistoryIncomingUiEvent.CreateTicket -> {
					val sessionInfo = sessionWatcher.sessionInfo
					// A missing session or missing attributes count as not blocked, so
					// isHalfTicket is then false.
					val isHalfTicket = sessionInfo?.attributes?.createTicketBlocked ?: false
					val payload = TicketTemplatesPayload.forCouponItem(isHalfTicket, event.marker)
					router.openScreen(payload)
				}
			}
		}
	}

	// These three values are read once, so later changes to them are not reflected. Only the three
	// combined flows trigger re-mapping.
	private suspend fun openHistoryDetailsByRewardID(rewardID: String) {
		val sourceCoupon = findHistoryCouponByBonusIDUC(rewardID)
		val appConfig = getAppConfigUC()
		val isRequestAvailable = smartRequestAvailableUC()

		// combine emits only after each of its three sources has emitted at least once, and
		// collect suspends for as long as those flows stay active.
		combine(
			getCouponSubscriptionsUC(),
			couponSubscriptionsInProgress,
			eventSubscriptionUC.rxIsFullSubscriptionAvailable.asFlow()
		) { subscriptions, subscriptionsInProgress, isFullSubscriptionAvailable ->
			historyDetailsMapper.mapHistoryDetailsState(
				sourceCoupon,
				subscriptions,
				subscriptionsInProgress,
				isFullSubscriptionAvailable,
				isRequestAvailable,
				appConfig
			)
		}.collect { state -> historyDetailsStateChannel.send(state) }
	}

	private suspend fun openEvent(eventID: Int) {
		// The loader is shown before the fetch and hidden at the end of every branch that returns
		// normally.
		showBlockingLoaderChannel.send(true)

		when (val result = getEventUC(eventID)) {
			is FResult.Success -> {
				val eventData = result.data.mainEvent
				when {
					// Finished events and events without a view produce the not-found state
					// instead of navigating.
					eventData.isFinished || eventData.noEventView ->
						historyDetailsStateChannel.send(historyDetailsMapper.mapEventNotFoundError())

					else -> {
						// Navigation waits for this view-open report to complete. The cyber-sport
						// flag is true whenever a statistics provider ID is present.
						sendEventViewOpenUC(eventID, eventData.tournamentInfo.disciplineId, eventData.cyberSportStatisticsProviderID != null).await()
						// In the prefetch data, scores are parsed with toIntOrNull, so a
						// non-numeric score such as "1:0" becomes null. When isScoreNotRequired is
						// set, all four score fields are null.
						router.openScreen(EventPayload(
							eventId = eventID,
							eventType = eventData.lineType,
							prefetchInfo = EventPrefetchInfo(
								eventId = eventID,
								disciplineId = eventData.tournamentInfo.disciplineId,
								eventName = eventData.name,
								team1 = eventData.team1Name,
								team2 = eventData.team2Name,
								score1 = if (eventData.scoreInfo.isScoreNotRequired) null else eventData.scoreInfo.score1?.toIntOrNull(),
								score2 = if (eventData.scoreInfo.isScoreNotRequired) null else eventData.scoreInfo.score2?.toIntOrNull(),
								specialScore1 = if (eventData.scoreInfo.isScoreNotRequired) null else eventData.scoreInfo.specialScore1,
								specialScore2 = if (eventData.scoreInfo.isScoreNotRequired) null else eventData.scoreInfo.specialScore2,
								serving = eventData.scoreInfo.servingTeam,
								tournamentName = eventData.tournamentInfo.tournamentName,
								tournamentId = eventData.tournamentInfo.tournamentId,
								translationInfo = eventData.translationInfo,
								isFinished = eventData.isFinished,
								lineType = eventData.lineType,
								hasCyberSportStatistics = eventData.cyberSportStatisticsProviderID != null
							)
						))
					}
				}
			}

			is FResult.Error -> {
				// A failed event fetch shows the same not-found state as an event that cannot be
				// viewed.
				historyDetailsStateChannel.send(historyDetailsMapper.mapEventNotFoundError())
			}
		}

		showBlockingLoaderChannel.send(false)
	}

	private suspend fun markCouponAsInProgress(marker: String) {
		// A new set is emitted rather than mutating the current one. StateFlow drops values equal
		// to the current one, so adding a marker that is already present emits nothing.
		val statesWithNewValue = couponSubscriptionsInProgress.value.toMutableSet()
		statesWithNewValue.add(marker)
		couponSubscriptionsInProgress.emit(statesWithNewValue)
	}

	// Removing a marker that is absent leaves an equal set, which likewise produces no new state.
	private suspend fun unmarkCouponAsInProgress(marker: String) {
		val statesWithNewValue = couponSubscriptionsInProgress.value.toMutableSet()
		statesWithNewValue.remove(marker)
		couponSubscriptionsInProgress.emit(statesWithNewValue)
	}
}
