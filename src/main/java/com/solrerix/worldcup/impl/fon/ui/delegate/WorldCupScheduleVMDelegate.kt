/*
 * Builds the two schedule screens' view-state streams from the shared World Cup table stream and a
 * locally held market selection. Each stream pairs the latest table with the latest selected
 * market through combineLatest and turns the pair into a view object with the schedule mapper. It
 * first emits a sponsor loading placeholder and delivers everything on the UI scheduler. Calling
 * selectMarket pushes a new selection into the relay, which makes both streams map the last table
 * again.
 */
package com.solrerix.worldcup.impl.fon.ui.delegate

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.ui.data.TeamFilterKind
import com.solrerix.worldcup.impl.fon.ui.data.TeamsFilter
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelScheduleEventsMapper
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject

class WorldCupScheduleVMDelegate @Inject constructor(
	schedulerProvider: ISchedulerProvider,
	scopesProvider: IScopesProvider,
	private val worldCupDataUC: IWorldCupDataUC,
	private val scheduleEventsMapper: IWorldCupViewModelScheduleEventsMapper,
	private val appMetaInfo: IAppMetaInfo,
	private val clock: IClock,
	private val sponsorLogoProvider: ISponsorLogoProvider,
	private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
) : BaseVMDelegate(schedulerProvider, scopesProvider), IWorldCupScheduleVMDelegate {

	/**
	 * Starts as None, so combineLatest emits as soon as the table stream emits, even before any
	 * market is selected; the relay replays its latest value to each new subscriber.
	 */
	private val rxSelectedEventsMarketId: BehaviorRelay<Optional<CompositeMarketID>> = BehaviorRelay.createDefault(None)

	/**
	 * Each read builds a new Observable and calls getNextLogo and getNextFlagLoaderVO again, so
	 * the placeholder is chosen per access, not once per delegate.
	 */
	override val rxEventsState: Observable<IViewObject> get() {
		return eventsStream
			.startWith(
				SponsorLoadingVO(
					sponsorLogo = sponsorLogoProvider.getNextLogo(),
					appVariant = appMetaInfo.appVariant,
					flagLoaderVO = favouriteTeamFlagLoaderProvider.getNextFlagLoaderVO(),
				)
			)
			.observeOn(schedulerProvider.uiScheduler)
	}

	/**
	 * Same shape as rxEventsState, but its mapped values come from the full schedule mapping.
	 */
	override val rxFullEventsState: Observable<IViewObject> get() {
		return fullEventsStream
			.startWith(
				SponsorLoadingVO(
					sponsorLogo = sponsorLogoProvider.getNextLogo(),
					appVariant = appMetaInfo.appVariant,
					flagLoaderVO = favouriteTeamFlagLoaderProvider.getNextFlagLoaderVO(),
				)
			)
			.observeOn(schedulerProvider.uiScheduler)
	}

	/**
	 * Pushes a selection only when it differs by equality from the current value, so picking the
	 * same market twice causes no extra mapping or emission.
	 */
	override fun selectMarket(filter: WorldCupOverviewFilterType.Schedule) {
		with(rxSelectedEventsMarketId) {
			val newSelectedEventsMarketIdOpt: Optional<CompositeMarketID> = filter.markets.toOptional()
			if (value != newSelectedEventsMarketIdOpt) {
				accept(newSelectedEventsMarketIdOpt)
			}
		}
	}

	/**
	 * The team filter is fixed to All here, so no team filtering comes from this delegate.
	 */
	private val eventsStream: Observable<IViewObject> get() {
		return Observables.combineLatest(
			worldCupDataUC.rxWorldCupTable,
			rxSelectedEventsMarketId,
		)
			.map { (worldCupTableInstance: FallibleInstance<WorldCupTable>, selectedMarketIdOpt: Optional<CompositeMarketID>) ->
				scheduleEventsMapper.mapScheduleEvents(
					worldCupTableInstance = worldCupTableInstance,
					selectedMarketIdOpt = selectedMarketIdOpt,
					selectedTeamFilter = TeamsFilter(TeamFilterKind.All),
					clock = clock,
				)
			}
	}

	/**
	 * The stage subtitle is firstStageTitle of the table when getInstanceOrNull yields one;
	 * otherwise it is null, for example while the table is loading or has failed.
	 */
	private val fullEventsStream: Observable<IViewObject> get() {
		return Observables.combineLatest(
			worldCupDataUC.rxWorldCupTable,
			rxSelectedEventsMarketId,
		)
			.map { (worldCupTableInstance: FallibleInstance<WorldCupTable>, selectedMarketIdOpt: Optional<CompositeMarketID>) ->
				scheduleEventsMapper.mapScheduleEventsFull(
					worldCupTableInstance = worldCupTableInstance,
					selectedMarketIdOpt = selectedMarketIdOpt,
					selectedTeamFilter = TeamsFilter(TeamFilterKind.All),
					stageSubtitle = worldCupTableInstance.getInstanceOrNull()?.firstStageTitle,
					clock = clock,
				)
			}
	}
}
