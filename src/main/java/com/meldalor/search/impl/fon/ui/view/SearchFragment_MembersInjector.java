/*
 * Injects SearchFragment's dependencies. The injector keeps one Provider for each of twelve
 * members and takes no value from them until injectMembers runs. Each run then calls get on every
 * provider in turn and stores the results on the fragment. Values for the base fragment pass
 * through its own injector. The rest are written straight into the fragment's fields by this
 * class's static methods, which other code can also call to set a single member.
 */
package com.meldalor.search.impl.fon.ui.view;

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
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of SearchFragment from providers supplied by the dependency graph,
 * written by hand in the shape Dagger generates (no annotation processing runs): the base
 * fragment's four members first, then the fragment's own.
 */
public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  /**
   * These are providers, not values, so building the injector fetches nothing.
   */
  private final Provider<IScopesProvider> rxScopeProviderProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider;

  private final Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  /**
   * The clock stored on the fragment is the one searchResultsModels gives every event row.
   */
  private final Provider<IClock> clockProvider;

  private final Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider;

  private final Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  /**
   * The providers are positional. Every parameter has a different type, so passing two in the
   * wrong order fails to compile instead of crossing dependencies.
   */
  public SearchFragment_MembersInjector(Provider<IScopesProvider> rxScopeProviderProvider,
      Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider,
      Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IClock> clockProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider,
      Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IIntentHandler> intentHandlerProvider) {
    this.rxScopeProviderProvider = rxScopeProviderProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.marginUpdaterProvider = marginUpdaterProvider;
    this.detachedAudioTranslationViewDelegateProvider = detachedAudioTranslationViewDelegateProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.clockProvider = clockProvider;
    this.systemPushSettingsDialogViewDelegateProvider = systemPushSettingsDialogViewDelegateProvider;
    this.taxInfoViewDelegateProvider = taxInfoViewDelegateProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.intentHandlerProvider = intentHandlerProvider;
  }

  /**
   * This static factory takes the constructor's parameter list and forwards the providers
   * unchanged and in the same order.
   */
  public static MembersInjector<SearchFragment> create(Provider<IScopesProvider> rxScopeProviderProvider,
      Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IUnauthorizedControlsNeighborsMarginUpdater> marginUpdaterProvider,
      Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IClock> clockProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogViewDelegateProvider,
      Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IIntentHandler> intentHandlerProvider) {
    return new SearchFragment_MembersInjector(rxScopeProviderProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, marginUpdaterProvider, detachedAudioTranslationViewDelegateProvider, inAppMessagingPopupsUCProvider, clockProvider, systemPushSettingsDialogViewDelegateProvider, taxInfoViewDelegateProvider, restrictionAgentProvider, intentHandlerProvider);
  }

  /**
   * Each call asks every provider again through get, so injecting twice fetches twice.
   */
  @Override
  public void injectMembers(SearchFragment instance) {
    // The base fragment's members are set through its own injector, whose static methods reach
    // those fields. This class sets only SearchFragment's own fields.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProviderProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // Each of these writes touches a different field, so their order among themselves does not
    // change the outcome.
    injectMarginUpdater(instance, marginUpdaterProvider.get());
    injectDetachedAudioTranslationViewDelegate(instance, detachedAudioTranslationViewDelegateProvider.get());
    injectInAppMessagingPopupsUC(instance, inAppMessagingPopupsUCProvider.get());
    injectClock(instance, clockProvider.get());
    injectSystemPushSettingsDialogViewDelegate(instance, systemPushSettingsDialogViewDelegateProvider.get());
    injectTaxInfoViewDelegate(instance, taxInfoViewDelegateProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
    // After this write returns, all twelve members covered by the providers have been assigned.
    injectIntentHandler(instance, intentHandlerProvider.get());
  }

  /**
   * Each static inject method assigns the field directly, with no check, so the field must be
   * visible from this package. A null handed over by a provider is stored as is.
   */
  public static void injectMarginUpdater(SearchFragment instance, IUnauthorizedControlsNeighborsMarginUpdater marginUpdater) {
    instance.marginUpdater = marginUpdater;
  }

  public static void injectDetachedAudioTranslationViewDelegate(SearchFragment instance, IDetachedAudioTranslationViewDelegate detachedAudioTranslationViewDelegate) {
    instance.detachedAudioTranslationViewDelegate = detachedAudioTranslationViewDelegate;
  }

  public static void injectInAppMessagingPopupsUC(SearchFragment instance, IInAppMessagingPopupsUC inAppMessagingPopupsUC) {
    instance.inAppMessagingPopupsUC = inAppMessagingPopupsUC;
  }

  public static void injectClock(SearchFragment instance, IClock clock) {
    instance.clock = clock;
  }

  public static void injectSystemPushSettingsDialogViewDelegate(SearchFragment instance, ISystemPushSettingsDialogViewDelegate systemPushSettingsDialogViewDelegate) {
    instance.systemPushSettingsDialogViewDelegate = systemPushSettingsDialogViewDelegate;
  }

  public static void injectTaxInfoViewDelegate(SearchFragment instance, ITaxInfoViewDelegate taxInfoViewDelegate) {
    instance.taxInfoViewDelegate = taxInfoViewDelegate;
  }

  public static void injectRestrictionAgent(SearchFragment instance, IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }

  public static void injectIntentHandler(SearchFragment instance, IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }
}
