/*
 * Builds the World Cup overview screen as a list of view objects from five streams: the chosen
 * overview mode, the World Cup table, the group-stage filter, the play-off state and the schedule
 * state. The mode and the group-stage filter live in local relays. The play-off and schedule
 * delegates own their own state, and selectFilter sends each filter kind to whichever of these
 * holds it. Every emission from any source rebuilds the whole list, mode selector included. In
 * group-stage mode the build also posts the group to show into selectedGroupStage as a side
 * effect.
 */
package com.solrerix.worldcup.impl.fon.ui.delegate

import androidx.lifecycle.MutableLiveData

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.api.domain.model.WorldCupOverviewType
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelGroupStageMapper
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewModeSelectItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewModeSelectVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewVO
import com.solrerix.worldcup.impl.fon.ui.widget.schedule.WorldCupScheduleVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable

import javax.inject.Inject

/**
 * Members of IWorldCupPlayOffVMDelegate are forwarded to the injected play-off delegate, so
 * callers and rxOverviewState both go through that one instance.
 */
class WorldCupOverviewVMDelegate @Inject constructor(
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    private val worldCupDataUC: IWorldCupDataUC,
    private val groupStageMapper: IWorldCupViewModelGroupStageMapper,
    private val worldCupPlayOffVMDelegate: IWorldCupPlayOffVMDelegate,
    private val worldCupScheduleVMDelegate: IWorldCupScheduleVMDelegate
) : BaseVMDelegate(schedulerProvider, scopesProvider), IWorldCupOverviewVMDelegate,
    IWorldCupPlayOffVMDelegate by worldCupPlayOffVMDelegate {

    /**
     * Starts in schedule mode. As a BehaviorRelay it replays the latest mode to each new
     * subscriber, so combineLatest never waits on it.
     */
    private val rxWorldCupOverviewType = BehaviorRelay.createDefault(WorldCupOverviewType.SCHEDULE)
    /**
     * None means no group-stage filter has been chosen yet, which makes the group-stage branch
     * fall back to the first round's default group.
     */
    private val rxWorldCupOverviewGroupStageFilter =
        BehaviorRelay.createDefault<Optional<WorldCupOverviewFilterType.GroupStage>>(None)

    /**
     * Written with postValue from inside the stream, so observers get the code asynchronously and
     * see only the latest of quickly repeated posts.
     */
    override val selectedGroupStage = MutableLiveData<Int>()

    /**
     * combineLatest emits nothing until every source has emitted once. Both relays have defaults,
     * so the first list waits only on the table, play-off and schedule streams.
     */
    override val rxOverviewState: Observable<List<IViewObject>> = Observable.combineLatest(
        rxWorldCupOverviewType,
        worldCupDataUC.rxWorldCupTable,
        rxWorldCupOverviewGroupStageFilter,
        worldCupPlayOffVMDelegate.rxPlayOffState,
        worldCupScheduleVMDelegate.rxEventsState
    ) { currentType, worldCupTableInstance, groupStageFilter, playOffStateInstance, scheduleStateInstance ->
        val nativeActionsVO = WorldCupOverviewModeSelectVO(items = WorldCupOverviewType.values().map {
            // One selector item per WorldCupOverviewType value, with only the current mode marked
            // selected. The title when is exhaustive, so a new mode will not compile until it gets
            // a title here.
            WorldCupOverviewModeSelectItemVO(
                id = it.toString(),
                title = when (it) {
                    WorldCupOverviewType.SCHEDULE -> IStringVO.Resource(R.string.worldcup_overview_mode_select_option_schedule)
                    WorldCupOverviewType.GROUPS_STAGE -> IStringVO.Resource(R.string.worldcup_overview_mode_select_option_groups_stage)
                    WorldCupOverviewType.PLAY_OFF -> IStringVO.Resource(R.string.worldcup_overview_mode_select_option_play_off)
                },
                isSelected = it == currentType,
                type = it
            )
        })
        // Each branch yields a list. An unusable state gives an empty list, except in schedule
        // mode, which passes problem and sponsor-loading items through unchanged.
        when (currentType) {
            // Only a WorldCupScheduleVO is wrapped in the schedule card, and its header filter and
            // items are copied into a fresh WorldCupScheduleVO.
            WorldCupOverviewType.SCHEDULE -> (scheduleStateInstance as? WorldCupScheduleVO)?.let {
                listOf(
                    WorldCupOverviewVO.Schedule(
                        overviewModeSelectVO = nativeActionsVO,
                        title = IStringVO.Resource(R.string.big_champ_overview_schedule_title),
                        subtitle = worldCupTableInstance.getInstanceOrNull()
                            ?.firstStageTitle?.let {
                                // Uses the table's first-stage title when there is one; otherwise
                                // the play-off title resource is used.
                                IStringVO.Plain(it)
                            } ?: IStringVO.Resource(R.string.worldcup_overview_play_off_title),
                        type = currentType,
                        worldCupScheduleVO = WorldCupScheduleVO(
                            headerFilter = it.headerFilter,
                            items = it.items
                        )
                    )
                )
            } ?: (scheduleStateInstance as? ProblemStateVO)?.let { listOf(it) }
            ?: (scheduleStateInstance as? SponsorLoadingVO)?.let { listOf(it) } ?: emptyList()
            // The table is required here. Without it there is no group-stage item and no
            // selectedGroupStage post.
            WorldCupOverviewType.GROUPS_STAGE -> worldCupTableInstance.getInstanceOrNull()?.let {
                val filter = groupStageFilter.toNullable()
                // Example: with no filter and a first round whose defaultGroupCode is 3, the value
                // 3 is posted. With no rounds, nothing is posted.
                if (filter == null) {
                    it.rounds.firstOrNull()?.let { group ->
                        selectedGroupStage.postValue(group.defaultGroupCode)
                    }
                } else {
                    // An empty groupCodes list posts nothing, so selectedGroupStage keeps its
                    // previous value.
                    filter.groupCodes.firstOrNull()?.let { code ->
                        selectedGroupStage.postValue(code)
                    }
                }
                // Returns the table unchanged, so the posting stays a side effect before mapping.
                it
            }?.let {
                // The mapper gets the same filter, or null, that chose the posted group, so both
                // come from one value.
                listOf(
                    groupStageMapper.mapGroupStageWithFilters(
                        it.rounds,
                        nativeActionsVO,
                        groupStageFilter.toNullable()
                    )
                )
            } ?: emptyList()
            // Shows the play-off delegate's page pair under a fixed title and subtitle, or nothing
            // when no instance is available.
            WorldCupOverviewType.PLAY_OFF -> playOffStateInstance.getInstanceOrNull()?.let {
                listOf(
                    WorldCupOverviewVO.PlayOff(
                        overviewModeSelectVO = nativeActionsVO,
                        title = IStringVO.Resource(R.string.worldcup_overview_play_off_title),
                        subtitle = IStringVO.Resource(R.string.worldcup_overview_play_off_subtitle),
                        type = currentType,
                        worldCupPlayOffVO = it
                    )
                )
            } ?: emptyList()
        }
    }

    /**
     * The new mode makes rxOverviewState rebuild with the latest values of the other four sources.
     */
    override fun selectOverviewType(mode: WorldCupOverviewType) {
        rxWorldCupOverviewType.accept(mode)
    }

    /**
     * Each filter kind updates only the state owner for its own mode.
     */
    override fun selectFilter(filterItemVO: WorldCupOverviewFilterItemVO) {
        when (val filterType = filterItemVO.filterType) {
            is WorldCupOverviewFilterType.Schedule -> {
                worldCupScheduleVMDelegate.selectMarket(filterType)
            }
            is WorldCupOverviewFilterType.GroupStage -> {
                // Replacing None means the group-stage branch now follows this filter's group
                // codes instead of the first round's default group.
                rxWorldCupOverviewGroupStageFilter.accept(filterItemVO.filterType.toOptional())
            }
            is WorldCupOverviewFilterType.PlayOff -> {
                // In WorldCupPlayOffVMDelegate this sets the selected page, which re-emits
                // rxPlayOffState and so rebuilds the overview.
                worldCupPlayOffVMDelegate.selectFilter(filterType)
            }
        }
    }
}
