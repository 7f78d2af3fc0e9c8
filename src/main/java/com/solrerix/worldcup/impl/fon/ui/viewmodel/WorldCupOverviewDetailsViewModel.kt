/*
 * Shows the World Cup group stage as a list of view objects. The list starts with a sponsor
 * loading placeholder, and each table emission from the use case replaces it with mapped group
 * rows or an error state. On start it requests a refresh for the current locale language, and
 * requests it again whenever the language changes. After each completed update it runs a countdown
 * that triggers the next update when it ends. Subscriptions made in onStart go into the on-stop
 * disposables, so they end on stop and are built again on the next start.
 */
package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelGroupStageMapper
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.commons.utils.rxTimer
import com.meldalor.core.sportbook.api.SportbookConst
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class WorldCupOverviewDetailsViewModel @Inject constructor(
    private val worldCupDataUC: IWorldCupDataUC,
    private val groupStageMapper: IWorldCupViewModelGroupStageMapper,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val appMetaInfo: IAppMetaInfo,
    private val localeManager: ILocaleManager,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider
) : BaseViewModel(scopesProvider, schedulersProvider),
    IWorldCupOverviewDetailsViewModel {

    /**
     * Holds one sponsor loading item until the first table emission replaces the whole list.
     */
    override val overviewState: MutableLiveData<List<IViewObject>> =
        MutableLiveData(
            listOf(
                SponsorLoadingVO(
                    sponsorLogo = sponsorLogoProvider.nextLogo,
                    appVariant = appMetaInfo.appVariant,
                    flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
                )
            )
        )

    init {
        // Success maps the rounds into group-stage items, and Error becomes a single problem state
        // with the default error message, so every emission yields either content or one error
        // item.
        worldCupDataUC.rxWorldCupTable
            .map { worldCupTableInstance ->
                when (worldCupTableInstance) {
                    is FallibleInstance.Success ->
                        groupStageMapper.mapGroupStage(worldCupTableInstance.instance.rounds)
                    is FallibleInstance.Error ->
                        listOf(
                            ProblemStateVO(
                                title = IStringVO.Resource(
                                    R.string.error_default_message
                                )
                            )
                        )
                }
            }.subscribeTo(overviewState)
    }

    override fun onStart() {
        super.onStart()
        // distinctUntilChanged ignores repeated emissions of the same locale. switchMapCompletable
        // drops an update still in progress when the language changes, so only the latest
        // language's update is kept.
        localeManager.rxLocale
            .distinctUntilChanged()
            .switchMapCompletable { locale ->
                worldCupDataUC.update(locale.language)
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)
        startAutoUpdates()
    }

    /**
     * Chains each update signal into a countdown and then a data refresh, so updates keep
     * repeating while the view is started.
     */
    private fun startAutoUpdates() {
        worldCupDataUC.rxUpdatedEvent
            // After each update, count down to the next one, then signal that a refresh is due.
            .switchMap {
                // Timer values become ticks with requiresDataUpdate false, and only the final item
                // asks for a refresh. Because switchMap restarts the countdown on each new update
                // event, any refresh, including one caused by a locale change, resets the timer.
                Observable.concat(
                    rxTimer(20L, SportbookConst.getUpdateInterval(LineType.UPCOMING))
                        .map { TimerIndicatorInfo(requiresDataUpdate = false, progress = it) },
                    Observable.just(TimerIndicatorInfo(requiresDataUpdate = true, progress = 0f))
                )
            }
            .flatMap { timerIndicatorInfo ->
                if (timerIndicatorInfo.requiresDataUpdate)
                    // Reads the locale at the moment the countdown ends, so the refresh uses the
                    // language current then, and re-emits the tick only after the update
                    // completes.
                    worldCupDataUC
                        .update(localeManager.locale.language)
                        .andThen(
                            Observable.just(
                                timerIndicatorInfo
                            )
                        )
                else Observable.just(timerIndicatorInfo)
            }
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)
    }
}
