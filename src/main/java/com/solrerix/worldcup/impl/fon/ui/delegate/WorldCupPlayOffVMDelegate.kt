/*
 * Produces the play-off view state as a pair of pages, the current stage and the one after it,
 * each built from the World Cup table's play-off standings and flagged by which page the user has
 * selected. The table stream and the local page relay are combined, so a new table or a new page
 * choice rebuilds both pages. The current stage is first narrowed to FINAL_1_8, FINAL_1_4 or
 * SEMIFINAL, and the next stage is derived from that. A failed table is passed on as an error
 * carrying the same error data.
 */
package com.solrerix.worldcup.impl.fon.ui.delegate

import com.solrerix.worldcup.api.domain.model.WorldCupStageKind
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.api.ui.data.PlayOffOverviewPageType
import com.solrerix.worldcup.api.ui.data.PlayOffPageType
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelPlayOffMapper
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

import javax.inject.Inject

class WorldCupPlayOffVMDelegate @Inject constructor(
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    private val worldCupDataUC: IWorldCupDataUC,
    private val playOffVMMapper: IWorldCupViewModelPlayOffMapper
) : BaseVMDelegate(schedulerProvider, scopesProvider), IWorldCupPlayOffVMDelegate {

    /**
     * Starts on the current-stage page and replays the latest choice, so combineLatest emits as
     * soon as the table does.
     */
    private val rxSelectedStage = BehaviorRelay.createDefault<PlayOffPageType>(
        PlayOffOverviewPageType.CURRENT_STAGE
    )

    /**
     * Each table emission is rebuilt in full, with the mapper called twice per emission, once for
     * each page.
     */
    override val rxPlayOffState: Observable<FallibleInstance<WorldCupPlayOffVO>> = Observables.combineLatest(
        worldCupDataUC.rxWorldCupTable,
        rxSelectedStage
    ).map { (worldCupTableInstance, selectedOverviewPageType) ->
        when (worldCupTableInstance) {
            is FallibleInstance.Success -> with(worldCupTableInstance.instance.playOffRounds) {
                // Group stage is shown as the round of 16; final and third-place match are shown from the semifinal
                var playOffCurrentStageKind = stageCode ?: WorldCupStageKind.FINAL_1_8
                // A null stageCode has already become FINAL_1_8. This when and the next two are
                // exhaustive expressions, so a new WorldCupStageKind will not compile until each
                // of them handles it.
                playOffCurrentStageKind = when (playOffCurrentStageKind) {
                    WorldCupStageKind.GROUP_STAGE -> WorldCupStageKind.FINAL_1_8
                    WorldCupStageKind.FINAL_1_8 -> playOffCurrentStageKind
                    WorldCupStageKind.FINAL_1_4 -> playOffCurrentStageKind
                    WorldCupStageKind.SEMIFINAL -> playOffCurrentStageKind
                    WorldCupStageKind.FINAL -> playOffCurrentStageKind
                    WorldCupStageKind.THIRD_PLACE_MATCH -> playOffCurrentStageKind
                }
                // Example: THIRD_PLACE_MATCH passes the first when unchanged and becomes SEMIFINAL
                // here.
                playOffCurrentStageKind = when (playOffCurrentStageKind) {
                    WorldCupStageKind.GROUP_STAGE -> playOffCurrentStageKind
                    WorldCupStageKind.FINAL_1_8 -> playOffCurrentStageKind
                    WorldCupStageKind.FINAL_1_4 -> playOffCurrentStageKind
                    WorldCupStageKind.SEMIFINAL -> playOffCurrentStageKind
                    WorldCupStageKind.FINAL -> WorldCupStageKind.SEMIFINAL
                    WorldCupStageKind.THIRD_PLACE_MATCH -> WorldCupStageKind.SEMIFINAL
                }
                // After the two passes only FINAL_1_8, FINAL_1_4 or SEMIFINAL reach this point;
                // the other branches exist only for exhaustiveness. Example: THIRD_PLACE_MATCH
                // gives current SEMIFINAL and next FINAL, and a null stageCode gives FINAL_1_8 and
                // FINAL_1_4. Each page then takes the first standing with a matching stageKind. If
                // standings is null or nothing matches, the mapper receives null.
                when (playOffCurrentStageKind) {
                    WorldCupStageKind.GROUP_STAGE,
                    WorldCupStageKind.FINAL_1_8 -> WorldCupStageKind.FINAL_1_4
                    WorldCupStageKind.FINAL_1_4 -> WorldCupStageKind.SEMIFINAL
                    WorldCupStageKind.SEMIFINAL -> WorldCupStageKind.FINAL
                    WorldCupStageKind.FINAL -> WorldCupStageKind.FINAL
                    WorldCupStageKind.THIRD_PLACE_MATCH -> WorldCupStageKind.FINAL
                }.let { nextStageKind ->
                    WorldCupPlayOffVO(
                        currentStage = playOffVMMapper.mapOverviewPage(
                            pageType = PlayOffOverviewPageType.CURRENT_STAGE,
                            isSelected = selectedOverviewPageType == PlayOffOverviewPageType.CURRENT_STAGE,
                            playOffStanding = standings?.find { it.stageKind == playOffCurrentStageKind }
                        ),
                        nextStage = playOffVMMapper.mapOverviewPage(
                            pageType = PlayOffOverviewPageType.NEXT_STAGE,
                            isSelected = selectedOverviewPageType == PlayOffOverviewPageType.NEXT_STAGE,
                            playOffStanding = standings?.find { it.stageKind == nextStageKind }
                        ),
                        selectedPageType = selectedOverviewPageType
                    ).asFallibleInstance()
                }
            }
            is FallibleInstance.Error -> FallibleInstance.Error(
                worldCupTableInstance.errorData
            )
        }
    }

    /**
     * Only the page relay changes. The next emission reuses the latest table and moves the
     * selected flag to the chosen page.
     */
    override fun selectFilter(filter: WorldCupOverviewFilterType.PlayOff) {
        rxSelectedStage.accept(filter.page)
    }
}
