/*
 * Builds the withdrawal screen's view model for Dagger. It collects the view model's many
 * collaborators as parameters of one provider method and passes them to a ViewModel factory tied
 * to the fragment. The fragment supplies both the ViewModel store and the payload, and the payment
 * data accumulator contributes only its withdrawal part. Every other dependency is passed through
 * unchanged, so the graph that installs this module must bind each parameter type, including the
 * three named qualifiers.
 */
package com.meldalor.payments.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyProgressesUC
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyWithdrawalBlockersUC
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFacilitiesUC
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFormUC
import com.meldalor.payments.commons.domain.usecase.PaymentProblemStateFromContentUC
import com.meldalor.payments.commons.ui.routing.IPaymentRouter
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IWithdrawalViewModel
import com.meldalor.payments.impl.fon.ui.viewmodel.child.WithdrawalViewModel
import com.meldalor.paymentsettings.api.ui.usecase.IAddCardEventUC
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import com.meldalor.restrictions.api.fon.domain.controller.IVerificationRestrictionProblemStateCreator
import com.meldalor.tickets.api.domain.usecase.IIdentTicketUC

import dagger.Module
import dagger.Provides

import javax.inject.Named

/**
 * Holds no state and takes no constructor arguments. Its single provider method is the only
 * binding it adds, and it exposes the view model through the IWithdrawalViewModel interface.
 */
@Module
class WithdrawalModule {

    /**
     * The method has no scope annotation, so Dagger calls it each time an IWithdrawalViewModel is
     * injected. The ViewModel store still returns the same instance for the same fragment. Each
     * Named parameter must match a qualifier on a binding elsewhere in the graph; otherwise Dagger
     * looks for an unqualified binding of that type and the graph fails to compile.
     */
    @Provides
    fun provideViewModel(
        fragment: WithdrawalFragment,
        router: IPaymentRouter,
        dataAccumulator: IPaymentDataAccumulator,
        paymentCommunicator: IPaymentCommunicator,
        withdrawalFacilitiesUC: IWithdrawalFacilitiesUC,
        loyaltyWithdrawalBlockersUC: ILoyaltyWithdrawalBlockersUC,
        withdrawalFormUC: IWithdrawalFormUC,
        @Named("withdrawal_fragment") withdrawalProblemStateFromContentUC: PaymentProblemStateFromContentUC,
        profileWatcher: IProfileController.Watcher,
        restrictionWatcher: IRestrictionsController.Watcher,
        currencyFormatter: ICurrencyFormatter,
        sponsorLogoProvider: ISponsorLogoProvider,
        favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
        @Named("child_fragment_scopes_provider") scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider,
        verificationRestrictionProblemStateCreator: IVerificationRestrictionProblemStateCreator,
        identTicketUC: IIdentTicketUC,
        contentRepository: IContentRepositoryRx,
        localeManager: ILocaleManager,
        appMetaInfo: IAppMetaInfo,
        sessionWatcher: ISessionController.Watcher,
        intentHandler: IIntentHandler,
        profileSettingsController: IProfileSettingsController,
        addCardEventUC: IAddCardEventUC,
        @Named("child_fragment_footer_provider")
        footerVMDelegate: IFooterVMDelegate,
        appFeatures: IAppFeatures,
        loyaltyProgressesUC: ILoyaltyProgressesUC,
        zalvovikEndpointAvailabilityRepository: IZalvovikEndpointAvailabilityRepository
    ): IWithdrawalViewModel {
        // The store belongs to the fragment, so the view model survives configuration changes and
        // is cleared with the fragment. The factory lambda runs only when the store holds no
        // WithdrawalViewModel yet. On later lookups the existing instance is returned and the
        // dependencies injected into this call go unused.
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(SimpleViewModelFactory.Provider(WithdrawalViewModel::class.java) {
                // Arguments are positional and follow the WithdrawalViewModel constructor, not
                // this method's parameter order: sponsorLogoProvider comes before
                // currencyFormatter, and scopesProvider and schedulersProvider come last. Because
                // construction happens only on the first lookup, fragment.payload is read once and
                // later payload changes do not reach an existing instance.
                WithdrawalViewModel(
                    fragment.payload,
                    router,
                    dataAccumulator.withdrawal,
                    paymentCommunicator,
                    withdrawalFacilitiesUC,
                    loyaltyWithdrawalBlockersUC,
                    withdrawalFormUC,
                    withdrawalProblemStateFromContentUC,
                    profileWatcher,
                    restrictionWatcher,
                    sponsorLogoProvider,
                    favouriteTeamFlagLoaderProvider,
                    currencyFormatter,
                    verificationRestrictionProblemStateCreator,
                    identTicketUC,
                    contentRepository,
                    localeManager,
                    appMetaInfo,
                    sessionWatcher,
                    intentHandler,
                    profileSettingsController,
                    addCardEventUC,
                    footerVMDelegate,
                    appFeatures,
                    loyaltyProgressesUC,
                    zalvovikEndpointAvailabilityRepository,
                    scopesProvider,
                    schedulersProvider
                )
            })
        ).get(WithdrawalViewModel::class.java)
    }
}
