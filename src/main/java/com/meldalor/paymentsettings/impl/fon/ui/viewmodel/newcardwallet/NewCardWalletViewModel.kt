/*
 * Drives the new-card wallet screen by merging the use case's state stream with the footer state
 * into the single LiveData the screen observes. At startup it sets the screen kind, asks for data
 * to load, and subscribes to a combineLatest of the state and footer streams that appends the
 * footer item to non-empty forms. openWebRedirect and openForm post to the same LiveData directly,
 * so whichever source posts last decides what is shown. Subscriptions are added to
 * scopesProvider.onClearDisposables, and openForm swaps out its own footer subscription on each
 * call.
 */
package com.meldalor.paymentsettings.impl.fon.ui.viewmodel.newcardwallet

import androidx.lifecycle.MutableLiveData

import com.solrerix.ui.footer.api.FooterState
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.payments.commons.domain.model.DepositForm
import com.meldalor.payments.commons.ui.vo.DepositFormStateVO
import com.meldalor.payments.impl.fon.ui.mapper.DepositMapper
import com.meldalor.paymentsettings.commons.domain.newcardwallet.event.InternalNewCardWalletUiEvent
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardWalletState
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouterEventProducer
import com.meldalor.paymentsettings.commons.ui.usecase.INewCardWalletUC

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo

/**
 * Interaction members forward to one object built at construction by
 * newCardWalletUC.createInteraction(scopesProvider). Router and footer members forward to the
 * injected routerEventProducer and footerVMDelegate.
 */
internal class NewCardWalletViewModel(
    schedulersProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    newCardWalletUC: INewCardWalletUC,
    private val routerEventProducer: IDepositSettingsRouterEventProducer,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val appMetaInfo: IAppMetaInfo,
    private val currencyFormatter: ICurrencyFormatter,
    private val footerVMDelegate: IFooterVMDelegate,
    private val appFeatures: IAppFeatures,
) : BaseViewModel(scopesProvider, schedulersProvider),
    INewCardWalletViewModel,
    INewCardWalletUC.Interaction by newCardWalletUC.createInteraction(scopesProvider),
    IDepositSettingsRouterEventProducer by routerEventProducer,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * Starts as Loading so observers have a value before any stream emits. Every write uses
     * postValue, so if several posts happen before the main thread runs, only the latest is
     * delivered.
     */
    override val newCardWalletState = MutableLiveData<NewCardWalletState>(NewCardWalletState.Loading)

    /**
     * Keeps openForm's current footer subscription so the next call can remove it from the
     * composite. It is null until openForm first runs.
     */
    private var formFooterDisposable: Disposable? = null

    init {
        setScreen(ScreenKind.NEW_CARD_WALLET)
        handleUiEvent(InternalNewCardWalletUiEvent.LoadData)

        // combineLatest emits nothing until both the state stream and rxFooterState have emitted.
        // After that it re-emits on every change of either, so toggling the footer rebuilds the
        // current form state.
        Observable
            .combineLatest(
                newCardWalletUC.rxNewCardWalletState,
                rxFooterState,
                BiFunction { state, footerState ->
                    return@BiFunction when (state) {
                        is NewCardWalletState.Form if state.form.formState.isNotEmpty() -> {
                            // Only non-empty forms get a footer. For example, a form of 3 items
                            // with an Enabled footer becomes 4 items with the footer VO last,
                            // while Disabled leaves the 3 items as they are. Other states pass
                            // through unchanged.
                            when (footerState) {
                                is FooterState.Enabled -> {
                                    // copy and plus build new objects, so the upstream state is
                                    // left as it was. A later footer change therefore starts again
                                    // from the original 3 items, not from 4.
                                    state.copy(
                                        form = state.form.copy(
                                            formState = state.form.formState.plus(footerState.toVoWithTopDivider())
                                        )
                                    )
                                }
                                is FooterState.Disabled -> state
                            }
                        }

                        else -> state
                    }
                }
            )
            .subscribe { state ->
                newCardWalletState.postValue(state)
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun openWebRedirect(url: String) {
        // Replaces whatever is shown, including a form, until another source posts. The combined
        // stream overwrites it on its next emission.
        newCardWalletState.postValue(NewCardWalletState.Url(url))
    }

    override fun openForm(form: Form) {
        // Each openForm call replaces the previous subscription, which re-maps the form on
        // every footer state change.
        formFooterDisposable?.let { scopesProvider.onClearDisposables.remove(it) }
        // Each footer emission builds a fresh DepositMapper and remaps the whole form. The form is
        // wrapped in DepositForm.Data with its four leading fields null, and favSums is fixed to a
        // single sum of 100.
        formFooterDisposable = rxFooterState
            .map { footerState ->
                var orderVos = DepositMapper(currencyFormatter, appFeatures)
                    .mapForm(
                        form = DepositForm.Data(null, null, null, null, form).wrapIntoResource(),
                        sponsorLogoProvider = sponsorLogoProvider,
                        favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider,
                        appVariant = appMetaInfo.appVariant,
                        depositFrom = ProductAnalyticEvent.DepositFrom.unknown,
                        offerId = null,
                        offerState = null,
                        favSums = listOf(100.toBigDecimal()),
                        inputValue = null
                    )
                // An empty mapping gets no footer, which matches the empty-form rule in init.
                if (orderVos.isNotEmpty()) {
                    orderVos = when (footerState) {
                        is FooterState.Enabled -> {
                            orderVos.plus(footerState.toVoWithTopDivider())
                        }
                        is FooterState.Disabled -> orderVos
                    }
                }

                orderVos
            }
            .subscribe { vos ->
                newCardWalletState.postValue(
                    NewCardWalletState.Form(
                        DepositFormStateVO(vos, null)
                    )
                )
            }
            .addTo(scopesProvider.onClearDisposables)

        // Posts the mapped form without the footer right away. When the subscription above emits,
        // its value with the footer replaces this one. Because postValue keeps only the latest
        // pending value, the screen may never see this footer-less version.
        newCardWalletState.postValue(
            NewCardWalletState.Form(
                DepositFormStateVO(
                    DepositMapper(currencyFormatter, appFeatures).mapForm(
                        form = DepositForm.Data(null, null, null, null, form).wrapIntoResource(),
                        sponsorLogoProvider = sponsorLogoProvider,
                        favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider,
                        appVariant = appMetaInfo.appVariant,
                        depositFrom = ProductAnalyticEvent.DepositFrom.unknown,
                        offerId = null,
                        offerState = null,
                        favSums = listOf(100.toBigDecimal()),
                        inputValue = null
                    ),
                    null
                )
            )
        )
    }
}
