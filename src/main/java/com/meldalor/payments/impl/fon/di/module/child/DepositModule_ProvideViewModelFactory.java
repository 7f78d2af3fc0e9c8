/*
 * Builds the deposit screen's IDepositViewModel by handing 32 dependencies to
 * DepositModule.provideViewModel, starting with the DepositFragment and ending with
 * IZalvovikEndpointAvailabilityRepository. The class stores the module plus one Provider per
 * dependency, and nothing is resolved until get(). get() calls every provider in turn and forwards
 * the results to the static provideViewModel, where a null result from the module is rejected.
 * Three inputs, IDepositFacilitiesUC, IDepositFormUC and PaymentProblemStateFromContentUC, are the
 * types that the other factories in this package produce. When those factories back the matching
 * providers, each use case is built inside this get() before the view model that takes it.
 */
package com.meldalor.payments.impl.fon.di.module.child;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.bonuses.api.domain.IGetOffersUC;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.loyalty.api.domain.usecase.IGetLoyaltyPromoClickUrlUC;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository;
import com.meldalor.payments.commons.domain.repository.IDepositPromoBackOfficeDataSource;
import com.meldalor.payments.commons.domain.usecase.IDepositFacilitiesUC;
import com.meldalor.payments.commons.domain.usecase.IDepositFormUC;
import com.meldalor.payments.commons.domain.usecase.PaymentProblemStateFromContentUC;
import com.meldalor.payments.commons.ui.routing.IPaymentRouter;
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator;
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator;
import com.meldalor.payments.impl.fon.ui.mapper.BonusOfferToDepositOfferMapper;
import com.meldalor.payments.impl.fon.ui.view.child.DepositFragment;
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IDepositViewModel;
import com.meldalor.paymentsettings.api.ui.usecase.IAddCardEventUC;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController;
import com.meldalor.restrictions.api.fon.domain.controller.IVerificationRestrictionProblemStateCreator;
import com.meldalor.tickets.api.domain.usecase.IIdentTicketUC;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Because it is a dagger Factory, an instance is itself a Provider of IDepositViewModel and can be
 * passed to any code that expects one.
 */
public final class DepositModule_ProvideViewModelFactory implements Factory<IDepositViewModel> {
  /**
   * The only dependency kept as a direct reference. The other 32 fields are providers that are
   * queried afresh on each get().
   */
  private final DepositModule module;

  /**
   * Queried first in get(), so this provider must be able to supply a DepositFragment whenever the
   * view model is requested.
   */
  private final Provider<DepositFragment> fragmentProvider;

  private final Provider<IPaymentRouter> routerProvider;

  private final Provider<IPaymentCommunicator> paymentCommunicatorProvider;

  /**
   * Same type that DepositFacilitiesUCModule_ProvidePaymentFacilitiesUCFactory returns. This class
   * accepts any provider of it and does not itself tie the two together.
   */
  private final Provider<IDepositFacilitiesUC> depositFacilitiesUCProvider;

  /**
   * Same type that DepositFormUCModule_ProvideDepositFormUCFactory returns, taken in the same
   * loose way as the facilities use case.
   */
  private final Provider<IDepositFormUC> depositFormUCProvider;

  /**
   * Named for deposits but typed with the shared PaymentProblemStateFromContentUC class, which the
   * problem-state factory in this package returns.
   */
  private final Provider<PaymentProblemStateFromContentUC> depositProblemStateFromContentUCProvider;

  private final Provider<IDepositPromoBackOfficeDataSource> depositPromoDataSourceProvider;

  /**
   * Typed with the nested Watcher of IRestrictionsController rather than the controller itself, so
   * only a watcher instance reaches the view model.
   */
  private final Provider<IRestrictionsController.Watcher> restrictionWatcherProvider;

  private final Provider<IScopesProvider> scopesProvider;

  /**
   * IContentRepositoryRx is also the input the problem-state factory passes to its own module, so
   * both factories draw on the same repository type.
   */
  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  /**
   * Same ISchedulerProvider type that the facilities and form factories take under the singular
   * name schedulerProvider.
   */
  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IPaymentDataAccumulator> paymentDataAccumulatorProvider;

  private final Provider<IVerificationRestrictionProblemStateCreator> verificationRestrictionProblemStateCreatorProvider;

  /**
   * The session, profile-settings and loyalty controllers are handed to the module as they arrive.
   * This factory neither calls them nor subscribes to them.
   */
  private final Provider<ISessionController> sessionControllerProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IGetOffersUC> offersUCProvider;

  private final Provider<IGetLoyaltyPromoClickUrlUC> getLoyaltyPromoClickUrlUCProvider;

  /**
   * Unlike most inputs this is a concrete mapper class rather than an interface, so the provider
   * must yield that class or a subclass of it.
   */
  private final Provider<BonusOfferToDepositOfferMapper> bonusOfferToDepositOfferMapperProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IProfileSettingsController> profileSettingsControllerProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IAddCardEventUC> addCardEventUCProvider;

  private final Provider<IIdentTicketUC> identTicketUCProvider;

  /**
   * IAppFeatures also feeds the facilities and problem-state factories, but not the form factory.
   */
  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ILoyaltyController> loyaltyControllerProvider;

  /**
   * Last in every parameter list here. A new dependency must be added at the same position in the
   * fields, constructor, create(), get() and provideViewModel, because all of them pass values by
   * position.
   */
  private final Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider;

  public DepositModule_ProvideViewModelFactory(DepositModule module,
      Provider<DepositFragment> fragmentProvider, Provider<IPaymentRouter> routerProvider,
      Provider<IPaymentCommunicator> paymentCommunicatorProvider,
      Provider<IDepositFacilitiesUC> depositFacilitiesUCProvider,
      Provider<IDepositFormUC> depositFormUCProvider,
      Provider<PaymentProblemStateFromContentUC> depositProblemStateFromContentUCProvider,
      Provider<IDepositPromoBackOfficeDataSource> depositPromoDataSourceProvider,
      Provider<IRestrictionsController.Watcher> restrictionWatcherProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IPaymentDataAccumulator> paymentDataAccumulatorProvider,
      Provider<IVerificationRestrictionProblemStateCreator> verificationRestrictionProblemStateCreatorProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IGetOffersUC> offersUCProvider,
      Provider<IGetLoyaltyPromoClickUrlUC> getLoyaltyPromoClickUrlUCProvider,
      Provider<BonusOfferToDepositOfferMapper> bonusOfferToDepositOfferMapperProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAddCardEventUC> addCardEventUCProvider,
      Provider<IIdentTicketUC> identTicketUCProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider) {
    // Plain assignments only, with no provider called or null-checked. Building this factory
    // therefore creates none of the 32 dependencies, and a bad provider fails later in get().
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.routerProvider = routerProvider;
    this.paymentCommunicatorProvider = paymentCommunicatorProvider;
    this.depositFacilitiesUCProvider = depositFacilitiesUCProvider;
    this.depositFormUCProvider = depositFormUCProvider;
    this.depositProblemStateFromContentUCProvider = depositProblemStateFromContentUCProvider;
    this.depositPromoDataSourceProvider = depositPromoDataSourceProvider;
    this.restrictionWatcherProvider = restrictionWatcherProvider;
    this.scopesProvider = scopesProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.schedulersProvider = schedulersProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.paymentDataAccumulatorProvider = paymentDataAccumulatorProvider;
    this.verificationRestrictionProblemStateCreatorProvider = verificationRestrictionProblemStateCreatorProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.offersUCProvider = offersUCProvider;
    this.getLoyaltyPromoClickUrlUCProvider = getLoyaltyPromoClickUrlUCProvider;
    this.bonusOfferToDepositOfferMapperProvider = bonusOfferToDepositOfferMapperProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.profileSettingsControllerProvider = profileSettingsControllerProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.addCardEventUCProvider = addCardEventUCProvider;
    this.identTicketUCProvider = identTicketUCProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.loyaltyControllerProvider = loyaltyControllerProvider;
    this.zalvovikEndpointAvailabilityRepositoryProvider = zalvovikEndpointAvailabilityRepositoryProvider;
  }

  /**
   * Implements Provider.get(), so each request for the view model through this factory runs the
   * full resolve-and-build sequence below.
   */
  @Override
  public IDepositViewModel get() {
    // Each call runs the 32 provider get() calls left to right in parameter order, then the module
    // method, and stores nothing. Whether two calls share a dependency instance depends on how
    // each provider behaves, not on this factory. A provider that throws aborts the call before
    // provideViewModel runs.
    return provideViewModel(module, fragmentProvider.get(), routerProvider.get(), paymentCommunicatorProvider.get(), depositFacilitiesUCProvider.get(), depositFormUCProvider.get(), depositProblemStateFromContentUCProvider.get(), depositPromoDataSourceProvider.get(), restrictionWatcherProvider.get(), scopesProvider.get(), contentRepositoryProvider.get(), schedulersProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get(), paymentDataAccumulatorProvider.get(), verificationRestrictionProblemStateCreatorProvider.get(), sessionControllerProvider.get(), localeManagerProvider.get(), appMetaInfoProvider.get(), deviceInfoProvider.get(), analyticsControllerProvider.get(), offersUCProvider.get(), getLoyaltyPromoClickUrlUCProvider.get(), bonusOfferToDepositOfferMapperProvider.get(), currencyFormatterProvider.get(), profileSettingsControllerProvider.get(), intentHandlerProvider.get(), footerVMDelegateProvider.get(), addCardEventUCProvider.get(), identTicketUCProvider.get(), appFeaturesProvider.get(), loyaltyControllerProvider.get(), zalvovikEndpointAvailabilityRepositoryProvider.get());
  }

  public static DepositModule_ProvideViewModelFactory create(DepositModule module,
      Provider<DepositFragment> fragmentProvider, Provider<IPaymentRouter> routerProvider,
      Provider<IPaymentCommunicator> paymentCommunicatorProvider,
      Provider<IDepositFacilitiesUC> depositFacilitiesUCProvider,
      Provider<IDepositFormUC> depositFormUCProvider,
      Provider<PaymentProblemStateFromContentUC> depositProblemStateFromContentUCProvider,
      Provider<IDepositPromoBackOfficeDataSource> depositPromoDataSourceProvider,
      Provider<IRestrictionsController.Watcher> restrictionWatcherProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IPaymentDataAccumulator> paymentDataAccumulatorProvider,
      Provider<IVerificationRestrictionProblemStateCreator> verificationRestrictionProblemStateCreatorProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IGetOffersUC> offersUCProvider,
      Provider<IGetLoyaltyPromoClickUrlUC> getLoyaltyPromoClickUrlUCProvider,
      Provider<BonusOfferToDepositOfferMapper> bonusOfferToDepositOfferMapperProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAddCardEventUC> addCardEventUCProvider,
      Provider<IIdentTicketUC> identTicketUCProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider) {
    // Only forwards to the constructor, so its parameter list must mirror the constructor's
    // exactly.
    return new DepositModule_ProvideViewModelFactory(module, fragmentProvider, routerProvider, paymentCommunicatorProvider, depositFacilitiesUCProvider, depositFormUCProvider, depositProblemStateFromContentUCProvider, depositPromoDataSourceProvider, restrictionWatcherProvider, scopesProvider, contentRepositoryProvider, schedulersProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, paymentDataAccumulatorProvider, verificationRestrictionProblemStateCreatorProvider, sessionControllerProvider, localeManagerProvider, appMetaInfoProvider, deviceInfoProvider, analyticsControllerProvider, offersUCProvider, getLoyaltyPromoClickUrlUCProvider, bonusOfferToDepositOfferMapperProvider, currencyFormatterProvider, profileSettingsControllerProvider, intentHandlerProvider, footerVMDelegateProvider, addCardEventUCProvider, identTicketUCProvider, appFeaturesProvider, loyaltyControllerProvider, zalvovikEndpointAvailabilityRepositoryProvider);
  }

  /**
   * Takes resolved instances rather than providers, so it can be called directly when every
   * dependency is already in hand. get() is just this call preceded by 32 provider lookups.
   */
  public static IDepositViewModel provideViewModel(DepositModule module, DepositFragment fragment,
      IPaymentRouter router, IPaymentCommunicator communicator,
      IDepositFacilitiesUC depositFacilitiesUC, IDepositFormUC depositFormUC,
      PaymentProblemStateFromContentUC depositProblemStateFromContentUC,
      IDepositPromoBackOfficeDataSource depositPromoDataSource,
      IRestrictionsController.Watcher restrictionWatcher, IScopesProvider scopesProvider,
      IContentRepositoryRx contentRepository, ISchedulerProvider schedulersProvider,
      ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider,
      IPaymentDataAccumulator paymentDataAccumulator,
      IVerificationRestrictionProblemStateCreator verificationRestrictionProblemStateCreator,
      ISessionController sessionController, ILocaleManager localeManager, IAppMetaInfo appMetaInfo,
      IDeviceInfo deviceInfo, IAnalyticsController analyticsController, IGetOffersUC offersUC,
      IGetLoyaltyPromoClickUrlUC getLoyaltyPromoClickUrlUC,
      BonusOfferToDepositOfferMapper bonusOfferToDepositOfferMapper,
      ICurrencyFormatter currencyFormatter, IProfileSettingsController profileSettingsController,
      IIntentHandler intentHandler, IFooterVMDelegate footerVMDelegate,
      IAddCardEventUC addCardEventUC, IIdentTicketUC identTicketUC, IAppFeatures appFeatures,
      ILoyaltyController loyaltyController,
      IZalvovikEndpointAvailabilityRepository zalvovikEndpointAvailabilityRepository) {
    // Arguments reach the module in the order they arrive. If provideViewModel returns null,
    // checkNotNullFromProvides throws a NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(fragment, router, communicator, depositFacilitiesUC, depositFormUC, depositProblemStateFromContentUC, depositPromoDataSource, restrictionWatcher, scopesProvider, contentRepository, schedulersProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, paymentDataAccumulator, verificationRestrictionProblemStateCreator, sessionController, localeManager, appMetaInfo, deviceInfo, analyticsController, offersUC, getLoyaltyPromoClickUrlUC, bonusOfferToDepositOfferMapper, currencyFormatter, profileSettingsController, intentHandler, footerVMDelegate, addCardEventUC, identTicketUC, appFeatures, loyaltyController, zalvovikEndpointAvailabilityRepository));
  }
}
