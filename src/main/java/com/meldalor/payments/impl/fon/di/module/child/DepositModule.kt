/*
 * Supplies the deposit screen's view model to Dagger and ties its lifetime to the DepositFragment,
 * not to the injection graph. The single provider method takes every collaborator the view model
 * needs from the graph and hands them to a factory lambda. It then asks the fragment's ViewModel
 * store for the instance, so the lambda runs only when the store holds no DepositViewModel yet.
 * Callers see the result only as IDepositViewModel. Three collaborators carry @Named qualifiers
 * and resolve only against bindings declared under exactly those strings.
 */
package com.meldalor.payments.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders

import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.bonuses.api.domain.IGetOffersUC
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.loyalty.api.domain.usecase.IGetLoyaltyPromoClickUrlUC
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.domain.repository.IDepositPromoBackOfficeDataSource
import com.meldalor.payments.commons.domain.usecase.IDepositFacilitiesUC
import com.meldalor.payments.commons.domain.usecase.IDepositFormUC
import com.meldalor.payments.commons.domain.usecase.PaymentProblemStateFromContentUC
import com.meldalor.payments.commons.ui.routing.IPaymentRouter
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator
import com.meldalor.payments.impl.fon.ui.mapper.BonusOfferToDepositOfferMapper
import com.meldalor.payments.impl.fon.ui.view.child.DepositFragment
import com.meldalor.payments.impl.fon.ui.viewmodel.child.DepositViewModel
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IDepositViewModel
import com.meldalor.paymentsettings.api.ui.usecase.IAddCardEventUC
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import com.meldalor.restrictions.api.fon.domain.controller.IVerificationRestrictionProblemStateCreator
import com.meldalor.tickets.api.domain.usecase.IIdentTicketUC

import dagger.Module
import dagger.Provides

import javax.inject.Named

/**
 * Declared internal, so only code in the same Kotlin module can reference it directly. It holds no
 * state. The provider method has no scope annotation, so Dagger calls it on every request for the
 * view model; reuse of one instance comes from the fragment's ViewModel store, not from Dagger.
 */
@Module
internal class DepositModule {

    /**
     * ViewModelProviders.of(fragment, factory).get first looks up DepositViewModel in the
     * fragment's store. On the first request the lambda builds it. Later requests, for example
     * after a configuration change recreates the fragment, get the stored instance, and the
     * freshly injected arguments and the current fragment.payload are ignored. Constructor
     * arguments are positional and follow a different order from this parameter list:
     * paymentDataAccumulator is fourth, and depositPromoDataSource comes after restrictionWatcher.
     * A new or moved dependency must match the DepositViewModel constructor, not this signature.
     * Returning IDepositViewModel compiles only because DepositViewModel is its subtype.
     */
    @Provides
    fun provideViewModel(
        fragment: DepositFragment,
        router: IPaymentRouter,
        paymentCommunicator: IPaymentCommunicator,
        depositFacilitiesUC: IDepositFacilitiesUC,
        depositFormUC: IDepositFormUC,
        @Named("deposit_fragment") depositProblemStateFromContentUC: PaymentProblemStateFromContentUC,
        depositPromoDataSource: IDepositPromoBackOfficeDataSource,
        restrictionWatcher: IRestrictionsController.Watcher,
        @Named("child_fragment_scopes_provider") scopesProvider: IScopesProvider,
        contentRepository: IContentRepositoryRx,
        schedulersProvider: ISchedulerProvider,
        sponsorLogoProvider: ISponsorLogoProvider,
        favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
        paymentDataAccumulator: IPaymentDataAccumulator,
        verificationRestrictionProblemStateCreator: IVerificationRestrictionProblemStateCreator,
        sessionController: ISessionController,
        localeManager: ILocaleManager,
        appMetaInfo: IAppMetaInfo,
        deviceInfo: IDeviceInfo,
        analyticsController: IAnalyticsController,
        offersUC: IGetOffersUC,
        getLoyaltyPromoClickUrlUC: IGetLoyaltyPromoClickUrlUC,
        bonusOfferToDepositOfferMapper: BonusOfferToDepositOfferMapper,
        currencyFormatter: ICurrencyFormatter,
        profileSettingsController: IProfileSettingsController,
        intentHandler: IIntentHandler,
        @Named("child_fragment_footer_provider") footerVMDelegate: IFooterVMDelegate,
        addCardEventUC: IAddCardEventUC,
        identTicketUC: IIdentTicketUC,
        appFeatures: IAppFeatures,
        loyaltyController: ILoyaltyController,
        zalvovikEndpointAvailabilityRepository: IZalvovikEndpointAvailabilityRepository
    ): IDepositViewModel =
        ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(DepositViewModel::class.java) { DepositViewModel(
                    fragment.payload,
                    router,
                    paymentCommunicator,
                    paymentDataAccumulator,
                    depositFacilitiesUC,
                    depositFormUC,
                    depositProblemStateFromContentUC,
                    restrictionWatcher,
                    depositPromoDataSource,
                    sessionController,
                    contentRepository,
                    getLoyaltyPromoClickUrlUC,
                    scopesProvider,
                    schedulersProvider,
                    sponsorLogoProvider,
                    favouriteTeamFlagLoaderProvider,
                    verificationRestrictionProblemStateCreator,
                    localeManager,
                    appMetaInfo,
                    deviceInfo,
                    analyticsController,
                    offersUC,
                    bonusOfferToDepositOfferMapper,
                    currencyFormatter,
                    profileSettingsController,
                    intentHandler,
                    addCardEventUC,
                    footerVMDelegate,
                    identTicketUC,
                    appFeatures,
                    loyaltyController,
                    zalvovikEndpointAvailabilityRepository
                ) }
            )
        ).get(DepositViewModel::class.java)
}
