/*
 * Fills the injectable fields of a BettingHistoryFragment after the fragment exists, for Dagger's
 * field injection. injectMembers resolves nine providers once each. The first four values go to
 * base-fragment fields through BaseFragment_MembersInjector, and the remaining five are assigned
 * directly by the static inject methods here. Base-class fields are set before the fragment's own,
 * and the static inject methods let a caller set one field from a ready value without any
 * provider.
 */
package com.solrerix.bets.impl.ui.view;

import com.solrerix.betsoperationswithdrawal.api.ui.utils.IManualPagingUpdater;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BettingHistoryFragment_MembersInjector implements MembersInjector<BettingHistoryFragment> {
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider;

  private final Provider<IManualPagingUpdater> manualPagingUpdaterProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs, and a null provider
   * fails there rather than here.
   */
  public BettingHistoryFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IIntentHandler> intentHandlerProvider,
      Provider<IClock> clockProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider,
      Provider<IManualPagingUpdater> manualPagingUpdaterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.clockProvider = clockProvider;
    this.systemPushSettingsDialogViewDelegateProvider = systemPushSettingsDialogViewDelegateProvider;
    this.manualPagingUpdaterProvider = manualPagingUpdaterProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  /**
   * Returns the interface type, so callers depend only on MembersInjector<BettingHistoryFragment>.
   */
  public static MembersInjector<BettingHistoryFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<IClock> clockProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider,
      Provider<IManualPagingUpdater> manualPagingUpdaterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new BettingHistoryFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, intentHandlerProvider, clockProvider, systemPushSettingsDialogViewDelegateProvider, manualPagingUpdaterProvider, appFeaturesProvider);
  }

  /**
   * Each call resolves every provider again, so injecting the same fragment twice reassigns all
   * nine fields with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(BettingHistoryFragment instance) {
    // These four fields belong to the base fragment, so their assignment is handed to its injector
    // rather than written here.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // From here on the fields are the fragment's own. Each is a plain field write that reads no
    // other field, so these five assignments do not depend on one another.
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectClock(instance, clockProvider.get());
    injectSystemPushSettingsDialogViewDelegate(instance, systemPushSettingsDialogViewDelegateProvider.get());
    injectManualPagingUpdater(instance, manualPagingUpdaterProvider.get());
    injectAppFeatures(instance, appFeaturesProvider.get());
  }

  /**
   * Writes the field directly, so intentHandler must stay visible to this package; making it
   * private would break compilation here.
   */
  public static void injectIntentHandler(BettingHistoryFragment instance,
      IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  /**
   * Also a direct field write: clock is assigned as given, with no null check, so a null from the
   * provider reaches the fragment.
   */
  public static void injectClock(BettingHistoryFragment instance, IClock clock) {
    instance.clock = clock;
  }

  public static void injectSystemPushSettingsDialogViewDelegate(
      BettingHistoryFragment instance,
      ISystemPushSettingsDialogViewDelegate systemPushSettingsDialogViewDelegate) {
    instance.systemPushSettingsDialogViewDelegate = systemPushSettingsDialogViewDelegate;
  }

  public static void injectManualPagingUpdater(BettingHistoryFragment instance,
      IManualPagingUpdater manualPagingUpdater) {
    instance.manualPagingUpdater = manualPagingUpdater;
  }

  /**
   * Same direct write as the other inject methods. The fragment receives the given app features
   * reference with no null check.
   */
  public static void injectAppFeatures(BettingHistoryFragment instance, IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }
}
