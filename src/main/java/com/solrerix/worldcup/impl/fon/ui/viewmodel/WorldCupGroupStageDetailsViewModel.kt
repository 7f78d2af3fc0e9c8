/*
 * Builds the World Cup group-stage list screen and keeps it current. The table stream from the use
 * case is combined with the footer state into one list of view objects, which is published through
 * groupStageState. The first list also triggers a one-off lookup of the requested group's index,
 * which is sent through scrollToPositionEvent. Each onStart reloads the table on locale changes
 * and starts a refresh countdown after every update. Both of those subscriptions are added to the
 * onStop disposables.
 */
package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.api.ui.data.WorldCupGroupStagePayload
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelGroupStageMapper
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
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopAndBottomDivider

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlin.UninitializedPropertyAccessException

/**
 * The footer interface is delegated to footerVMDelegate, which is where rxFooterState comes from.
 */
internal class WorldCupGroupStageDetailsViewModel @Inject constructor(
    private val worldCupDataUC: IWorldCupDataUC,
    private val groupStageMapper: IWorldCupViewModelGroupStageMapper,
    private val appMetaInfo: IAppMetaInfo,
    private val localeManager: ILocaleManager,
    private val savedStateHandle: SavedStateHandle,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val footerVMDelegate: IFooterVMDelegate,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider
) : BaseViewModel(scopesProvider, schedulersProvider),
    IFooterVMDelegate by footerVMDelegate,
    IWorldCupGroupStageDetailsViewModel {

    /**
     * The screen must be opened with a payload stored under the key "payload"; without it,
     * construction throws.
     */
    private val payload: WorldCupGroupStagePayload =
        savedStateHandle.get<WorldCupGroupStagePayload>("payload")
            ?: throw UninitializedPropertyAccessException("${WorldCupGroupStagePayload::class.java.canonicalName} missing")
    /**
     * This is the fallback scroll index, used when the requested group is not found or the table
     * failed to load.
     */
    private var DEFAULT_GROUP_POSITION = 0
    /**
     * This flag ensures the scroll position is computed once, not on every later table or footer
     * emission.
     */
    private var isInitialUpdate = true

    /**
     * The list starts as a single sponsor loading placeholder, which the first combined emission
     * replaces.
     */
    override val groupStageState: MutableLiveData<List<IViewObject>> = MutableLiveData(
        listOf(
            SponsorLoadingVO(
                sponsorLogo = sponsorLogoProvider.nextLogo,
                appVariant = appMetaInfo.appVariant,
                flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
            )
        )
    )

    override val scrollToPositionEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    init {
        setScreen(ScreenKind.WORLD_CUP_GROUP_STAGE)

        // combineLatest waits until both the table and the footer have emitted. After that, it
        // rebuilds the whole list whenever either one changes.
        subscribeTo(
            Observables.combineLatest(
                worldCupDataUC.rxWorldCupTable,
                rxFooterState
            ).map { (tableInstance, footerState) ->

                val footerItems = when (footerState) {
                    is FooterState.Enabled -> footerState.toVoWithTopAndBottomDivider()
                    else -> emptyList()
                }

                // A successful table maps its rounds and then appends the footer rows. An error
                // shows only a problem-state item, with no footer.
                when (tableInstance) {
                    is FallibleInstance.Success -> groupStageMapper.mapGroupStage(tableInstance.instance.rounds) + footerItems
                    is FallibleInstance.Error -> listOf(
                        ProblemStateVO(
                            description = IStringVO.Resource(R.string.error_default_message)
                        )
                    )
                }
            }.doOnNext {
                // This runs after the map, so the first scroll lookup starts only once real
                // content (or the error state) has been produced.
                if (isInitialUpdate) {
                    findGroupPosition(payload.initialGroup)
                    isInitialUpdate = false
                }
            },
            target = groupStageState
        )
    }

    /**
     * Only the first table value is used. indexOfFirst returns -1 when no group code matches,
     * including when initialGroup is null, so it falls back to 0. For example, codes [1, 2, 3]
     * with initialGroup 3 give 2, and initialGroup 5 gives 0.
     */
    private fun findGroupPosition(initialGroup: Int?) = subscribeTo(
        worldCupDataUC.rxWorldCupTable.firstOrError().map {
            when (it) {
                is FallibleInstance.Success -> it.instance.rounds.indexOfFirst { group ->
                    group.groupCode == initialGroup
                }.takeIf { it >= 0 } ?: DEFAULT_GROUP_POSITION

                is FallibleInstance.Error -> DEFAULT_GROUP_POSITION
            }
        },
        target = scrollToPositionEvent
    )

    override fun onStart() {
        super.onStart()
        // distinctUntilChanged reloads only on a real language change. switchMapCompletable drops
        // an in-flight reload when the locale changes again.
        localeManager.rxLocale
            .distinctUntilChanged()
            .switchMapCompletable { worldCupDataUC.update(lang = it.language) }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)

        // This is called after the locale subscription, and it too is disposed on stop, so each
        // onStart starts fresh.
        startAutoUpdates()
    }

    // After each update a countdown runs; when it ends the table is reloaded.
    private fun startAutoUpdates() {
        // switchMap discards any running countdown when a new update event arrives. Only the
        // latest update drives the next reload.
        worldCupDataUC.rxUpdatedEvent.switchMap {
            // concat emits the timer's progress items first, then one final item flagged for
            // reload.
            Observable.concat(
                rxTimer(
                    20L,
                    SportbookConst.getUpdateInterval(lineType = LineType.UPCOMING)
                )
                    .map { TimerIndicatorInfo(requiresDataUpdate = false, progress = it) },
                Observable.just(TimerIndicatorInfo(requiresDataUpdate = true, 0F))
            )
        }.flatMap {
            // Only the final countdown item calls update, with the current locale's language. That
            // item is re-emitted after the update completes.
            if (it.requiresDataUpdate) {
                worldCupDataUC.update(lang = localeManager.locale.language)
                    .andThen(Observable.just(it))
            } else {
                // Progress items pass through unchanged; nothing downstream consumes them here.
                Observable.just(it)
            }
        }
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)
    }
}
