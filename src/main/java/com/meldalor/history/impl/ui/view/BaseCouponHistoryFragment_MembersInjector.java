/*
 * Fills the dependency fields of a coupon-history fragment for Dagger, drawing each value from a
 * Provider held since construction. A component obtains the injector through create, passing one
 * provider per field, and calls injectMembers on a fragment instance. injectMembers hands the four
 * values declared by the base fragment type to BaseFragment_MembersInjector and writes the
 * remaining six through this class's static inject methods. Those static methods are public so
 * that injectors for subclasses, such as SingleCouponHistoryFragment_MembersInjector, can fill the
 * same fields without repeating the assignments.
 */
package com.meldalor.history.impl.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.history.impl.ui.viewmodel.ICouponHistoryViewModel;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationViewDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The type parameter lets one injector class serve a fragment bound to any ICouponHistoryViewModel
 * subtype; the view-model type plays no part in which values are injected.
 */
public final class BaseCouponHistoryFragment_MembersInjector<VM extends ICouponHistoryViewModel> implements MembersInjector<BaseCouponHistoryFragment<VM>> {
  /**
   * Providers, not values, are kept, so nothing is resolved until injectMembers runs; get() is
   * called again on every injection, and whether it returns a fresh or a shared object depends on
   * the binding behind the provider.
   */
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
   * Arguments are stored without null checks, so a null provider only fails later, as a
   * NullPointerException when injectMembers calls get() on it.
   */
  public BaseCouponHistoryFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider,
      Provider<IClock> clockProvider, Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider) {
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
  }

  /**
   * Static factory in the form Dagger components call; VM is inferred from the target type at the
   * call site, so callers never name it.
   */
  public static <VM extends ICouponHistoryViewModel> MembersInjector<BaseCouponHistoryFragment<VM>> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider,
      Provider<IClock> clockProvider, Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider) {
    return new BaseCouponHistoryFragment_MembersInjector<VM>(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, subscriptionNotificationViewDelegateProvider, clockProvider, sessionWatcherProvider, restrictionAgentProvider, intentHandlerProvider, systemPushSettingsDialogViewDelegateProvider);
  }

  @Override
  public void injectMembers(BaseCouponHistoryFragment<VM> instance) {
    // Base-class fields go first, then this class's own fields. If any get() throws, injection
    // stops there: the fields already written stay set and the later ones keep their previous
    // values.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // Each provider is read exactly once per injectMembers call, and the value goes straight into
    // the matching field with no caching in this injector.
    injectSubscriptionNotificationViewDelegate(instance, subscriptionNotificationViewDelegateProvider.get());
    injectClock(instance, clockProvider.get());
    injectSessionWatcher(instance, sessionWatcherProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectSystemPushSettingsDialogViewDelegate(instance, systemPushSettingsDialogViewDelegateProvider.get());
  }

  /**
   * Writes the fragment's field directly, so the field must be visible to this class in the same
   * package. A null argument is stored as is.
   */
  public static <VM extends ICouponHistoryViewModel> void injectSubscriptionNotificationViewDelegate(
      BaseCouponHistoryFragment<VM> instance,
      IEventSubscriptionNotificationViewDelegate subscriptionNotificationViewDelegate) {
    instance.subscriptionNotificationViewDelegate = subscriptionNotificationViewDelegate;
  }

  public static <VM extends ICouponHistoryViewModel> void injectClock(
      BaseCouponHistoryFragment<VM> instance, IClock clock) {
    instance.clock = clock;
  }

  public static <VM extends ICouponHistoryViewModel> void injectSessionWatcher(
      BaseCouponHistoryFragment<VM> instance, ISessionController.Watcher sessionWatcher) {
    instance.sessionWatcher = sessionWatcher;
  }

  public static <VM extends ICouponHistoryViewModel> void injectRestrictionAgent(
      BaseCouponHistoryFragment<VM> instance, IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }

  public static <VM extends ICouponHistoryViewModel> void injectIntentHandler(
      BaseCouponHistoryFragment<VM> instance, IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  /**
   * The last of the six static writers; like the others, it works on any BaseCouponHistoryFragment
   * subtype, which is what lets subclass injectors reuse it.
   */
  public static <VM extends ICouponHistoryViewModel> void injectSystemPushSettingsDialogViewDelegate(
      BaseCouponHistoryFragment<VM> instance,
      ISystemPushSettingsDialogViewDelegate systemPushSettingsDialogViewDelegate) {
    instance.systemPushSettingsDialogViewDelegate = systemPushSettingsDialogViewDelegate;
  }
}
