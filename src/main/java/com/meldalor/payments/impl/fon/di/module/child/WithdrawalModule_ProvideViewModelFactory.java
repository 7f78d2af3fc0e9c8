/*
 * Builds the withdrawal screen's view model by collecting its fragment and twenty-seven other
 * dependencies from their providers and handing them to WithdrawalModule.provideViewModel. The
 * constructor and create only store the module and the providers, so nothing is resolved until
 * get() runs. get() pulls one value from each provider in the listed order and passes them to the
 * static provideViewModel. That method calls the module and refuses a null result. Callers that
 * already hold resolved values can call provideViewModel directly and skip the providers.
 */
package com.meldalor.payments.impl.fon.di.module.child;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyProgressesUC;
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyWithdrawalBlockersUC;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository;
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFacilitiesUC;
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFormUC;
import com.meldalor.payments.commons.domain.usecase.PaymentProblemStateFromContentUC;
import com.meldalor.payments.commons.ui.routing.IPaymentRouter;
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator;
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator;
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment;
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IWithdrawalViewModel;
import com.meldalor.paymentsettings.api.ui.usecase.IAddCardEventUC;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController;
import com.meldalor.restrictions.api.fon.domain.controller.IVerificationRestrictionProblemStateCreator;
import com.meldalor.tickets.api.domain.usecase.IIdentTicketUC;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so every injection site asking for IWithdrawalViewModel receives
 * whatever get() returns; this class keeps no result between calls and does no caching of its own.
 */
public final class WithdrawalModule_ProvideViewModelFactory implements Factory<IWithdrawalViewModel> {
  /**
   * Module instance whose provideViewModel builds the result; it is not checked here, so a null
   * module only surfaces as a NullPointerException on the first get().
   */
  private final WithdrawalModule module;

  /**
   * Resolved again on every get(), so the view model receives whichever WithdrawalFragment this
   * provider yields at that moment.
   */
  private final Provider<WithdrawalFragment> fragmentProvider;

  private final Provider<IPaymentRouter> routerProvider;

  private final Provider<IPaymentDataAccumulator> dataAccumulatorProvider;

  private final Provider<IPaymentCommunicator> paymentCommunicatorProvider;

  private final Provider<IWithdrawalFacilitiesUC> withdrawalFacilitiesUCProvider;

  private final Provider<ILoyaltyWithdrawalBlockersUC> loyaltyWithdrawalBlockersUCProvider;

  private final Provider<IWithdrawalFormUC> withdrawalFormUCProvider;

  /**
   * Holds the concrete PaymentProblemStateFromContentUC rather than an interface; its value fills
   * the eighth argument slot of the module method.
   */
  private final Provider<PaymentProblemStateFromContentUC> withdrawalProblemStateFromContentUCProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<IRestrictionsController.Watcher> restrictionWatcherProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  /**
   * Unlike its neighbours, this field's name has no extra suffix for the wrapper: calling
   * sponsorLogoProvider.get() yields the ISponsorLogoProvider itself, not another Provider.
   */
  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IVerificationRestrictionProblemStateCreator> verificationRestrictionProblemStateCreatorProvider;

  private final Provider<IIdentTicketUC> identTicketUCProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IProfileSettingsController> profileSettingsControllerProvider;

  private final Provider<IAddCardEventUC> addCardEventUCProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ILoyaltyProgressesUC> loyaltyProgressesUCProvider;

  /**
   * Last dependency in the chain; a new dependency must be added at the same position in the
   * fields, constructor, create, get and provideViewModel, because all five pass values purely by
   * position.
   */
  private final Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider;

  /**
   * Stores each provider without calling it or checking it for null, so building the factory is
   * cheap and cannot fail on a missing dependency; resolution waits until get().
   */
  public WithdrawalModule_ProvideViewModelFactory(WithdrawalModule module,
      Provider<WithdrawalFragment> fragmentProvider, Provider<IPaymentRouter> routerProvider,
      Provider<IPaymentDataAccumulator> dataAccumulatorProvider,
      Provider<IPaymentCommunicator> paymentCommunicatorProvider,
      Provider<IWithdrawalFacilitiesUC> withdrawalFacilitiesUCProvider,
      Provider<ILoyaltyWithdrawalBlockersUC> loyaltyWithdrawalBlockersUCProvider,
      Provider<IWithdrawalFormUC> withdrawalFormUCProvider,
      Provider<PaymentProblemStateFromContentUC> withdrawalProblemStateFromContentUCProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IRestrictionsController.Watcher> restrictionWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IVerificationRestrictionProblemStateCreator> verificationRestrictionProblemStateCreatorProvider,
      Provider<IIdentTicketUC> identTicketUCProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IAddCardEventUC> addCardEventUCProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILoyaltyProgressesUC> loyaltyProgressesUCProvider,
      Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.routerProvider = routerProvider;
    this.dataAccumulatorProvider = dataAccumulatorProvider;
    this.paymentCommunicatorProvider = paymentCommunicatorProvider;
    this.withdrawalFacilitiesUCProvider = withdrawalFacilitiesUCProvider;
    this.loyaltyWithdrawalBlockersUCProvider = loyaltyWithdrawalBlockersUCProvider;
    this.withdrawalFormUCProvider = withdrawalFormUCProvider;
    this.withdrawalProblemStateFromContentUCProvider = withdrawalProblemStateFromContentUCProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.restrictionWatcherProvider = restrictionWatcherProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.verificationRestrictionProblemStateCreatorProvider = verificationRestrictionProblemStateCreatorProvider;
    this.identTicketUCProvider = identTicketUCProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.profileSettingsControllerProvider = profileSettingsControllerProvider;
    this.addCardEventUCProvider = addCardEventUCProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.loyaltyProgressesUCProvider = loyaltyProgressesUCProvider;
    this.zalvovikEndpointAvailabilityRepositoryProvider = zalvovikEndpointAvailabilityRepositoryProvider;
  }

  /**
   * Each call asks every provider again and calls the module again; whether that produces a fresh
   * or a shared view model depends on those providers and the module, not on this class.
   */
  @Override
  public IWithdrawalViewModel get() {
    // Java evaluates arguments left to right, so providers are asked in the listed order, and an
    // exception from one stops the later ones from being called at all. Every parameter type is
    // distinct, so passing values in the wrong order fails to compile instead of silently mixing
    // up dependencies.
    return provideViewModel(module, fragmentProvider.get(), routerProvider.get(), dataAccumulatorProvider.get(), paymentCommunicatorProvider.get(), withdrawalFacilitiesUCProvider.get(), loyaltyWithdrawalBlockersUCProvider.get(), withdrawalFormUCProvider.get(), withdrawalProblemStateFromContentUCProvider.get(), profileWatcherProvider.get(), restrictionWatcherProvider.get(), currencyFormatterProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get(), scopesProvider.get(), schedulersProvider.get(), verificationRestrictionProblemStateCreatorProvider.get(), identTicketUCProvider.get(), contentRepositoryProvider.get(), localeManagerProvider.get(), appMetaInfoProvider.get(), sessionWatcherProvider.get(), intentHandlerProvider.get(), profileSettingsControllerProvider.get(), addCardEventUCProvider.get(), footerVMDelegateProvider.get(), appFeaturesProvider.get(), loyaltyProgressesUCProvider.get(), zalvovikEndpointAvailabilityRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same arguments in the same order; it does no
   * work beyond creating the factory, so no provider is touched yet.
   */
  public static WithdrawalModule_ProvideViewModelFactory create(WithdrawalModule module,
      Provider<WithdrawalFragment> fragmentProvider, Provider<IPaymentRouter> routerProvider,
      Provider<IPaymentDataAccumulator> dataAccumulatorProvider,
      Provider<IPaymentCommunicator> paymentCommunicatorProvider,
      Provider<IWithdrawalFacilitiesUC> withdrawalFacilitiesUCProvider,
      Provider<ILoyaltyWithdrawalBlockersUC> loyaltyWithdrawalBlockersUCProvider,
      Provider<IWithdrawalFormUC> withdrawalFormUCProvider,
      Provider<PaymentProblemStateFromContentUC> withdrawalProblemStateFromContentUCProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IRestrictionsController.Watcher> restrictionWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IVerificationRestrictionProblemStateCreator> verificationRestrictionProblemStateCreatorProvider,
      Provider<IIdentTicketUC> identTicketUCProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IAddCardEventUC> addCardEventUCProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILoyaltyProgressesUC> loyaltyProgressesUCProvider,
      Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider) {
    return new WithdrawalModule_ProvideViewModelFactory(module, fragmentProvider, routerProvider, dataAccumulatorProvider, paymentCommunicatorProvider, withdrawalFacilitiesUCProvider, loyaltyWithdrawalBlockersUCProvider, withdrawalFormUCProvider, withdrawalProblemStateFromContentUCProvider, profileWatcherProvider, restrictionWatcherProvider, currencyFormatterProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, scopesProvider, schedulersProvider, verificationRestrictionProblemStateCreatorProvider, identTicketUCProvider, contentRepositoryProvider, localeManagerProvider, appMetaInfoProvider, sessionWatcherProvider, intentHandlerProvider, profileSettingsControllerProvider, addCardEventUCProvider, footerVMDelegateProvider, appFeaturesProvider, loyaltyProgressesUCProvider, zalvovikEndpointAvailabilityRepositoryProvider);
  }

  /**
   * Lets code that already holds resolved dependencies build the view model without providers,
   * while keeping the same null check that get() relies on.
   */
  public static IWithdrawalViewModel provideViewModel(WithdrawalModule instance,
      WithdrawalFragment fragment, IPaymentRouter router, IPaymentDataAccumulator dataAccumulator,
      IPaymentCommunicator paymentCommunicator, IWithdrawalFacilitiesUC withdrawalFacilitiesUC,
      ILoyaltyWithdrawalBlockersUC loyaltyWithdrawalBlockersUC,
      IWithdrawalFormUC withdrawalFormUC,
      PaymentProblemStateFromContentUC withdrawalProblemStateFromContentUC,
      IProfileController.Watcher profileWatcher,
      IRestrictionsController.Watcher restrictionWatcher, ICurrencyFormatter currencyFormatter,
      ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider, IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider,
      IVerificationRestrictionProblemStateCreator verificationRestrictionProblemStateCreator,
      IIdentTicketUC identTicketUC, IContentRepositoryRx contentRepository,
      ILocaleManager localeManager, IAppMetaInfo appMetaInfo,
      ISessionController.Watcher sessionWatcher, IIntentHandler intentHandler,
      IProfileSettingsController profileSettingsController,
      IAddCardEventUC addCardEventUC, IFooterVMDelegate footerVMDelegate,
      IAppFeatures appFeatures, ILoyaltyProgressesUC loyaltyProgressesUC,
      IZalvovikEndpointAvailabilityRepository zalvovikEndpointAvailabilityRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get() never hands null to an injection site; a null instance fails earlier, when
    // provideViewModel is invoked on it.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(fragment, router, dataAccumulator, paymentCommunicator, withdrawalFacilitiesUC, loyaltyWithdrawalBlockersUC, withdrawalFormUC, withdrawalProblemStateFromContentUC, profileWatcher, restrictionWatcher, currencyFormatter, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, scopesProvider, schedulersProvider, verificationRestrictionProblemStateCreator, identTicketUC, contentRepository, localeManager, appMetaInfo, sessionWatcher, intentHandler, profileSettingsController, addCardEventUC, footerVMDelegate, appFeatures, loyaltyProgressesUC, zalvovikEndpointAvailabilityRepository));
  }
}
