/*
 * Dagger members injector that fills the fields of a TopFragment from seventeen providers. create
 * or the constructor stores the providers, and injectMembers then takes one value from each
 * provider's get and writes it into the fragment. The first four values go through
 * BaseFragment_MembersInjector for fields the fragment inherits. The remaining thirteen are set by
 * the static inject helpers in this class, which assign the fields directly, so those fields
 * cannot be private. Assignments run in the order written, and no step depends on an earlier one.
 */
package com.meldalor.top.impl.fon.ui.view;

import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.drawer.api.IDrawerHostView;
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopFragment_MembersInjector implements MembersInjector<TopFragment> {
  /**
   * Like every provider field here, it is final, set once in the constructor and read only in
   * injectMembers.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  private final Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider;

  private final Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IDrawerHostView> drawerHostViewProvider;

  private final Provider<ITabbarViewDelegate> tabbarViewDelegateProvider;

  private final Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider;

  private final Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  /**
   * Stores each provider as given with no null check; a null provider fails only when
   * injectMembers calls get on it.
   */
  public TopFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IClock> clockProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider,
      Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<ITabbarViewDelegate> tabbarViewDelegateProvider,
      Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IUrlFormatter> urlFormatterProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.clockProvider = clockProvider;
    this.schedulersProvider = schedulersProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.taxInfoViewDelegateProvider = taxInfoViewDelegateProvider;
    this.marginUpdaterProvider = marginUpdaterProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.drawerHostViewProvider = drawerHostViewProvider;
    this.tabbarViewDelegateProvider = tabbarViewDelegateProvider;
    this.detachedAudioTranslationViewDelegateProvider = detachedAudioTranslationViewDelegateProvider;
    this.systemPushSettingsDialogViewDelegateProvider = systemPushSettingsDialogViewDelegateProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.urlFormatterProvider = urlFormatterProvider;
  }

  /**
   * Parameter order matches the constructor exactly; each provider has a distinct type, so passing
   * them in the wrong order fails to compile rather than misplacing a value.
   */
  public static MembersInjector<TopFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IClock> clockProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider,
      Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<ITabbarViewDelegate> tabbarViewDelegateProvider,
      Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IUrlFormatter> urlFormatterProvider) {
    return new TopFragment_MembersInjector(
        rxScopeProvider,
        routerProvider,
        themeManagerProvider,
        appMetaInfoProvider,
        clockProvider,
        schedulersProvider,
        inAppMessagingPopupsUCProvider,
        restrictionAgentProvider,
        taxInfoViewDelegateProvider,
        marginUpdaterProvider,
        intentHandlerProvider,
        drawerHostViewProvider,
        tabbarViewDelegateProvider,
        detachedAudioTranslationViewDelegateProvider,
        systemPushSettingsDialogViewDelegateProvider,
        appFeaturesProvider,
        urlFormatterProvider);
  }

  /**
   * Calls get on each provider every time it runs, so the binding behind each provider decides
   * whether the fragment gets a shared or a new object. If a get throws, the fields after it stay
   * unset and the fragment is left partly injected.
   */
  @Override
  public void injectMembers(TopFragment instance) {
    // The four inherited fields are set through the base fragment's injector, which owns their
    // assignment, and they are set before the fragment's own fields.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // From here on, fields declared by TopFragment itself are set through the static helpers
    // below.
    injectClock(instance, clockProvider.get());
    injectSchedulersProvider(instance, schedulersProvider.get());
    injectInAppMessagingPopupsUC(instance, inAppMessagingPopupsUCProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
    injectTaxInfoViewDelegate(instance, taxInfoViewDelegateProvider.get());
    injectMarginUpdater(instance, marginUpdaterProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectDrawerHostView(instance, drawerHostViewProvider.get());
    injectTabbarViewDelegate(instance, tabbarViewDelegateProvider.get());
    injectDetachedAudioTranslationViewDelegate(instance, detachedAudioTranslationViewDelegateProvider.get());
    injectSystemPushSettingsDialogViewDelegate(instance, systemPushSettingsDialogViewDelegateProvider.get());
    injectAppFeatures(instance, appFeaturesProvider.get());
    // No further work follows the assignments, so the fragment cannot rely on any of these fields
    // before injectMembers has finished.
    injectUrlFormatter(instance, urlFormatterProvider.get());
  }

  /**
   * Each static helper writes one field with no check, so passing null stores null. Being public
   * and static, a helper can set a single field without building this injector.
   */
  public static void injectClock(TopFragment instance, IClock clock) {
    instance.clock = clock;
  }

  /**
   * The parameter name matches the fragment field it sets, not the Dagger provider fields of this
   * class.
   */
  public static void injectSchedulersProvider(TopFragment instance,
      ISchedulerProvider schedulersProvider) {
    instance.schedulersProvider = schedulersProvider;
  }

  public static void injectInAppMessagingPopupsUC(TopFragment instance,
      IInAppMessagingPopupsUC inAppMessagingPopupsUC) {
    instance.inAppMessagingPopupsUC = inAppMessagingPopupsUC;
  }

  public static void injectRestrictionAgent(TopFragment instance,
      IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }

  public static void injectTaxInfoViewDelegate(TopFragment instance,
      ITaxInfoViewDelegate taxInfoViewDelegate) {
    instance.taxInfoViewDelegate = taxInfoViewDelegate;
  }

  public static void injectMarginUpdater(TopFragment instance,
      IUnauthorizedControlsNeighborsMarginUpdater marginUpdater) {
    instance.marginUpdater = marginUpdater;
  }

  /**
   * Overwrites any value already in the field, so injecting the same fragment twice replaces the
   * first set of objects.
   */
  public static void injectIntentHandler(TopFragment instance, IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  public static void injectDrawerHostView(TopFragment instance, IDrawerHostView drawerHostView) {
    instance.drawerHostView = drawerHostView;
  }

  public static void injectTabbarViewDelegate(TopFragment instance,
      ITabbarViewDelegate tabbarViewDelegate) {
    instance.tabbarViewDelegate = tabbarViewDelegate;
  }

  public static void injectDetachedAudioTranslationViewDelegate(TopFragment instance,
      IDetachedAudioTranslationViewDelegate detachedAudioTranslationViewDelegate) {
    instance.detachedAudioTranslationViewDelegate = detachedAudioTranslationViewDelegate;
  }

  public static void injectSystemPushSettingsDialogViewDelegate(TopFragment instance,
      ISystemPushSettingsDialogViewDelegate systemPushSettingsDialogViewDelegate) {
    instance.systemPushSettingsDialogViewDelegate = systemPushSettingsDialogViewDelegate;
  }

  public static void injectAppFeatures(TopFragment instance, IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }

  /**
   * Sets the url formatter, the last field written by injectMembers.
   */
  public static void injectUrlFormatter(TopFragment instance, IUrlFormatter urlFormatter) {
    instance.urlFormatter = urlFormatter;
  }
}
