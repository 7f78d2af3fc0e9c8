/*
 * Builds the bonus data chain and hands out its providers. The in-memory bet cache feeds the
 * network data source, and the data source and the promo-code source feed the repository. Every
 * use case reads that repository, and the all-rewards use case also feeds the bonus-rewards one.
 * Six of the eight public providers are wrapped in DoubleCheck, so each resolves to one lazily
 * created instance; the offers and bonus-rewards providers are not wrapped. registerScreens runs
 * on a built graph and reuses the stored clock and scheduler providers and the bonus-rewards
 * provider to build the bonus dialog's view model.
 */
package com.solrerix.app.di;

import com.google.gson.GsonBuilder;
import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx;
import com.meldalor.bonuses.api.domain.IFreeBetsUC;
import com.meldalor.bonuses.api.domain.IFreeSpinsUC;
import com.meldalor.bonuses.api.domain.IGetOffersUC;
import com.meldalor.bonuses.impl.domain.AllRewardsUC_Factory;
import com.meldalor.bonuses.impl.domain.BonusRewardsUC_Factory;
import com.meldalor.bonuses.impl.domain.IAllRewardsUC;
import com.meldalor.bonuses.impl.domain.IBonusRewardsUC;
import com.meldalor.bonuses.impl.domain.FreeBetsUC_Factory;
import com.meldalor.bonuses.impl.domain.FreeSpinsUC_Factory;
import com.meldalor.bonuses.impl.domain.GetOffersUC_Factory;
import com.meldalor.bonuses.impl.domain.repository.BonusesRepositoryRx_Factory;
import com.meldalor.bonuses.impl.local.BonusBetsCache;
import com.meldalor.bonuses.impl.local.IBonusBetsCache;
import com.meldalor.bonuses.impl.network.BonusesDataSourceRx_Factory;
import com.meldalor.bonuses.impl.network.IBonusesDataSourceRx;
import com.meldalor.bonuses.impl.network.IPromoCodesDataSource;
import com.meldalor.bonuses.impl.ui.utils.BonusToVOMapper;
import com.meldalor.bonuses.impl.ui.utils.BonusToVOMapper_Factory;
import com.meldalor.bonuses.impl.ui.view.BonusInfoDialogFragment;
import com.meldalor.bonuses.impl.ui.viewmodel.BonusInfoViewModel;
import com.meldalor.bonuses.impl.ui.viewmodel.BonusInfoViewModel_Factory;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.impl.fon.ui.fragment.BaseBareBottomSheetDialogFragment_MembersInjector;
import com.solrerix.ui.bonuses.impl.main.mapper.TimerMapper_Factory;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * The bonuses data of the singleton graph, in the style of Dagger's generated components: the
 * rewards data source (free bets, bonuses, free spins, offers, bonus activation) with its in-memory
 * cache, the repository on it and the promo-code data source, and the use cases the host, its
 * worker view model and the side menu read (free bets, free spins, offers), and all rewards
 * together with the bonus banners built from them and the loyalty progresses. Registers the bonus
 * dialog's view model and the dialog's injector.
 */
public final class BonusesGraph {

  /**
   * Shared through its DoubleCheck wrapper, so the data source built below and any other reader of
   * this field get the same cache instance.
   */
  public final Provider<IBonusBetsCache> bonusBetsCacheProvider;

  public final Provider<IBonusesDataSourceRx> bonusesDataSourceProvider;

  public final Provider<IBonusesRepositoryRx> bonusesRepositoryProvider;

  public final Provider<IFreeBetsUC> freeBetsUCProvider;

  public final Provider<IFreeSpinsUC> freeSpinsUCProvider;

  public final Provider<IGetOffersUC> getOffersUCProvider;

  public final Provider<IAllRewardsUC> allRewardsUCProvider;

  public final Provider<IBonusRewardsUC> bonusRewardsUCProvider;

  @SuppressWarnings("unchecked")
  private final Provider<IClock> clockProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * Takes only providers, so no bonus object is created here. Each DoubleCheck wrapper calls its
   * factory on the first get() and returns that same instance afterwards.
   */
  public BonusesGraph(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IPromoCodesDataSource> promoCodesDataSourceProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.bonusBetsCacheProvider = DoubleCheck.provider(BonusBetsCache::new);
    // The double cast through Provider<?> is needed because Java generics are invariant: the
    // factory is a Provider of the concrete class, while the field is a Provider of the interface.
    // The cache provider it receives has already been assigned on the line above.
    this.bonusesDataSourceProvider = DoubleCheck.provider((Provider<IBonusesDataSourceRx>) (Provider<?>)
        BonusesDataSourceRx_Factory.create(httpClientBuilderProvider, gsonBuilderProvider,
            loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider,
            bonusBetsCacheProvider));
    // The repository combines the single cached data source with the promo-code source passed in,
    // so every use case below shares one repository and, through it, one data source and one
    // cache.
    this.bonusesRepositoryProvider = DoubleCheck.provider((Provider<IBonusesRepositoryRx>) (Provider<?>)
        BonusesRepositoryRx_Factory.create(bonusesDataSourceProvider, promoCodesDataSourceProvider,
            appFeaturesProvider, schedulerProvider));
    this.freeBetsUCProvider = DoubleCheck.provider(
        (Provider<IFreeBetsUC>) (Provider<?>) FreeBetsUC_Factory.create(bonusesRepositoryProvider));
    this.freeSpinsUCProvider = DoubleCheck.provider((Provider<IFreeSpinsUC>) (Provider<?>)
        FreeSpinsUC_Factory.create(appFeaturesProvider, bonusesRepositoryProvider));
    // Not wrapped in DoubleCheck, so nothing is cached here; each get() goes through the Dagger
    // factory, which builds a new offers use case on the shared repository.
    this.getOffersUCProvider = (Provider<IGetOffersUC>) (Provider<?>)
        GetOffersUC_Factory.create(bonusesRepositoryProvider, appFeaturesProvider);
    // Cached once. It pulls ten providers, several of them (loyalty controller, session watcher,
    // theme manager, app info) from outside the bonuses data.
    this.allRewardsUCProvider = DoubleCheck.provider((Provider<IAllRewardsUC>) (Provider<?>)
        AllRewardsUC_Factory.create(bonusesRepositoryProvider, appFeaturesProvider, promoCodesDataSourceProvider,
            loyaltyControllerProvider, deviceInfoProvider, sessionWatcherProvider, jsonConverterProvider,
            urlFormatterProvider, themeManagerProvider, appMetaInfoProvider));
    // Also unwrapped, so each bonus dialog view model that calls get() below gets its own
    // bonus-rewards use case. All of them sit on the same cached repository and the same
    // all-rewards use case.
    this.bonusRewardsUCProvider = (Provider<IBonusRewardsUC>) (Provider<?>)
        BonusRewardsUC_Factory.create(bonusesRepositoryProvider, allRewardsUCProvider);
    // Kept only for registerScreens: the clock drives the timer mapper, and the scheduler goes to
    // each dialog view model.
    this.clockProvider = clockProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /** Registers the bonus dialog: its view model (on the dialog's saved state) and its injector. */
  public void registerScreens(BettingAppComponent component, Provider<ILocaleManager> localeManagerProvider) {
    // Built once per registerScreens call. As an unwrapped factory chain, it yields a new mapper
    // with a new timer mapper on every get(), that is, once for each dialog view model.
    Provider<BonusToVOMapper> bonusToVOMapperProvider =
        BonusToVOMapper_Factory.create(TimerMapper_Factory.create(clockProvider));
    // The lambda runs each time a view model is created, with that dialog's saved-state handle.
    // Every instance gets its own ScopesProvider, while the scheduler, use case and locale manager
    // are read from their providers at that moment.
    component.viewModelFactory().registerWithSavedState(BonusInfoViewModel.class,
        (ViewModelFactory.SavedStateProvider<BonusInfoViewModel>) handle -> BonusInfoViewModel_Factory.newInstance(
            handle, new ScopesProvider(), schedulerProvider.get(), bonusRewardsUCProvider.get(),
            bonusToVOMapperProvider.get(), localeManagerProvider.get()));
    // The injector is built per fragment graph from that graph's router. Its injectMembers method
    // reference serves as the dialog's members injector.
    FragmentGraph.registerInjector(BonusInfoDialogFragment.class, graph ->
        BaseBareBottomSheetDialogFragment_MembersInjector.create(graph.routerProvider())::injectMembers);
  }
}
