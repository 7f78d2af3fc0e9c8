/*
 * Backs the deposit settings screen. On creation it sets the screen kind, asks for data to load,
 * and subscribes to use-case streams whose results are posted into LiveData for the view. Card and
 * wallet items are rebuilt whenever either the card wallet state or the footer state emits.
 * Receipt items and the global loading flag each come from their own stream. Every subscription is
 * added to the scope provider's clear disposables, and the click handlers only forward routing
 * events.
 */
package com.meldalor.paymentsettings.impl.fon.ui.viewmodel.depositsettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.paymentsettings.commons.domain.depositsettings.event.InternalDepositSettingsUiEvent
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingEvent
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouterEventProducer
import com.meldalor.paymentsettings.commons.ui.usecase.IDepositSettingsUC
import com.meldalor.paymentsettings.impl.fon.ui.util.DepositSettingsViewModelUtil

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

import kotlin.collections.plus

/**
 * Interaction members come from an instance the use case creates with the scope provider, and
 * footer members come from the footer delegate, so this class only wires their streams to
 * LiveData.
 */
class DepositSettingsViewModel(
    schedulersProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    private val useCase: IDepositSettingsUC,
    private val routerEventProducer: IDepositSettingsRouterEventProducer,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val appFeatures: IAppFeatures,
    private val appMetaInfo: IAppMetaInfo,
    private val footerVMDelegate: IFooterVMDelegate,
) : BaseViewModel(scopesProvider, schedulersProvider),
    IDepositSettingsViewModel,
    IDepositSettingsUC.Interaction by useCase.createInteraction(scopesProvider),
    IFooterVMDelegate by footerVMDelegate {

    override val tabs: MutableLiveData<List<DepositSettingsTab>> = MutableLiveData()
    override val cardWalletItems: MutableLiveData<List<IViewObject>> = MutableLiveData()
    override val receiptItems: MutableLiveData<List<IViewObject>> = MutableLiveData()
    /**
     * Not stored here; each read returns the use case's own LiveData.
     */
    override val errorDialogMessage: LiveData<IErrorData>
        get() = useCase.errorDialogMessage
    override val globalLoadingVisibility: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        setScreen(ScreenKind.PAYMENTS_SETTINGS)

        handleUiEvent(InternalDepositSettingsUiEvent.LoadData)

        // combineLatest waits until both streams have emitted once, so no card items are posted
        // before a footer state is known; afterwards a change in either stream re-runs the whole
        // mapping.
        Observable.combineLatest(
            useCase.rxCardWalletState,
            rxFooterState
        ) { cardWalletState, footerState ->
            DepositSettingsViewModelUtil.map(
                appMetaInfo,
                cardWalletState,
                sponsorLogoProvider,
                favouriteTeamFlagLoaderProvider,
                appFeatures,
            ).let {
                // The footer is appended only to a non-empty list, so it never shows alone. For
                // example, two mapped items with an enabled footer give three items, while zero
                // items stay empty.
                if (it.isEmpty()) {
                    it
                } else {
                    when (footerState) {
                        is FooterState.Enabled -> it + footerState.toVoWithTopDivider()
                        is FooterState.Disabled -> it
                    }
                }

            }
        }.subscribe {
            // postValue accepts values from any thread; several posts made before the main thread
            // runs deliver only the last one.
            cardWalletItems.postValue(it)
        }.addTo(scopesProvider.onClearDisposables)

        useCase.rxReceiptChannelState.map {
            DepositSettingsViewModelUtil.map(it, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, appMetaInfo.appVariant)
        }.subscribe {
            receiptItems.postValue(it)
        }.addTo(scopesProvider.onClearDisposables)

        // Repeated equal flags are dropped, so observers see only changes between shown and
        // hidden.
        useCase.rxGlobalLoadingVisibility.distinctUntilChanged().subscribe { visible ->
            globalLoadingVisibility.postValue(visible)
        }.addTo(scopesProvider.onClearDisposables)

        // The list holds RECEIPTS only when the receipt settings feature is on and is empty
        // otherwise; no other tab is added here.
        tabs.postValue(
            listOfNotNull(
                DepositSettingsTab.RECEIPTS.takeIf {
                    appFeatures.paymentSettings.withReceiptSettings
                }
            )
        )
    }

    override fun onNewCardWalletClicked() {
        routerEventProducer.acceptRoutingEvent(DepositSettingsRoutingEvent.ShowNewCardWalletScreen)
    }

    /**
     * Auth clicks emit a GoBack routing event rather than opening any screen.
     */
    override fun onAuthClicked() {
        routerEventProducer.acceptRoutingEvent(DepositSettingsRoutingEvent.GoBack)
    }

}
