/*
 * Injects the six dependencies of a bets-operations withdrawal fragment into an existing fragment
 * instance for Dagger, which calls injectMembers after the fragment is created. Each dependency
 * sits behind its own Provider, and every provider is asked for a value once per injectMembers
 * call. The four fields the fragment inherits from its base fragment are set through
 * BaseFragment_MembersInjector. The remaining two fields, the manual paging updater and the app
 * features, are set by this class's static inject methods.
 */
package com.solrerix.betsoperationswithdrawal.impl.ui.view;

import com.solrerix.betsoperationswithdrawal.api.ui.utils.IManualPagingUpdater;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The six provider fields are the only state and are fixed at construction, so one injector can
 * serve many fragment instances.
 */
public final class BetsOperationsWithdrawalFragment_MembersInjector implements MembersInjector<BetsOperationsWithdrawalFragment> {
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IManualPagingUpdater> manualPagingUpdaterProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public BetsOperationsWithdrawalFragment_MembersInjector(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IManualPagingUpdater> manualPagingUpdaterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.manualPagingUpdaterProvider = manualPagingUpdaterProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  public static MembersInjector<BetsOperationsWithdrawalFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IManualPagingUpdater> manualPagingUpdaterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new BetsOperationsWithdrawalFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, manualPagingUpdaterProvider, appFeaturesProvider);
  }

  /**
   * The base-fragment fields are filled before the fragment's own two, so they are already set
   * when the last two assignments run. A provider that throws stops injection partway and leaves
   * the later fields unset.
   */
  @Override
  public void injectMembers(BetsOperationsWithdrawalFragment instance) {
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // Both own fields go through the public static methods below, which other injection code can
    // call on a single field without building an injector.
    injectManualPagingUpdater(instance, manualPagingUpdaterProvider.get());
    injectAppFeatures(instance, appFeaturesProvider.get());
  }

  /**
   * Assigns the field directly, so it must be visible from this package and must not be final. No
   * null check is made, so whatever the provider returned is stored as is.
   */
  public static void injectManualPagingUpdater(BetsOperationsWithdrawalFragment instance,
      IManualPagingUpdater manualPagingUpdater) {
    instance.manualPagingUpdater = manualPagingUpdater;
  }

  public static void injectAppFeatures(BetsOperationsWithdrawalFragment instance,
      IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }
}
