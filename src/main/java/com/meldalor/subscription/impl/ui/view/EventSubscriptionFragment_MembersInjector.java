/*
 * Fills the dependency fields of an EventSubscriptionFragment that already exists, under Dagger's
 * MembersInjector contract. The constructor or create takes in fourteen providers and keeps them
 * unresolved until injectMembers runs. That call asks each provider for a value once, in a fixed
 * order, and writes the value into the fragment. The first four values go through
 * BaseFragment_MembersInjector's static methods. The other ten are assigned by this class's own
 * public static inject methods, which can also be called on their own to set a single field.
 */
package com.meldalor.subscription.impl.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionErrorNotificationViewDelegate;
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationViewDelegate;
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventSubscriptionFragment_MembersInjector implements MembersInjector<EventSubscriptionFragment> {
  /**
   * Each field holds a provider rather than a value, so one injector can serve many fragment
   * instances and every injectMembers call looks each value up again. Whether repeated lookups
   * return the same object depends on how the provider was bound, not on this class.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider;

  private final Provider<IEventSubscriptionErrorNotificationViewDelegate> errorSubscriptionErrorNotificationViewDelegateProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  private final Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider;

  private final Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider;

  private final Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider;

  private final Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider;

  /**
   * Only stores the fourteen providers. No get() call happens here, so building the injector
   * creates no dependency, and a provider that fails only fails later inside injectMembers.
   */
  public EventSubscriptionFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IClock> clockProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider,
      Provider<IEventSubscriptionErrorNotificationViewDelegate> errorSubscriptionErrorNotificationViewDelegateProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider,
      Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider,
      Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.clockProvider = clockProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.subscriptionNotificationViewDelegateProvider = subscriptionNotificationViewDelegateProvider;
    this.errorSubscriptionErrorNotificationViewDelegateProvider = errorSubscriptionErrorNotificationViewDelegateProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.taxInfoViewDelegateProvider = taxInfoViewDelegateProvider;
    this.marginUpdaterProvider = marginUpdaterProvider;
    this.detachedAudioTranslationViewDelegateProvider = detachedAudioTranslationViewDelegateProvider;
    this.systemPushSettingsDialogViewDelegateProvider = systemPushSettingsDialogViewDelegateProvider;
  }

  /**
   * Static factory taking the same parameters in the same order as the constructor. It adds
   * nothing beyond calling new, and each call returns a separate injector.
   */
  public static MembersInjector<EventSubscriptionFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IClock> clockProvider, Provider<IIntentHandler> intentHandlerProvider,
      Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider,
      Provider<IEventSubscriptionErrorNotificationViewDelegate> errorSubscriptionErrorNotificationViewDelegateProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider,
      Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider,
      Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider) {
    return new EventSubscriptionFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, clockProvider, intentHandlerProvider, subscriptionNotificationViewDelegateProvider, errorSubscriptionErrorNotificationViewDelegateProvider, inAppMessagingPopupsUCProvider, restrictionAgentProvider, taxInfoViewDelegateProvider, marginUpdaterProvider, detachedAudioTranslationViewDelegateProvider, systemPushSettingsDialogViewDelegateProvider);
  }

  /**
   * Resolves all fourteen dependencies and writes them into instance in declaration order: the
   * first four through the base fragment's injector, then clock through
   * systemPushSettingsDialogViewDelegate through the static methods below. A null instance throws
   * a NullPointerException at the injectClock assignment at the latest. If a provider's get()
   * throws, fields written before it keep their new values and later ones stay as they were.
   * Calling it twice overwrites every field with fresh provider results.
   */
  @Override
  public void injectMembers(EventSubscriptionFragment instance) {
    // These four values are handed to BaseFragment_MembersInjector's static methods rather than
    // assigned here, so how and where they are stored is decided by those methods, not by this
    // class.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // From here on, each value is written straight into a field of the fragment by this class's
    // static methods. Those fields must stay accessible from this package for the assignments to
    // compile.
    injectClock(instance, clockProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectSubscriptionNotificationViewDelegate(instance, subscriptionNotificationViewDelegateProvider.get());
    injectErrorSubscriptionErrorNotificationViewDelegate(instance, errorSubscriptionErrorNotificationViewDelegateProvider.get());
    injectInAppMessagingPopupsUC(instance, inAppMessagingPopupsUCProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
    injectTaxInfoViewDelegate(instance, taxInfoViewDelegateProvider.get());
    injectMarginUpdater(instance, marginUpdaterProvider.get());
    injectDetachedAudioTranslationViewDelegate(instance, detachedAudioTranslationViewDelegateProvider.get());
    injectSystemPushSettingsDialogViewDelegate(instance, systemPushSettingsDialogViewDelegateProvider.get());
  }

  /**
   * Sets only the clock field, with no null check, so a null clock is stored as is. Like the other
   * static inject methods, it can be called outside injectMembers, for example in a test, to set
   * or replace one dependency.
   */
  public static void injectClock(EventSubscriptionFragment instance, IClock clock) {
    instance.clock = clock;
  }

  public static void injectIntentHandler(EventSubscriptionFragment instance,
      IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  public static void injectSubscriptionNotificationViewDelegate(
      EventSubscriptionFragment instance,
      IEventSubscriptionNotificationViewDelegate subscriptionNotificationViewDelegate) {
    instance.subscriptionNotificationViewDelegate = subscriptionNotificationViewDelegate;
  }

  /**
   * Writes the error-notification delegate into its own field, apart from the notification
   * delegate set just above. Each of the two gets its own provider value.
   */
  public static void injectErrorSubscriptionErrorNotificationViewDelegate(
      EventSubscriptionFragment instance,
      IEventSubscriptionErrorNotificationViewDelegate errorSubscriptionErrorNotificationViewDelegate) {
    instance.errorSubscriptionErrorNotificationViewDelegate = errorSubscriptionErrorNotificationViewDelegate;
  }

  public static void injectInAppMessagingPopupsUC(EventSubscriptionFragment instance,
      IInAppMessagingPopupsUC inAppMessagingPopupsUC) {
    instance.inAppMessagingPopupsUC = inAppMessagingPopupsUC;
  }

  public static void injectRestrictionAgent(EventSubscriptionFragment instance,
      IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }

  public static void injectTaxInfoViewDelegate(EventSubscriptionFragment instance,
      ITaxInfoViewDelegate taxInfoViewDelegate) {
    instance.taxInfoViewDelegate = taxInfoViewDelegate;
  }

  public static void injectMarginUpdater(EventSubscriptionFragment instance,
      IUnauthorizedControlsNeighborsMarginUpdater marginUpdater) {
    // Stores the updater object only. Nothing is called on it during injection.
    instance.marginUpdater = marginUpdater;
  }

  public static void injectDetachedAudioTranslationViewDelegate(
      EventSubscriptionFragment instance,
      IDetachedAudioTranslationViewDelegate detachedAudioTranslationViewDelegate) {
    instance.detachedAudioTranslationViewDelegate = detachedAudioTranslationViewDelegate;
  }

  /**
   * Last field written by injectMembers. A dependency added to the fragment needs a new provider
   * field, a constructor and create parameter, a static method like this one and a call in
   * injectMembers, or it stays unset.
   */
  public static void injectSystemPushSettingsDialogViewDelegate(
      EventSubscriptionFragment instance,
      ISystemPushSettingsDialogViewDelegate systemPushSettingsDialogViewDelegate) {
    instance.systemPushSettingsDialogViewDelegate = systemPushSettingsDialogViewDelegate;
  }
}
