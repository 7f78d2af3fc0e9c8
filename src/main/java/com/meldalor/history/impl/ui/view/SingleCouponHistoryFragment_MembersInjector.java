/*
 * Fills the dependency fields of SingleCouponHistoryFragment for Dagger. injectMembers pulls one
 * value from each of eleven providers. It passes the first four to BaseFragment_MembersInjector
 * and the next six to the static writers of BaseCouponHistoryFragment_MembersInjector, so those
 * fields are set by the same code that serves the generic base fragment. It then sets the single
 * field this fragment adds, appFeatures. A component builds the injector through create and calls
 * injectMembers once per fragment instance.
 */
package com.meldalor.history.impl.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationViewDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleCouponHistoryFragment_MembersInjector implements MembersInjector<SingleCouponHistoryFragment> {
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider;

  /**
   * The only dependency not shared with the base coupon-history injector; every other field here
   * mirrors one in BaseCouponHistoryFragment_MembersInjector.
   */
  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Arguments are stored without null checks, so a null provider only fails when injectMembers
   * calls get() on it.
   */
  public SingleCouponHistoryFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider,
      Provider<IClock> clockProvider, Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.subscriptionNotificationViewDelegateProvider = subscriptionNotificationViewDelegateProvider;
    this.clockProvider = clockProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.systemPushSettingsDialogViewDelegateProvider = systemPushSettingsDialogViewDelegateProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  /**
   * Unlike the base injector's create, this factory is not generic, because
   * SingleCouponHistoryFragment already fixes its view-model type.
   */
  public static MembersInjector<SingleCouponHistoryFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider,
      Provider<IClock> clockProvider, Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new SingleCouponHistoryFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, subscriptionNotificationViewDelegateProvider, clockProvider, sessionWatcherProvider, restrictionAgentProvider, intentHandlerProvider, systemPushSettingsDialogViewDelegateProvider, appFeaturesProvider);
  }

  @Override
  public void injectMembers(SingleCouponHistoryFragment instance) {
    // Order follows the class hierarchy: base fragment fields, then base coupon-history fields,
    // then this fragment's own field. A throwing get() leaves every later field unset for this
    // call.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // Passing this fragment to the base injector's generic static methods compiles only because
    // SingleCouponHistoryFragment is a BaseCouponHistoryFragment with some view-model type, which
    // Java infers here.
    BaseCouponHistoryFragment_MembersInjector.injectSubscriptionNotificationViewDelegate(instance, subscriptionNotificationViewDelegateProvider.get());
    BaseCouponHistoryFragment_MembersInjector.injectClock(instance, clockProvider.get());
    BaseCouponHistoryFragment_MembersInjector.injectSessionWatcher(instance, sessionWatcherProvider.get());
    BaseCouponHistoryFragment_MembersInjector.injectRestrictionAgent(instance, restrictionAgentProvider.get());
    BaseCouponHistoryFragment_MembersInjector.injectIntentHandler(instance, intentHandlerProvider.get());
    BaseCouponHistoryFragment_MembersInjector.injectSystemPushSettingsDialogViewDelegate(instance, systemPushSettingsDialogViewDelegateProvider.get());
    // Set last, so appFeatures is present only when every earlier provider returned without
    // throwing.
    injectAppFeatures(instance, appFeaturesProvider.get());
  }

  /**
   * Kept static and public in the same pattern as the base injector's writers; it assigns the
   * field directly and stores null as given.
   */
  public static void injectAppFeatures(SingleCouponHistoryFragment instance,
      IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }
}
