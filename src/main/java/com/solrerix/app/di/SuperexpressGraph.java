package com.solrerix.app.di;

import com.google.gson.GsonBuilder;
import com.meldalor.betting.commons.di.BetPreferencesControllerModule_Companion_ProvidePreferencesConsumerFactory;
import com.meldalor.betting.commons.di.BetPreferencesControllerModule_Companion_ProvidePreferencesUpdaterFactory;
import com.meldalor.betting.commons.di.BetPreferencesControllerModule_Companion_ProvidePreferencesWatcherFactory;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.superexpress.api.domain.usecase.ISuperexpressUC;
import com.meldalor.superexpress.impl.fon.domain.cache.ISuperexpressCache;
import com.meldalor.superexpress.impl.fon.domain.cache.SuperexpressCache_Factory;
import com.meldalor.superexpress.impl.fon.domain.repository.ISuperexpressRepository;
import com.meldalor.superexpress.impl.fon.domain.usecase.ISuperexpressBetUC;
import com.meldalor.superexpress.impl.fon.domain.usecase.SuperexpressBetUC_Factory;
import com.meldalor.superexpress.impl.fon.domain.repository.SuperexpressRepository_Factory;
import com.meldalor.superexpress.impl.fon.domain.usecase.SuperexpressUC_Factory;
import com.meldalor.superexpress.impl.fon.network.ISuperexpressDataSource;
import com.meldalor.superexpress.impl.fon.ui.delegate.BottomSheetSuperexpressBetVMDelegate;
import com.meldalor.superexpress.impl.fon.ui.delegate.BottomSheetSuperexpressBetVMDelegate_Factory;
import com.meldalor.superexpress.impl.fon.ui.mapper.SuperexpressBetStateMapper_Factory;
import com.meldalor.superexpress.impl.fon.ui.viewmodel.SuperexpressContainerViewModel;
import com.meldalor.superexpress.impl.fon.ui.viewmodel.SuperexpressContainerViewModel_Factory;
import com.meldalor.superexpress.impl.fon.network.SuperexpressDataSource_Factory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The superexpress part, written by hand in the style of a Dagger component from the committed
 * factories: the draw's data source (`toto/...` on the clientsapi host), the local picks' cache,
 * the repository and the superexpress use case, all singletons (the use case keeps the latest
 * draw for every screen), the bet sheet's use case over it and its view-model delegate (the
 * tax texts and currency formatter of {@link BetSheetGraph}), and the container screen's view model.
 * Made by {@link ApplicationGraph}.
 */
public final class SuperexpressGraph {
  public final Provider<ISuperexpressDataSource> dataSourceProvider;

  public final Provider<ISuperexpressCache> cacheProvider;

  public final Provider<ISuperexpressRepository> repositoryProvider;

  public final Provider<ISuperexpressUC> superexpressUCProvider;

  /** The bet sheet's use case: a new one (its own picks and stake) for each sheet. */
  public final Provider<ISuperexpressBetUC> betUCProvider;

  private final BettingAppComponent component;

  private final ApplicationGraph app;

  SuperexpressGraph(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider, final BettingAppComponent component, final ApplicationGraph app,
      Provider<ICacheFactory> cacheFactoryProvider) {
    this.component = component;
    this.app = app;
    this.dataSourceProvider = DoubleCheck.provider(SuperexpressDataSource_Factory.create(
        httpClientBuilderProvider, gsonBuilderProvider, app.loadBalancerHolderProvider,
        app.sessionNetworkingProxyProvider, app.clockProvider, app.deviceInfoProvider)::get);
    this.cacheProvider = DoubleCheck.provider(SuperexpressCache_Factory.create(cacheFactoryProvider)::get);
    this.repositoryProvider = DoubleCheck.provider(SuperexpressRepository_Factory.create(
        dataSourceProvider, cacheProvider, app.localeManagerProvider, app.appFeaturesProvider)::get);
    this.superexpressUCProvider = DoubleCheck.provider(SuperexpressUC_Factory.create(
        app.localeManagerProvider, app.appFeaturesProvider, repositoryProvider)::get);
    ProfileGraph profile = app.profileGraph;
    this.betUCProvider = (Provider<ISuperexpressBetUC>) (Provider<?>) SuperexpressBetUC_Factory.create(
        superexpressUCProvider, app.sessionControllerProvider, profile.profileWatcherProvider,
        BetPreferencesControllerModule_Companion_ProvidePreferencesWatcherFactory.create(profile.betPreferencesControllerProvider),
        BetPreferencesControllerModule_Companion_ProvidePreferencesConsumerFactory.create(profile.betPreferencesControllerProvider),
        BetPreferencesControllerModule_Companion_ProvidePreferencesUpdaterFactory.create(profile.betPreferencesControllerProvider));

    component.viewModelFactory().registerWithSavedState(SuperexpressContainerViewModel.class,
        (ViewModelFactory.SavedStateProvider<SuperexpressContainerViewModel>) handle ->
            SuperexpressContainerViewModel_Factory.newInstance(handle, new ScopesProvider(), component.schedulerProvider()));
  }

  /**
   * The bet sheet's delegate for a screen view model: a new bet use case (its own picks and stake),
   * living in that view model's scopes. The bet sheet's graph is made by the component after the
   * application graph, so it is read here, when a screen asks.
   */
  public BottomSheetSuperexpressBetVMDelegate bottomSheetBetVMDelegate(ScopesProvider scopes) {
    BetSheetGraph betSheet = component.betSheetGraph;
    return BottomSheetSuperexpressBetVMDelegate_Factory.create(betUCProvider, app.sessionWatcherProvider,
        betSheet.currencyFormatterProvider, component::schedulerProvider, () -> (IScopesProvider) scopes,
        betSheet.taxInfoStateMapperProvider,
        SuperexpressBetStateMapper_Factory.create(betSheet.currencyFormatterProvider, app.appFeaturesProvider)::get,
        () -> app.processGraph.signUp(scopes), component::appMetaInfo, app.appFeaturesProvider).get();
  }
}
