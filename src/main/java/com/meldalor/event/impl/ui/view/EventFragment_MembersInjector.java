/*
 * Implements Dagger's MembersInjector for EventFragment by holding one Provider per dependency
 * and, in injectMembers, fetching a value from each provider and writing it into the fragment's
 * fields. Four values (scope provider, router, theme manager and app meta info) are written
 * through BaseFragment_MembersInjector, and the rest go through this class's static inject
 * methods, each of which assigns one field. The constructor and create only store the providers,
 * so no value is fetched until injectMembers runs. The fragment's fields stay unset until
 * injectMembers is called on it.
 */
package com.meldalor.event.impl.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate;
import com.meldalor.event.api.ui.delegate.pippermission.IPictureInPicturePermissionViewDelegate;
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

public final class EventFragment_MembersInjector implements MembersInjector<EventFragment> {
  /**
   * Providers are stored instead of values so that each lookup is deferred to injectMembers;
   * whether repeated get calls return the same instance depends on each provider.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider;

  private final Provider<IEventSubscriptionErrorNotificationViewDelegate>
      subscriptionErrorNotificationViewDelegateProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  private final Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider;

  private final Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider;

  /**
   * The type is the nested Watcher of ISessionController, not the controller itself.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IDetachedAudioTranslationViewDelegate>
      detachedAudioTranslationViewDelegateProvider;

  private final Provider<ISystemPushSettingsDialogViewDelegate>
      systemPushSettingsDialogViewDelegateProvider;

  private final Provider<IPictureInPicturePermissionViewDelegate>
      pictureInPicturePermissionViewDelegateProvider;

  /**
   * Stores every provider as given without null checks, so a null provider only fails when
   * injectMembers calls get on it.
   */
  public EventFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IClock> clockProvider,
      Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider,
      Provider<IEventSubscriptionErrorNotificationViewDelegate> subscriptionErrorNotificationViewDelegateProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider,
      Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<IIntentHandler> intentHandlerProvider,
      Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider,
      Provider<IPictureInPicturePermissionViewDelegate> pictureInPicturePermissionViewDelegateProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.schedulerProvider = schedulerProvider;
    this.clockProvider = clockProvider;
    this.subscriptionNotificationViewDelegateProvider = subscriptionNotificationViewDelegateProvider;
    this.subscriptionErrorNotificationViewDelegateProvider = subscriptionErrorNotificationViewDelegateProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.taxInfoViewDelegateProvider = taxInfoViewDelegateProvider;
    this.marginUpdaterProvider = marginUpdaterProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.detachedAudioTranslationViewDelegateProvider = detachedAudioTranslationViewDelegateProvider;
    this.systemPushSettingsDialogViewDelegateProvider = systemPushSettingsDialogViewDelegateProvider;
    this.pictureInPicturePermissionViewDelegateProvider = pictureInPicturePermissionViewDelegateProvider;
  }

  /**
   * Static factory that takes the same seventeen providers in the same order as the constructor
   * and returns the instance as the MembersInjector interface type.
   */
  public static MembersInjector<EventFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IClock> clockProvider,
      Provider<IEventSubscriptionNotificationViewDelegate> subscriptionNotificationViewDelegateProvider,
      Provider<IEventSubscriptionErrorNotificationViewDelegate> subscriptionErrorNotificationViewDelegateProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider,
      Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<IIntentHandler> intentHandlerProvider,
      Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider,
      Provider<IPictureInPicturePermissionViewDelegate> pictureInPicturePermissionViewDelegateProvider) {
    // The argument order must match the constructor's parameter list exactly, because several
    // parameters share similar names and a swapped pair of the same type would compile and inject
    // wrong values.
    return new EventFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, schedulerProvider, clockProvider, subscriptionNotificationViewDelegateProvider, subscriptionErrorNotificationViewDelegateProvider, inAppMessagingPopupsUCProvider, restrictionAgentProvider, taxInfoViewDelegateProvider, marginUpdaterProvider, sessionWatcherProvider, intentHandlerProvider, detachedAudioTranslationViewDelegateProvider, systemPushSettingsDialogViewDelegateProvider, pictureInPicturePermissionViewDelegateProvider);
  }

  /**
   * Injects the base-class fields first and then this fragment's own fields, so all inherited
   * values are present before any subclass field is written. Each call runs get on every provider
   * again and overwrites any earlier values.
   */
  @Override
  public void injectMembers(EventFragment instance) {
    // These four fields are written through the base injector's static methods instead of being
    // assigned here.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // From this point each value is written through one of this class's static inject methods.
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectClock(instance, clockProvider.get());
    injectSubscriptionNotificationViewDelegate(instance, subscriptionNotificationViewDelegateProvider.get());
    injectSubscriptionErrorNotificationViewDelegate(instance, subscriptionErrorNotificationViewDelegateProvider.get());
    injectInAppMessagingPopupsUC(instance, inAppMessagingPopupsUCProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
    injectTaxInfoViewDelegate(instance, taxInfoViewDelegateProvider.get());
    injectMarginUpdater(instance, marginUpdaterProvider.get());
    injectSessionWatcher(instance, sessionWatcherProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectDetachedAudioTranslationViewDelegate(instance, detachedAudioTranslationViewDelegateProvider.get());
    injectSystemPushSettingsDialogViewDelegate(instance, systemPushSettingsDialogViewDelegateProvider.get());
    // This is the last field written; after this line every one of the seventeen providers has
    // been read once for this call.
    injectPictureInPicturePermissionViewDelegate(instance, pictureInPicturePermissionViewDelegateProvider.get());
  }

  /**
   * Each static inject method assigns a single field on the fragment directly. Because it is
   * public and static, it can set that field without an injector instance, and it overwrites any
   * earlier value without checking for null.
   */
  public static void injectSchedulerProvider(EventFragment instance,
      ISchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  /**
   * The clock is passed straight through from clockProvider; no wrapping or copying happens here.
   */
  public static void injectClock(EventFragment instance, IClock clock) {
    instance.clock = clock;
  }

  /**
   * Assigns the subscription notification delegate; the error variant below is a separate field
   * with its own provider.
   */
  public static void injectSubscriptionNotificationViewDelegate(EventFragment instance,
      IEventSubscriptionNotificationViewDelegate subscriptionNotificationViewDelegate) {
    instance.subscriptionNotificationViewDelegate = subscriptionNotificationViewDelegate;
  }

  public static void injectSubscriptionErrorNotificationViewDelegate(EventFragment instance,
      IEventSubscriptionErrorNotificationViewDelegate subscriptionErrorNotificationViewDelegate) {
    instance.subscriptionErrorNotificationViewDelegate = subscriptionErrorNotificationViewDelegate;
  }

  public static void injectInAppMessagingPopupsUC(EventFragment instance,
      IInAppMessagingPopupsUC inAppMessagingPopupsUC) {
    instance.inAppMessagingPopupsUC = inAppMessagingPopupsUC;
  }

  /**
   * The parameter name restrictionAgent is also the field name on EventFragment, matching the
   * restrictionAgentProvider that supplies it.
   */
  public static void injectRestrictionAgent(EventFragment instance,
      IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }

  public static void injectTaxInfoViewDelegate(EventFragment instance,
      ITaxInfoViewDelegate taxInfoViewDelegate) {
    instance.taxInfoViewDelegate = taxInfoViewDelegate;
  }

  /**
   * Assigns the margin updater field; like the other inject methods, it does nothing but this one
   * assignment.
   */
  public static void injectMarginUpdater(EventFragment instance,
      IUnauthorizedControlsNeighborsMarginUpdater marginUpdater) {
    instance.marginUpdater = marginUpdater;
  }

  /**
   * Takes the Watcher nested type, which matches the sessionWatcherProvider field's type.
   */
  public static void injectSessionWatcher(EventFragment instance, ISessionController.Watcher sessionWatcher) {
    instance.sessionWatcher = sessionWatcher;
  }

  public static void injectIntentHandler(EventFragment instance, IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  /**
   * The audio translation delegate is assigned as given, with no lifecycle calls made on it here.
   */
  public static void injectDetachedAudioTranslationViewDelegate(EventFragment instance,
      IDetachedAudioTranslationViewDelegate detachedAudioTranslationViewDelegate) {
    instance.detachedAudioTranslationViewDelegate = detachedAudioTranslationViewDelegate;
  }

  public static void injectSystemPushSettingsDialogViewDelegate(EventFragment instance,
      ISystemPushSettingsDialogViewDelegate systemPushSettingsDialogViewDelegate) {
    instance.systemPushSettingsDialogViewDelegate = systemPushSettingsDialogViewDelegate;
  }

  /**
   * Writes the last of this class's own fields; any new dependency needs a field, a constructor
   * and create parameter, a line in injectMembers and a method like this one.
   */
  public static void injectPictureInPicturePermissionViewDelegate(EventFragment instance,
      IPictureInPicturePermissionViewDelegate pictureInPicturePermissionViewDelegate) {
    instance.pictureInPicturePermissionViewDelegate = pictureInPicturePermissionViewDelegate;
  }
}
