/*
 * Holds one Provider per dependency of NavigatorActivity and, when injectMembers is called on an
 * existing instance, pulls a value from each provider and writes it into the matching field.
 * Values for fields declared in the base activity classes go through those classes' own static
 * inject methods, while the activity's own fields are set by the static setters at the bottom of
 * this class. The constructor only stores providers, so nothing is resolved until injection.
 * Calling injectMembers again re-reads every provider and overwrites each field it sets.
 */
package com.solrerix.navigator.ui.view;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator;
import com.meldalor.core.api.ui.customsplash.ICustomSplashManager;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.helper.DevicePerformanceClassHelper;
import com.meldalor.core.commons.ui.view.activity.BaseViewModelActivity_MembersInjector;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.usecase.IRxAuthProcessStateUC;
import com.meldalor.core.ui.view.activity.BaseMainActivity_MembersInjector;
import com.meldalor.core.ui.view.activity.BaseWorkerActivity_MembersInjector;
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.navigation.api.INavigable;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.navigation.api.domain.IIntentReceiver;
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent;
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider;
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoViewDelegateFactory;
import com.meldalor.splash.commons.fon.ui.SplashHelperByResID;
import com.meldalor.splash.commons.fon.ui.SplashHelperByVO;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields of an already constructed NavigatorActivity, including those declared in
 * BaseViewModelActivity, BaseMainActivity and BaseWorkerActivity. Whether repeated get() calls return the
 * same object depends on how each provider is bound.
 */
public final class NavigatorActivity_MembersInjector implements MembersInjector<NavigatorActivity> {
  /**
   * Each field keeps the Provider rather than the value, so the object is obtained only inside
   * injectMembers; a provider passed in as null is not caught at construction and only fails
   * there, when get() is called on it.
   */
  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<ICustomSplashManager> customSplashManagerProvider;

  private final Provider<IRouter> routerProvider;

  /**
   * Same type as appInfoProvider: this one feeds
   * BaseMainActivity_MembersInjector.injectAppMetaInfo, the other feeds
   * BaseWorkerActivity_MembersInjector.injectAppInfo. The two are told apart only by their
   * position in the constructor and in create, so swapping them still compiles.
   */
  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * Despite the name, this is a Provider of an ISchedulerProvider; its get() result is what
   * BaseMainActivity_MembersInjector.injectSchedulerProvider receives.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IControllersCoordinator> controllerCoordinatorProvider;

  private final Provider<LoadBalancerHolder> balancerHolderProvider;

  private final Provider<INavigable> injectedNavigableProvider;

  private final Provider<IPinWasEnteredAgent> pinWasEnteredAgentProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IRxAuthProcessStateUC> rxAuthProcessStateUCProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  /**
   * Second Provider<IAppMetaInfo>; it is resolved by its own get() call, separate from
   * appMetaInfoProvider.
   */
  private final Provider<IAppMetaInfo> appInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IIntentReceiver> intentReceiverProvider;

  private final Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IRegistrationPromoViewDelegateFactory> registrationPromoViewDelegateFactoryProvider;

  /**
   * Named like the target field, but it holds a Provider<IPinCodeProvider>; injectMembers calls
   * get() on it and passes the resulting IPinCodeProvider to injectPinCodeProvider.
   */
  private final Provider<IPinCodeProvider> pinCodeProvider;

  private final Provider<DevicePerformanceClassHelper> devicePerformanceClassHelperProvider;

  private final Provider<SplashHelperByResID> splashHelperByResIDProvider;

  private final Provider<SplashHelperByVO> splashHelperByVOProvider;

  /**
   * Only stores the providers; nothing is checked or resolved here. Parameters are positional and
   * two of them share the type Provider<IAppMetaInfo>, so each argument must stay in the slot
   * whose field it is assigned to below.
   */
  public NavigatorActivity_MembersInjector(Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ICustomSplashManager> customSplashManagerProvider,
      Provider<IRouter> routerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IControllersCoordinator> controllerCoordinatorProvider,
      Provider<LoadBalancerHolder> balancerHolderProvider,
      Provider<INavigable> injectedNavigableProvider,
      Provider<IPinWasEnteredAgent> pinWasEnteredAgentProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IRxAuthProcessStateUC> rxAuthProcessStateUCProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppMetaInfo> appInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IIntentReceiver> intentReceiverProvider,
      Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IRegistrationPromoViewDelegateFactory> registrationPromoViewDelegateFactoryProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<DevicePerformanceClassHelper> devicePerformanceClassHelperProvider,
      Provider<SplashHelperByResID> splashHelperByResIDProvider,
      Provider<SplashHelperByVO> splashHelperByVOProvider) {
    this.themeManagerProvider = themeManagerProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.customSplashManagerProvider = customSplashManagerProvider;
    this.routerProvider = routerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.schedulerProvider = schedulerProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.controllerCoordinatorProvider = controllerCoordinatorProvider;
    this.balancerHolderProvider = balancerHolderProvider;
    this.injectedNavigableProvider = injectedNavigableProvider;
    this.pinWasEnteredAgentProvider = pinWasEnteredAgentProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.rxAuthProcessStateUCProvider = rxAuthProcessStateUCProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.appInfoProvider = appInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.intentReceiverProvider = intentReceiverProvider;
    this.detachedAudioTranslationViewDelegateProvider = detachedAudioTranslationViewDelegateProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.registrationPromoViewDelegateFactoryProvider = registrationPromoViewDelegateFactoryProvider;
    this.pinCodeProvider = pinCodeProvider;
    this.devicePerformanceClassHelperProvider = devicePerformanceClassHelperProvider;
    this.splashHelperByResIDProvider = splashHelperByResIDProvider;
    this.splashHelperByVOProvider = splashHelperByVOProvider;
  }

  /**
   * Static factory with the same parameters in the same order as the constructor; it adds no logic
   * and returns the injector typed as MembersInjector<NavigatorActivity>, so callers see only the
   * interface.
   */
  public static MembersInjector<NavigatorActivity> create(
      Provider<IThemeManager> themeManagerProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<ICustomSplashManager> customSplashManagerProvider,
      Provider<IRouter> routerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IControllersCoordinator> controllerCoordinatorProvider,
      Provider<LoadBalancerHolder> balancerHolderProvider,
      Provider<INavigable> injectedNavigableProvider,
      Provider<IPinWasEnteredAgent> pinWasEnteredAgentProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IRxAuthProcessStateUC> rxAuthProcessStateUCProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppMetaInfo> appInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IIntentReceiver> intentReceiverProvider,
      Provider<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationViewDelegateProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IRegistrationPromoViewDelegateFactory> registrationPromoViewDelegateFactoryProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<DevicePerformanceClassHelper> devicePerformanceClassHelperProvider,
      Provider<SplashHelperByResID> splashHelperByResIDProvider,
      Provider<SplashHelperByVO> splashHelperByVOProvider) {
    // Arguments are forwarded in declaration order; if this list and the constructor drift apart,
    // the compiler only catches it where the types differ, not for the two IAppMetaInfo providers.
    return new NavigatorActivity_MembersInjector(themeManagerProvider, localeManagerProvider, customSplashManagerProvider, routerProvider, appMetaInfoProvider, schedulerProvider, sessionWatcherProvider, controllerCoordinatorProvider, balancerHolderProvider, injectedNavigableProvider, pinWasEnteredAgentProvider, contentRepositoryProvider, rxAuthProcessStateUCProvider, intentHandlerProvider, currencyFormatterProvider, appInfoProvider, appFeaturesProvider, intentReceiverProvider, detachedAudioTranslationViewDelegateProvider, analyticsControllerProvider, registrationPromoViewDelegateFactoryProvider, pinCodeProvider, devicePerformanceClassHelperProvider, splashHelperByResIDProvider, splashHelperByVOProvider);
  }

  @Override
  public void injectMembers(NavigatorActivity instance) {
    // Base-class fields are set first, from BaseViewModelActivity through BaseMainActivity to
    // BaseWorkerActivity, and the activity's own fields come last. If any get() throws, injection
    // stops there: fields already written stay set and the later ones keep their previous values.
    BaseViewModelActivity_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseViewModelActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    BaseViewModelActivity_MembersInjector.injectCustomSplashManager(instance, customSplashManagerProvider.get());
    // From here through injectRxAuthProcessStateUC, the values target BaseMainActivity's fields
    // and are handed to that class's injector, which performs the writes.
    BaseMainActivity_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseMainActivity_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    BaseMainActivity_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    BaseMainActivity_MembersInjector.injectSessionWatcher(instance, sessionWatcherProvider.get());
    BaseMainActivity_MembersInjector.injectControllerCoordinator(instance, controllerCoordinatorProvider.get());
    BaseMainActivity_MembersInjector.injectBalancerHolder(instance, balancerHolderProvider.get());
    BaseMainActivity_MembersInjector.injectInjectedNavigable(instance, injectedNavigableProvider.get());
    BaseMainActivity_MembersInjector.injectPinWasEnteredAgent(instance, pinWasEnteredAgentProvider.get());
    BaseMainActivity_MembersInjector.injectContentRepository(instance, contentRepositoryProvider.get());
    BaseMainActivity_MembersInjector.injectRxAuthProcessStateUC(instance, rxAuthProcessStateUCProvider.get());
    // The next three values go through BaseWorkerActivity_MembersInjector; appInfoProvider is
    // resolved here by its own get(), so this field and the appMetaInfo one above receive separate
    // get() results.
    BaseWorkerActivity_MembersInjector.injectIntentHandler(instance, intentHandlerProvider.get());
    BaseWorkerActivity_MembersInjector.injectCurrencyFormatter(instance, currencyFormatterProvider.get());
    BaseWorkerActivity_MembersInjector.injectAppInfo(instance, appInfoProvider.get());
    // The remaining values target fields declared on NavigatorActivity itself and are written
    // through this class's own static setters, after every base-class field has been set.
    injectAppFeatures(instance, appFeaturesProvider.get());
    injectIntentReceiver(instance, intentReceiverProvider.get());
    injectDetachedAudioTranslationViewDelegate(instance, detachedAudioTranslationViewDelegateProvider.get());
    injectAnalyticsController(instance, analyticsControllerProvider.get());
    injectRegistrationPromoViewDelegateFactory(instance, registrationPromoViewDelegateFactoryProvider.get());
    injectPinCodeProvider(instance, pinCodeProvider.get());
    injectDevicePerformanceClassHelper(instance, devicePerformanceClassHelperProvider.get());
    injectSplashHelperByResID(instance, splashHelperByResIDProvider.get());
    // Last write of the injection; once it returns without an exception, each field this injector
    // covers holds the value from its provider's latest get().
    injectSplashHelperByVO(instance, splashHelperByVOProvider.get());
  }

  /**
   * Each static setter is a bare field assignment with no null check, so passing null leaves the
   * field null. They are static so a caller can set one field without building an injector, the
   * way injectMembers uses the base classes' setters. The target fields must be reachable from
   * this package because they are assigned directly.
   */
  public static void injectAppFeatures(NavigatorActivity instance, IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }

  public static void injectIntentReceiver(NavigatorActivity instance,
      IIntentReceiver intentReceiver) {
    instance.intentReceiver = intentReceiver;
  }

  public static void injectDetachedAudioTranslationViewDelegate(
      NavigatorActivity instance,
      IDetachedAudioTranslationViewDelegate detachedAudioTranslationViewDelegate) {
    instance.detachedAudioTranslationViewDelegate = detachedAudioTranslationViewDelegate;
  }

  public static void injectAnalyticsController(NavigatorActivity instance,
      IAnalyticsController analyticsController) {
    instance.analyticsController = analyticsController;
  }

  public static void injectRegistrationPromoViewDelegateFactory(
      NavigatorActivity instance,
      IRegistrationPromoViewDelegateFactory registrationPromoViewDelegateFactory) {
    instance.registrationPromoViewDelegateFactory = registrationPromoViewDelegateFactory;
  }

  public static void injectPinCodeProvider(NavigatorActivity instance,
      IPinCodeProvider pinCodeProvider) {
    // The argument here is the resolved IPinCodeProvider, not the Provider field of the same name
    // that the injector holds.
    instance.pinCodeProvider = pinCodeProvider;
  }

  public static void injectDevicePerformanceClassHelper(
      NavigatorActivity instance,
      DevicePerformanceClassHelper devicePerformanceClassHelper) {
    instance.devicePerformanceClassHelper = devicePerformanceClassHelper;
  }

  public static void injectSplashHelperByResID(NavigatorActivity instance,
      SplashHelperByResID splashHelperByResID) {
    instance.splashHelperByResID = splashHelperByResID;
  }

  public static void injectSplashHelperByVO(NavigatorActivity instance,
      SplashHelperByVO splashHelperByVO) {
    instance.splashHelperByVO = splashHelperByVO;
  }
}
