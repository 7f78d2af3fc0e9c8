/*
 * Dagger members injector that fills the dependency fields of a BaseMainActivity after the
 * activity object already exists. A caller builds it once with thirteen providers, through create
 * or the constructor, and then calls injectMembers on each activity. That call pulls one value
 * from every provider and writes it straight into the matching field. Three fields belong to
 * BaseViewModelActivity and are written through that class's injector. The other ten are written
 * by the public static helpers here, which BaseWorkerActivity_MembersInjector also calls for the
 * same fields of its subclass. The injector holds nothing but its providers, so one instance can
 * serve many activities.
 */
package com.meldalor.core.ui.view.activity;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator;
import com.meldalor.core.api.ui.customsplash.ICustomSplashManager;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.ui.view.activity.BaseViewModelActivity_MembersInjector;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.usecase.IRxAuthProcessStateUC;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.navigation.api.INavigable;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * VM only makes the injector's type match BaseMainActivity<VM>; nothing here reads the view model
 * or constrains it beyond IViewModel.
 */
public final class BaseMainActivity_MembersInjector<VM extends IViewModel> implements MembersInjector<BaseMainActivity<VM>> {
  /**
   * Each provider field is final and set once in the constructor. Its get() is called again on
   * every injectMembers call, so whether two activities share an object depends on how the
   * provider was bound, not on this class.
   */
  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<ICustomSplashManager> customSplashManagerProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IControllersCoordinator> controllerCoordinatorProvider;

  private final Provider<LoadBalancerHolder> balancerHolderProvider;

  private final Provider<INavigable> injectedNavigableProvider;

  private final Provider<IPinWasEnteredAgent> pinWasEnteredAgentProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IRxAuthProcessStateUC> rxAuthProcessStateUCProvider;

  /**
   * Providers are stored without checks, so a null provider only shows up as a
   * NullPointerException when injectMembers reaches its get() call.
   */
  public BaseMainActivity_MembersInjector(Provider<IThemeManager> themeManagerProvider,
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
      Provider<IRxAuthProcessStateUC> rxAuthProcessStateUCProvider) {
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
  }

  /**
   * Passes its arguments to the constructor in the same positional order. The thirteen parameter
   * types all differ, so a misordered call fails to compile instead of wiring a field to the wrong
   * dependency; VM is inferred from the caller's target type.
   */
  public static <VM extends IViewModel> MembersInjector<BaseMainActivity<VM>> create(
      Provider<IThemeManager> themeManagerProvider,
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
      Provider<IRxAuthProcessStateUC> rxAuthProcessStateUCProvider) {
    return new BaseMainActivity_MembersInjector<VM>(themeManagerProvider, localeManagerProvider, customSplashManagerProvider, routerProvider, appMetaInfoProvider, schedulerProvider, sessionWatcherProvider, controllerCoordinatorProvider, balancerHolderProvider, injectedNavigableProvider, pinWasEnteredAgentProvider, contentRepositoryProvider, rxAuthProcessStateUCProvider);
  }

  /**
   * Fields are written in a fixed order, with one get() per provider. If a get() throws, the
   * fields before it stay set and the rest keep their previous values, leaving the activity partly
   * injected. Provider results are stored as returned, with no null check.
   */
  @Override
  public void injectMembers(BaseMainActivity<VM> instance) {
    // Fields inherited from the BaseViewModelActivity level are filled first, through that class's own
    // static helpers, before the fields declared on BaseMainActivity.
    BaseViewModelActivity_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseViewModelActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    BaseViewModelActivity_MembersInjector.injectCustomSplashManager(instance, customSplashManagerProvider.get());
    // From here on the fields are BaseMainActivity's own, written through the static helpers
    // below, so this injector and subclass injectors share one write path per field.
    injectRouter(instance, routerProvider.get());
    injectAppMetaInfo(instance, appMetaInfoProvider.get());
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectSessionWatcher(instance, sessionWatcherProvider.get());
    injectControllerCoordinator(instance, controllerCoordinatorProvider.get());
    injectBalancerHolder(instance, balancerHolderProvider.get());
    injectInjectedNavigable(instance, injectedNavigableProvider.get());
    injectPinWasEnteredAgent(instance, pinWasEnteredAgentProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectRxAuthProcessStateUC(instance, rxAuthProcessStateUCProvider.get());
  }

  /**
   * Each static helper below is a single field assignment and nothing else. Being public and
   * generic in VM, it accepts any BaseMainActivity subtype. The target field must stay reachable
   * from this package because the helper writes it directly. A null instance throws
   * NullPointerException, and a null value is stored as is.
   */
  public static <VM extends IViewModel> void injectRouter(BaseMainActivity<VM> instance,
      IRouter router) {
    instance.router = router;
  }

  public static <VM extends IViewModel> void injectAppMetaInfo(BaseMainActivity<VM> instance,
      IAppMetaInfo appMetaInfo) {
    instance.appMetaInfo = appMetaInfo;
  }

  public static <VM extends IViewModel> void injectSchedulerProvider(BaseMainActivity<VM> instance,
      ISchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static <VM extends IViewModel> void injectSessionWatcher(BaseMainActivity<VM> instance,
      ISessionController.Watcher sessionWatcher) {
    instance.sessionWatcher = sessionWatcher;
  }

  public static <VM extends IViewModel> void injectControllerCoordinator(
      BaseMainActivity<VM> instance, IControllersCoordinator controllerCoordinator) {
    instance.controllerCoordinator = controllerCoordinator;
  }

  public static <VM extends IViewModel> void injectBalancerHolder(BaseMainActivity<VM> instance,
      LoadBalancerHolder balancerHolder) {
    instance.balancerHolder = balancerHolder;
  }

  public static <VM extends IViewModel> void injectInjectedNavigable(BaseMainActivity<VM> instance,
      INavigable injectedNavigable) {
    instance.injectedNavigable = injectedNavigable;
  }

  public static <VM extends IViewModel> void injectPinWasEnteredAgent(BaseMainActivity<VM> instance,
      IPinWasEnteredAgent pinWasEnteredAgent) {
    instance.pinWasEnteredAgent = pinWasEnteredAgent;
  }

  public static <VM extends IViewModel> void injectContentRepository(
      BaseMainActivity<VM> instance, IContentRepositoryRx contentRepository) {
    instance.contentRepository = contentRepository;
  }

  /**
   * Last field written by injectMembers, so when it is set every other BaseMainActivity field has
   * already been filled.
   */
  public static <VM extends IViewModel> void injectRxAuthProcessStateUC(
      BaseMainActivity<VM> instance, IRxAuthProcessStateUC rxAuthProcessStateUC) {
    instance.rxAuthProcessStateUC = rxAuthProcessStateUC;
  }
}
