/*
 * Builds ControllersCoordinator objects from nineteen dependencies, each held as a javax.inject
 * Provider. The constructor, or the static create, stores the providers. Each get() asks every
 * provider for its value in field order and hands the nineteen results to newInstance, which
 * passes them in the same order to the ControllersCoordinator constructor. newInstance can also be
 * called on its own when the dependencies already exist, which skips the providers. The fields
 * never change after construction, so one factory can serve any number of get() calls.
 */
package com.meldalor.data.controller;

import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository;
import com.meldalor.betting.api.domain.controller.IBetPreferencesController;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.client.api.domain.IClientController;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;
import com.meldalor.core.self.api.domain.IScopeSettingsRepository;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.factorscatalog.IFactorsCatalogRepository;
import com.meldalor.core.version.api.domain.IVersionsRepositoryRx;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.SyncFavoriteTeamsUC;
import com.meldalor.ident.api.domain.controller.IVerificationStatusExtractor;
import com.meldalor.operations.api.domain.repository.IOperationsRepository;
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider;
import com.meldalor.restrictions.api.domain.agent.IRestrictionsUpdateAgent;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController;
import com.meldalor.subscription.api.network.ISubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Dagger's Factory makes this object a Provider of ControllersCoordinator, so it can
 * be passed wherever such a Provider is expected.
 */
public final class ControllersCoordinator_Factory implements Factory<ControllersCoordinator> {
  /**
   * Every field holds a provider rather than the dependency itself, so nothing is fetched until
   * get() runs. Whether two get() calls receive the same dependency object depends on the provider
   * that was supplied, not on this class.
   */
  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<IClientController> clientControllerProvider;

  private final Provider<ISessionController> sessionControllerProvider;

  private final Provider<IProfileController> profileControllerProvider;

  private final Provider<IProfileSettingsController> profileSettingsControllerProvider;

  private final Provider<IRestrictionsController> restrictionsControllerProvider;

  private final Provider<IBetPreferencesController> betPreferencesControllerProvider;

  private final Provider<IPinCodeProvider> pinCodeProvider;

  private final Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider;

  private final Provider<IVersionsRepositoryRx> versionsRepositoryProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IRestrictionsUpdateAgent> restrictionsUpdateAgentProvider;

  /**
   * The three wildcards let any parameterisation of the extractor be supplied, and newInstance
   * forwards it with those wildcards unchanged.
   */
  private final Provider<IVerificationStatusExtractor<?, ?, ?>> verificationStatusExtractorProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<SyncFavoriteTeamsUC> syncFavoriteTeamsUCProvider;

  private final Provider<IFactorsCatalogRepository> factorsCatalogRepositoryProvider;

  /**
   * The name ends in Provider twice over: this is a javax.inject Provider whose get() yields an
   * ISchedulerProvider, and get() forwards that ISchedulerProvider to newInstance.
   */
  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IOperationsRepository> operationsRepositoryProvider;

  private final Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider;

  /**
   * The constructor checks no argument, so a null provider is accepted here and fails only later,
   * with a NullPointerException, when get() calls it.
   */
  public ControllersCoordinator_Factory(
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IClientController> clientControllerProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<IProfileController> profileControllerProvider,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IRestrictionsController> restrictionsControllerProvider,
      Provider<IBetPreferencesController> betPreferencesControllerProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider,
      Provider<IVersionsRepositoryRx> versionsRepositoryProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IRestrictionsUpdateAgent> restrictionsUpdateAgentProvider,
      Provider<IVerificationStatusExtractor<?, ?, ?>> verificationStatusExtractorProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<SyncFavoriteTeamsUC> syncFavoriteTeamsUCProvider,
      Provider<IFactorsCatalogRepository> factorsCatalogRepositoryProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IOperationsRepository> operationsRepositoryProvider,
      Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider) {
    // These are plain assignments to final fields, so their order has no effect. Once the
    // constructor returns, the factory's state is fixed.
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.clientControllerProvider = clientControllerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.profileControllerProvider = profileControllerProvider;
    this.profileSettingsControllerProvider = profileSettingsControllerProvider;
    this.restrictionsControllerProvider = restrictionsControllerProvider;
    this.betPreferencesControllerProvider = betPreferencesControllerProvider;
    this.pinCodeProvider = pinCodeProvider;
    this.scopeSettingsRepositoryProvider = scopeSettingsRepositoryProvider;
    this.versionsRepositoryProvider = versionsRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.restrictionsUpdateAgentProvider = restrictionsUpdateAgentProvider;
    this.verificationStatusExtractorProvider = verificationStatusExtractorProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.syncFavoriteTeamsUCProvider = syncFavoriteTeamsUCProvider;
    this.factorsCatalogRepositoryProvider = factorsCatalogRepositoryProvider;
    this.schedulersProvider = schedulersProvider;
    this.operationsRepositoryProvider = operationsRepositoryProvider;
    this.bettingHistoryRepositoryProvider = bettingHistoryRepositoryProvider;
  }

  /**
   * Each call builds a new ControllersCoordinator, because nothing here keeps the previous result.
   * Any sharing of the coordinator itself has to come from whatever wraps this factory.
   */
  @Override
  public ControllersCoordinator get() {
    // Java evaluates arguments left to right, so the providers are queried in the order written.
    // If one of them throws, the providers after it are never asked and no coordinator is created.
    return newInstance(subscriptionRepositoryProvider.get(), clientControllerProvider.get(), sessionControllerProvider.get(), profileControllerProvider.get(), profileSettingsControllerProvider.get(), restrictionsControllerProvider.get(), betPreferencesControllerProvider.get(), pinCodeProvider.get(), scopeSettingsRepositoryProvider.get(), versionsRepositoryProvider.get(), contentRepositoryProvider.get(), restrictionsUpdateAgentProvider.get(), verificationStatusExtractorProvider.get(), localeManagerProvider.get(), syncFavoriteTeamsUCProvider.get(), factorsCatalogRepositoryProvider.get(), schedulersProvider.get(), operationsRepositoryProvider.get(), bettingHistoryRepositoryProvider.get());
  }

  /**
   * Static shortcut that does exactly what the constructor does. It takes the same nineteen
   * providers in the same order.
   */
  public static ControllersCoordinator_Factory create(
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IClientController> clientControllerProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<IProfileController> profileControllerProvider,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IRestrictionsController> restrictionsControllerProvider,
      Provider<IBetPreferencesController> betPreferencesControllerProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider,
      Provider<IVersionsRepositoryRx> versionsRepositoryProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IRestrictionsUpdateAgent> restrictionsUpdateAgentProvider,
      Provider<IVerificationStatusExtractor<?, ?, ?>> verificationStatusExtractorProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<SyncFavoriteTeamsUC> syncFavoriteTeamsUCProvider,
      Provider<IFactorsCatalogRepository> factorsCatalogRepositoryProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IOperationsRepository> operationsRepositoryProvider,
      Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider) {
    // The providers are passed by position, so they must stay in the order of the constructor's
    // parameters.
    return new ControllersCoordinator_Factory(subscriptionRepositoryProvider, clientControllerProvider, sessionControllerProvider, profileControllerProvider, profileSettingsControllerProvider, restrictionsControllerProvider, betPreferencesControllerProvider, pinCodeProvider, scopeSettingsRepositoryProvider, versionsRepositoryProvider, contentRepositoryProvider, restrictionsUpdateAgentProvider, verificationStatusExtractorProvider, localeManagerProvider, syncFavoriteTeamsUCProvider, factorsCatalogRepositoryProvider, schedulersProvider, operationsRepositoryProvider, bettingHistoryRepositoryProvider);
  }

  /**
   * Takes ready-made dependencies rather than providers. get() calls it after resolving every
   * provider, and other code can call it directly to build a coordinator without any provider.
   */
  public static ControllersCoordinator newInstance(
      ISubscriptionRepository subscriptionRepository, IClientController clientController,
      ISessionController sessionController, IProfileController profileController,
      IProfileSettingsController profileSettingsController,
      IRestrictionsController restrictionsController,
      IBetPreferencesController betPreferencesController, IPinCodeProvider pinCodeProvider,
      IScopeSettingsRepository scopeSettingsRepository, IVersionsRepositoryRx versionsRepository,
      IContentRepositoryRx contentRepository, IRestrictionsUpdateAgent restrictionsUpdateAgent,
      IVerificationStatusExtractor<?, ?, ?> verificationStatusExtractor,
      ILocaleManager localeManager, SyncFavoriteTeamsUC syncFavoriteTeamsUC,
      IFactorsCatalogRepository factorsCatalogRepository, ISchedulerProvider schedulersProvider,
      IOperationsRepository operationsRepository,
      IBettingHistoryRepository bettingHistoryRepository) {
    // Each call returns a new ControllersCoordinator. The arguments follow the order of the
    // constructor's parameters, which is the same order as this method's parameters and as the
    // fields.
    return new ControllersCoordinator(subscriptionRepository, clientController, sessionController, profileController, profileSettingsController, restrictionsController, betPreferencesController, pinCodeProvider, scopeSettingsRepository, versionsRepository, contentRepository, restrictionsUpdateAgent, verificationStatusExtractor, localeManager, syncFavoriteTeamsUC, factorsCatalogRepository, schedulersProvider, operationsRepository, bettingHistoryRepository);
  }
}
