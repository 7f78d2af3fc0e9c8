/*
 * Dagger members injector for BaseWorkerActivity, built with sixteen providers and applied to each
 * activity through injectMembers. Every provider is asked for exactly one value per call, and each
 * value lands in one field. Thirteen of those writes go through the static helpers of
 * BaseViewModelActivity_MembersInjector and BaseMainActivity_MembersInjector, so a change to how a
 * parent injector sets a field also changes it here. IAppMetaInfo is requested twice, for
 * appMetaInfo and appInfo, from two separate providers.
 */
package com.meldalor.core.ui.view.activity;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator;
import com.meldalor.core.api.ui.customsplash.ICustomSplashManager;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.ui.view.activity.BaseViewModelActivity_MembersInjector;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.usecase.IRxAuthProcessStateUC;
import com.meldalor.core.ui.viewmodel.contract.IWorkerViewModel;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.navigation.api.INavigable;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills every field of a BaseWorkerActivity in three groups: the BaseViewModelActivity fields, then the
 * BaseMainActivity fields, then its own three. It has no setters of its own for inherited fields
 * and reuses the parents' static ones.
 */
public final class BaseWorkerActivity_MembersInjector<I extends IWorkerViewModel> implements MembersInjector<BaseWorkerActivity<I>> {
  /**
   * The first thirteen providers mirror BaseMainActivity_MembersInjector's, in the same order; the
   * last three feed only fields declared on BaseWorkerActivity.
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

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  /**
   * appInfoProvider and appMetaInfoProvider both yield IAppMetaInfo but are distinct providers,
   * each asked once per injection. appInfo and appMetaInfo hold the same object only if the
   * bindings behind them return one.
   */
  private final Provider<IAppMetaInfo> appInfoProvider;

  /**
   * Both IAppMetaInfo parameters share a type, so swapping appMetaInfoProvider and appInfoProvider
   * in a call still compiles and silently feeds each field the other's provider. Keep the
   * positions aligned with create and the field assignments.
   */
  public BaseWorkerActivity_MembersInjector(Provider<IThemeManager> themeManagerProvider,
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
      Provider<IAppMetaInfo> appInfoProvider) {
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
  }

  public static <I extends IWorkerViewModel> MembersInjector<BaseWorkerActivity<I>> create(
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
      Provider<IRxAuthProcessStateUC> rxAuthProcessStateUCProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppMetaInfo> appInfoProvider) {
    return new BaseWorkerActivity_MembersInjector<I>(themeManagerProvider, localeManagerProvider, customSplashManagerProvider, routerProvider, appMetaInfoProvider, schedulerProvider, sessionWatcherProvider, controllerCoordinatorProvider, balancerHolderProvider, injectedNavigableProvider, pinWasEnteredAgentProvider, contentRepositoryProvider, rxAuthProcessStateUCProvider, intentHandlerProvider, currencyFormatterProvider, appInfoProvider);
  }

  /**
   * Passing a BaseWorkerActivity<I> to the BaseMainActivity_MembersInjector helpers compiles only
   * because BaseWorkerActivity is a BaseMainActivity subtype. A get() that throws stops the
   * sequence, leaving every later field unset.
   */
  @Override
  public void injectMembers(BaseWorkerActivity<I> instance) {
    BaseViewModelActivity_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseViewModelActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    BaseViewModelActivity_MembersInjector.injectCustomSplashManager(instance, customSplashManagerProvider.get());
    // BaseMainActivity fields are set by the same helpers used for a plain BaseMainActivity, so
    // both kinds of activity receive them identically.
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
    // The three worker-only fields are written last, after every inherited field is already in
    // place.
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectCurrencyFormatter(instance, currencyFormatterProvider.get());
    injectAppInfo(instance, appInfoProvider.get());
  }

  /**
   * Like the parent helpers, each of the three below is a bare field assignment. There is no null
   * check on the value, and a null instance throws NullPointerException.
   */
  public static <I extends IWorkerViewModel> void injectIntentHandler(BaseWorkerActivity<I> instance,
      IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  public static <I extends IWorkerViewModel> void injectCurrencyFormatter(
      BaseWorkerActivity<I> instance, ICurrencyFormatter currencyFormatter) {
    instance.currencyFormatter = currencyFormatter;
  }

  /**
   * Writes appInfo, a field separate from the inherited appMetaInfo written earlier in
   * injectMembers; nothing here compares the two or keeps them in step.
   */
  public static <I extends IWorkerViewModel> void injectAppInfo(BaseWorkerActivity<I> instance,
      IAppMetaInfo appInfo) {
    instance.appInfo = appInfo;
  }
}
