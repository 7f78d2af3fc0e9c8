/*
 * Fills the injectable fields of an existing OperationsFragment rather than constructing one.
 * Eight providers are captured when the injector is built. Each injectMembers call pulls one value
 * from every provider and writes it into the fragment. The first four go through
 * BaseFragment_MembersInjector's static setters for fields the fragment inherits. The last four go
 * through this class's own static setters, which assign the fragment's fields directly. Nothing
 * passes through a constructor, so injectMembers has to run before the fragment touches any of
 * these fields, or they are still unset.
 */
package com.meldalor.operations.impl.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationViewDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OperationsFragment_MembersInjector implements MembersInjector<OperationsFragment> {
  /**
   * Each field holds a provider rather than a value, so every injectMembers call asks for a value
   * anew. Whether two fragments then share an object depends on how that binding is scoped.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider;

  private final Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider;

  /**
   * Only stores the providers and calls no get(), so nothing is resolved until a fragment is
   * injected.
   */
  public OperationsFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IIntentHandler> intentHandlerProvider,
      Provider<IClock> clockProvider,
      Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.clockProvider = clockProvider;
    this.subscriptionNotificationViewDelegateProvider = subscriptionNotificationViewDelegateProvider;
    this.systemPushSettingsDialogViewDelegateProvider = systemPushSettingsDialogViewDelegateProvider;
  }

  /**
   * Wraps the constructor and returns the MembersInjector interface, so callers are not tied to
   * this class.
   */
  public static MembersInjector<OperationsFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<IClock> clockProvider,
      Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider) {
    return new OperationsFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, intentHandlerProvider, clockProvider, subscriptionNotificationViewDelegateProvider, systemPushSettingsDialogViewDelegateProvider);
  }

  @Override
  public void injectMembers(OperationsFragment instance) {
    // Base-class fields are written before the fragment's own. Each get() runs inline, so if one
    // provider throws, the fields set before it stay set and the rest stay unset.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectClock(instance, clockProvider.get());
    injectSubscriptionNotificationViewDelegate(instance, subscriptionNotificationViewDelegateProvider.get());
    injectSystemPushSettingsDialogViewDelegate(instance, systemPushSettingsDialogViewDelegateProvider.get());
  }

  /**
   * Public static setters let other injection code set a single field without an injector
   * instance. Each assigns its argument as given, null included, so the target field must be
   * visible within this package.
   */
  public static void injectIntentHandler(OperationsFragment instance, IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  public static void injectClock(OperationsFragment instance, IClock clock) {
    instance.clock = clock;
  }

  public static void injectSubscriptionNotificationViewDelegate(OperationsFragment instance,
      IEventSubscriptionNotificationViewDelegate subscriptionNotificationViewDelegate) {
    instance.subscriptionNotificationViewDelegate = subscriptionNotificationViewDelegate;
  }

  public static void injectSystemPushSettingsDialogViewDelegate(OperationsFragment instance,
      ISystemPushSettingsDialogViewDelegate systemPushSettingsDialogViewDelegate) {
    instance.systemPushSettingsDialogViewDelegate = systemPushSettingsDialogViewDelegate;
  }
}
