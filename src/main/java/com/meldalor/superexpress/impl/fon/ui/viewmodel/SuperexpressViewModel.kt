/*
 * Builds the list of view objects for the superexpress screen from the superexpress data and the
 * current bet selection, and keeps that data refreshed on a timer. The init block starts both
 * pipelines: a periodic update that asks the use case to reload, and a combination of the use
 * case's superexpress stream with the selected outcomes that the mapper turns into items. A
 * sponsor loading item is shown before the first combined result. Unauthorized controls,
 * bottom-sheet betting and tab bar behaviour come through interface delegation, while sign-up
 * calls are forwarded by hand.
 */
package com.meldalor.superexpress.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.sportbook.api.SportbookConst
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import com.meldalor.superexpress.api.domain.usecase.ISuperexpressUC
import com.meldalor.superexpress.impl.fon.ui.delegate.BottomSheetSuperexpressBetVMDelegate
import com.meldalor.superexpress.impl.fon.ui.delegate.IBottomSheetSuperexpressBetVMDelegate
import com.meldalor.superexpress.impl.fon.ui.mapper.ISuperexpressMapper
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * The bet delegate is held as the concrete BottomSheetSuperexpressBetVMDelegate, not only as the
 * delegated interface, because init reads its betUC selection stream.
 */
internal class SuperexpressViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,

    unauthorizedControlsVMDelegate: IUnauthorizedControlsVMDelegate,
    private val bottomSheetBetVMDelegate: BottomSheetSuperexpressBetVMDelegate,

    private val appMetaInfo: IAppMetaInfo,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,

    private val superexpressUC: ISuperexpressUC,
    private val mapper: ISuperexpressMapper,

    private val tabbarVMDelegate: ITabbarVMDelegate,
    private val signUpVMDelegate: ISignUpVMDelegate
) : BaseViewModel(scopesProvider, schedulersProvider),
    ISuperexpressViewModel,
    IUnauthorizedControlsVMDelegate by unauthorizedControlsVMDelegate,
    IBottomSheetSuperexpressBetVMDelegate by bottomSheetBetVMDelegate,
    ITabbarVMDelegate by tabbarVMDelegate {
    override val items = MutableLiveData<List<IViewObject>>()
    override fun getOpenScreenEvent() = signUpVMDelegate.openScreenEvent

    /**
     * The interval fires at once (delay 0), then every update period for upcoming lines, in
     * milliseconds; switchMapCompletable drops an update still running when the next tick arrives,
     * so updates never overlap.
     */
    init {
        // Periodically refreshes the superexpress info while the view model is alive
        Observable.interval(0, SportbookConst.getUpdateInterval(LineType.UPCOMING), TimeUnit.MILLISECONDS)
            .switchMapCompletable { superexpressUC.updateSuperexpressInfo() }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // combineLatest emits only after both the selection and the superexpress stream have
        // emitted, then again on each change of either, so the list is remapped whenever the
        // selected outcomes change.
        Observables.combineLatest(
            bottomSheetBetVMDelegate.betUC.rxSelection.map { it.outcomes },
            superexpressUC.rxSuperexpress
        )
            .map { (selectedQuotes, superexpressOpt) ->
                when (val superexpress = superexpressOpt.toNullable()) {
                    is FallibleInstance.Success -> mapper.mapSuperexpress(superexpress.instance, selectedQuotes)
                    is FallibleInstance.Error -> mapper.mapProblemState().let(::listOf)
                    // An absent value and an Error both yield a single problem-state item.
                    null -> mapper.mapProblemState().let(::listOf)
                }
            }.startWith(
                listOf(
                    SponsorLoadingVO(
                        sponsorLogo = sponsorLogoProvider.getNextLogo(),
                        appVariant = appMetaInfo.getAppVariant(),
                        flagLoaderVO = favouriteTeamFlagLoaderProvider.getNextFlagLoaderVO(),
                    )
                )
            ).subscribeTo(items)
    }

    /**
     * Sign-up is forwarded explicitly because ISignUpVMDelegate is not among the delegated
     * interfaces.
     */
    override fun signUp() {
        signUpVMDelegate.signUp()
    }

}
