/*
 * Builds LineViewModel objects for dependency injection from twenty-six javax.inject.Provider
 * instances, one for each constructor dependency of the view model. The constructor and the static
 * create method only store the providers; nothing is resolved until get() is called. Each get()
 * asks every provider for a value and passes all of them, by position, to newInstance, which calls
 * the LineViewModel constructor. Every field is final and set once, so a factory holds no state
 * that changes between calls. Adding, removing or reordering a view model dependency means
 * changing the fields, both parameter lists and all three forwarding calls together.
 */
package com.meldalor.line.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.domain.manager.IEventEntryRegistrationManager;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.bubble.IQuotesCountBubbleVMDelegate;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamFlagsObservableUC;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.line.commons.domain.repository.IFilterStatesRepository;
import com.meldalor.line.commons.domain.usecase.ISportUC;
import com.meldalor.line.commons.ui.filter.LineFilterFactory;
import com.meldalor.line.impl.fon.ui.delegate.LineBottomSheetBetVMDelegate;
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelClassicMapper;
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelCommonMapper;
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelTableMapper;
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate;
import com.meldalor.visualsettings.api.repository.IVisualFavoriteSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so it can stand wherever a Provider<LineViewModel> is expected, and
 * each get() returns a newly constructed view model.
 */
public final class LineViewModel_Factory implements Factory<LineViewModel> {
  /**
   * Each field is the source of one LineViewModel constructor argument, declared in the same order
   * the constructor takes them; each provider is asked for a value once per get() call.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider;

  private final Provider<ISportUC> sportUCProvider;

  private final Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider;

  private final Provider<LineFilterFactory> filterFactoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Typed by the concrete LineBottomSheetBetVMDelegate class rather than an interface, so this
   * dependency can only be satisfied by that class or a subclass.
   */
  private final Provider<LineBottomSheetBetVMDelegate> betDelegateProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IVisualFavoriteSettingsRepository> favoriteSettingsRepositoryProvider;

  /**
   * Typed by the nested Watcher type of ISessionController, not ISessionController itself, so a
   * binding for the outer type alone does not satisfy it.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IEventEntryRegistrationManager> eventEntryRegistrationProvider;

  private final Provider<RuntimeData> runtimeDataProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<ITabbarVMDelegate> tabbarVMDelegateProvider;

  /**
   * The table, classic and common mapper providers are three separate fields with distinct
   * interface types, each passed to its own constructor position.
   */
  private final Provider<ISportViewModelTableMapper> sportTableMapperProvider;

  private final Provider<ISportViewModelClassicMapper> sportClassicMapperProvider;

  private final Provider<ISportViewModelCommonMapper> sportCommonMapperProvider;

  private final Provider<ICheckedFavoriteTeamFlagsObservableUC> getCheckedFavouriteTeamFlagsUCProvider;

  private final Provider<IMenuStateVMDelegate> menuStateVMDelegateProvider;

  private final Provider<IQuotesCountBubbleVMDelegate> quotesCountBubbleVMDelegateProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IFilterStatesRepository> filterStatesRepositoryProvider;

  /**
   * Stores the providers without checking them; a null provider is accepted here and only fails,
   * with a NullPointerException, when get() calls it.
   */
  public LineViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<ISportUC> sportUCProvider, Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<LineFilterFactory> filterFactoryProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<LineBottomSheetBetVMDelegate> betDelegateProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IVisualFavoriteSettingsRepository> favoriteSettingsRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IEventEntryRegistrationManager> eventEntryRegistrationProvider,
      Provider<RuntimeData> runtimeDataProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<ISportViewModelTableMapper> sportTableMapperProvider,
      Provider<ISportViewModelClassicMapper> sportClassicMapperProvider,
      Provider<ISportViewModelCommonMapper> sportCommonMapperProvider,
      Provider<ICheckedFavoriteTeamFlagsObservableUC> getCheckedFavouriteTeamFlagsUCProvider,
      Provider<IMenuStateVMDelegate> menuStateVMDelegateProvider,
      Provider<IQuotesCountBubbleVMDelegate> quotesCountBubbleVMDelegateProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IFilterStatesRepository> filterStatesRepositoryProvider) {
    // Plain field copies, so their order has no effect; no provider is called during construction.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.unauthorizedControlsVMDelegateProvider = unauthorizedControlsVMDelegateProvider;
    this.sportUCProvider = sportUCProvider;
    this.sendEventViewOpenUCProvider = sendEventViewOpenUCProvider;
    this.filterFactoryProvider = filterFactoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.betDelegateProvider = betDelegateProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.favoriteSettingsRepositoryProvider = favoriteSettingsRepositoryProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.eventEntryRegistrationProvider = eventEntryRegistrationProvider;
    this.runtimeDataProvider = runtimeDataProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.tabbarVMDelegateProvider = tabbarVMDelegateProvider;
    this.sportTableMapperProvider = sportTableMapperProvider;
    this.sportClassicMapperProvider = sportClassicMapperProvider;
    this.sportCommonMapperProvider = sportCommonMapperProvider;
    this.getCheckedFavouriteTeamFlagsUCProvider = getCheckedFavouriteTeamFlagsUCProvider;
    this.menuStateVMDelegateProvider = menuStateVMDelegateProvider;
    this.quotesCountBubbleVMDelegateProvider = quotesCountBubbleVMDelegateProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.filterStatesRepositoryProvider = filterStatesRepositoryProvider;
  }

  /**
   * Resolves every dependency afresh on each call, so whether two view models share an instance,
   * for example the same ISportUC, depends only on how that provider is scoped, not on this
   * factory.
   */
  @Override
  public LineViewModel get() {
    // Java evaluates the arguments left to right, so the providers are called in declaration
    // order, SavedStateHandle first and IFilterStatesRepository last. If any provider throws, the
    // later providers are not called and no LineViewModel is built. For example, two calls to
    // get() give two distinct LineViewModel objects, each holding its own SavedStateHandle from
    // the first provider.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulersProvider.get(), unauthorizedControlsVMDelegateProvider.get(), sportUCProvider.get(), sendEventViewOpenUCProvider.get(), filterFactoryProvider.get(), appFeaturesProvider.get(), betDelegateProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get(), favoriteSettingsRepositoryProvider.get(), sessionWatcherProvider.get(), appMetaInfoProvider.get(), eventEntryRegistrationProvider.get(), runtimeDataProvider.get(), localeManagerProvider.get(), tabbarVMDelegateProvider.get(), sportTableMapperProvider.get(), sportClassicMapperProvider.get(), sportCommonMapperProvider.get(), getCheckedFavouriteTeamFlagsUCProvider.get(), menuStateVMDelegateProvider.get(), quotesCountBubbleVMDelegateProvider.get(), footerVMDelegateProvider.get(), filterStatesRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same twenty-six providers in the same order;
   * callers can build the factory through this method without naming the constructor.
   */
  public static LineViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<ISportUC> sportUCProvider, Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<LineFilterFactory> filterFactoryProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<LineBottomSheetBetVMDelegate> betDelegateProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IVisualFavoriteSettingsRepository> favoriteSettingsRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IEventEntryRegistrationManager> eventEntryRegistrationProvider,
      Provider<RuntimeData> runtimeDataProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<ISportViewModelTableMapper> sportTableMapperProvider,
      Provider<ISportViewModelClassicMapper> sportClassicMapperProvider,
      Provider<ISportViewModelCommonMapper> sportCommonMapperProvider,
      Provider<ICheckedFavoriteTeamFlagsObservableUC> getCheckedFavouriteTeamFlagsUCProvider,
      Provider<IMenuStateVMDelegate> menuStateVMDelegateProvider,
      Provider<IQuotesCountBubbleVMDelegate> quotesCountBubbleVMDelegateProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IFilterStatesRepository> filterStatesRepositoryProvider) {
    // Forwards the providers unchanged and by position, so this argument list must stay aligned
    // with the constructor's parameter list.
    return new LineViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulersProvider, unauthorizedControlsVMDelegateProvider, sportUCProvider, sendEventViewOpenUCProvider, filterFactoryProvider, appFeaturesProvider, betDelegateProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, favoriteSettingsRepositoryProvider, sessionWatcherProvider, appMetaInfoProvider, eventEntryRegistrationProvider, runtimeDataProvider, localeManagerProvider, tabbarVMDelegateProvider, sportTableMapperProvider, sportClassicMapperProvider, sportCommonMapperProvider, getCheckedFavouriteTeamFlagsUCProvider, menuStateVMDelegateProvider, quotesCountBubbleVMDelegateProvider, footerVMDelegateProvider, filterStatesRepositoryProvider);
  }

  /**
   * Builds a LineViewModel directly from values that are already resolved, bypassing the
   * providers. get() routes through this method, so it is the one place that calls the
   * LineViewModel constructor.
   */
  public static LineViewModel newInstance(SavedStateHandle handle, IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider,
      IUnauthorizedControlsVMDelegate unauthorizedControlsVMDelegate, ISportUC sportUC,
      ISendEventViewOpenUC sendEventViewOpenUC, LineFilterFactory filterFactory,
      IAppFeatures appFeatures, LineBottomSheetBetVMDelegate betDelegate,
      ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoader,
      IVisualFavoriteSettingsRepository favoriteSettingsRepository,
      ISessionController.Watcher sessionWatcher, IAppMetaInfo appMetaInfo,
      IEventEntryRegistrationManager eventEntryRegistration, RuntimeData runtimeData,
      ILocaleManager localeManager, ITabbarVMDelegate tabbarVMDelegate,
      ISportViewModelTableMapper sportTableMapper, ISportViewModelClassicMapper sportClassicMapper,
      ISportViewModelCommonMapper sportCommonMapper,
      ICheckedFavoriteTeamFlagsObservableUC getCheckedFavouriteTeamFlagsUC,
      IMenuStateVMDelegate menuStateVMDelegate,
      IQuotesCountBubbleVMDelegate quotesCountBubbleVMDelegate, IFooterVMDelegate footerVMDelegate,
      IFilterStatesRepository filterStatesRepository) {
    // Arguments are positional and must match the LineViewModel constructor's parameter order.
    // Because each of the twenty-six parameters here has a different declared type, a swap between
    // two of them usually fails to compile, unless one type is assignable to the other.
    return new LineViewModel(handle, scopesProvider, schedulersProvider, unauthorizedControlsVMDelegate, sportUC, sendEventViewOpenUC, filterFactory, appFeatures, betDelegate, sponsorLogoProvider, favouriteTeamFlagLoader, favoriteSettingsRepository, sessionWatcher, appMetaInfo, eventEntryRegistration, runtimeData, localeManager, tabbarVMDelegate, sportTableMapper, sportClassicMapper, sportCommonMapper, getCheckedFavouriteTeamFlagsUC, menuStateVMDelegate, quotesCountBubbleVMDelegate, footerVMDelegate, filterStatesRepository);
  }
}
