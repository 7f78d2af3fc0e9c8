package com.solrerix.app.di;

import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator;
import com.meldalor.core.commons.data.cash.PaperCacheFactory;
import com.meldalor.core.sportbook.api.factorscatalog.IFactorsCatalogRepository;
import com.meldalor.core.sportbook.commons.network.factorscatalog.FactorsCatalogDataSource;
import com.meldalor.core.sportbook.commons.factorscatalog.FactorsCatalogRepository;
import com.meldalor.core.sportbook.commons.factorscatalog.FactorsCatalogRepositoryMapper;
import com.meldalor.data.controller.ControllersCoordinator_Factory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The controllers coordinator, in the style of Dagger's generated components: made per screen
 * lifecycle it is bound to (the main host, the PIN screens) by its committed factory over the
 * session, profile, restrictions, bet preferences, PIN, versions, content, push subscription,
 * favourite teams and factors catalog parts, and the history repositories it clears on sign-out.
 * Registers the PIN screens' injectors with it.
 */
public final class CoordinatorGraph {
  /** The factors catalog (independent factors, kept by locale and scope market). */
  public final Provider<IFactorsCatalogRepository> factorsCatalogRepositoryProvider;

  public final Provider<IControllersCoordinator> controllersCoordinatorProvider;

  @SuppressWarnings("unchecked")
  CoordinatorGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash,
      FavoriteTeamsGraph favoriteTeams) {
    ProfileGraph profile = app.profileGraph;
    this.factorsCatalogRepositoryProvider = DoubleCheck.provider(() -> new FactorsCatalogRepository(
        new FactorsCatalogDataSource(component.httpClientBuilder(), component.gsonBuilder(),
            app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(),
            app.scopeSettingsRepositoryProvider.get()),
        new PaperCacheFactory(app.clockProvider.get()), new FactorsCatalogRepositoryMapper()));
    this.controllersCoordinatorProvider = (Provider<IControllersCoordinator>) (Provider<?>)
        ControllersCoordinator_Factory.create(splash::subscriptionRepository, profile.clientControllerProvider,
            app.sessionControllerProvider, profile.profileControllerProvider, profile.profileSettingsControllerProvider,
            profile.restrictionsControllerProvider, profile.betPreferencesControllerProvider, app.pinCodeProvider,
            app.scopeSettingsRepositoryProvider, app.loyaltyGraph.versionsRepositoryProvider, splash::contentRepository,
            profile.restrictionsUpdateAgentProvider, profile.anyVerificationStatusExtractorProvider,
            app.localeManagerProvider, favoriteTeams.syncFavoriteTeamsUCProvider, factorsCatalogRepositoryProvider,
            component::schedulerProvider, app.historyGraph.operationsRepositoryProvider,
            app.historyGraph.bettingHistoryRepositoryProvider);
  }
}
