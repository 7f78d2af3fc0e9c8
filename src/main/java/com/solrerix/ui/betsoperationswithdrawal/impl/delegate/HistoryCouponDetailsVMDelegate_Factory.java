/*
 * Supplies HistoryCouponDetailsVMDelegate instances to Dagger by holding sixteen Providers, one
 * for each constructor argument of the delegate. The constructor and the static create store the
 * providers without calling any of them. Only get resolves them: it takes one value from each in a
 * fixed order and hands them to newInstance, which calls the delegate's constructor. Nothing is
 * cached here, so every get builds a new delegate. Whether its dependencies are shared or fresh
 * depends on how each provider behaves.
 */
package com.solrerix.ui.betsoperationswithdrawal.impl.delegate;

import com.solrerix.domain.bonuses.api.IFindHistoryCouponByBonusIDUC;
import com.solrerix.domain.bonuses.api.IGetEventUC;
import com.solrerix.domain.bonuses.api.ISmartRequestAvailableUC;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.subscriptions.api.IGetCouponSubscriptions;
import com.solrerix.domain.subscriptions.api.ISubscribeToCoupon;
import com.solrerix.ui.betsoperationswithdrawal.impl.delegate.mapper.HistoryCouponDetailsMapper;
import com.solrerix.ui.core.common.mapper.FResultToErrorStateMapper;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.solrerix.ui.subscriptions.api.delegate.IResultSubscriptionNotificationVMDelegate;
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate;
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger's Factory is itself a Provider, so this object can be passed wherever a Provider of the
 * delegate is expected.
 */
public final class HistoryCouponDetailsVMDelegate_Factory implements Factory<HistoryCouponDetailsVMDelegate> {
  /**
   * Each field keeps a Provider rather than a resolved value, so building this factory creates no
   * dependencies. The field order mirrors the delegate's constructor parameters, from the session
   * watcher through the view-model scopes.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IFindHistoryCouponByBonusIDUC> findHistoryCouponByBonusIDUCProvider;

  private final Provider<ISmartRequestAvailableUC> smartRequestAvailableUCProvider;

  private final Provider<IGetCouponSubscriptions> getCouponSubscriptionsUCProvider;

  private final Provider<ISubscribeToCoupon> subscribeToCouponProvider;

  private final Provider<IGetEventUC> getEventUCProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  private final Provider<HistoryCouponDetailsMapper> historyDetailsMapperProvider;

  private final Provider<FResultToErrorStateMapper> fResultToErrorStateMapperProvider;

  private final Provider<IResultSubscriptionNotificationVMDelegate> resultSubscriptionNotificationVMDelegateProvider;

  private final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  private final Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsViewDelegateProvider;

  private final Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider;

  private final Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider;

  private final Provider<IRouterV2> routerProvider;

  /**
   * This provider comes last in the argument list, so get resolves it after all the others. If any
   * earlier provider throws, this one is never asked.
   */
  private final Provider<ViewModelScopes> scopesProvider;

  /**
   * Assigns each provider to its field one to one. No null checks are done here, so a null
   * provider only shows up as a NullPointerException when get calls it.
   */
  public HistoryCouponDetailsVMDelegate_Factory(Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IFindHistoryCouponByBonusIDUC> findHistoryCouponByBonusIDUCProvider,
      Provider<ISmartRequestAvailableUC> smartRequestAvailableUCProvider,
      Provider<IGetCouponSubscriptions> getCouponSubscriptionsUCProvider,
      Provider<ISubscribeToCoupon> subscribeToCouponProvider,
      Provider<IGetEventUC> getEventUCProvider, Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<HistoryCouponDetailsMapper> historyDetailsMapperProvider,
      Provider<FResultToErrorStateMapper> fResultToErrorStateMapperProvider,
      Provider<IResultSubscriptionNotificationVMDelegate> resultSubscriptionNotificationVMDelegateProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsViewDelegateProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<IRouterV2> routerProvider, Provider<ViewModelScopes> scopesProvider) {
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.findHistoryCouponByBonusIDUCProvider = findHistoryCouponByBonusIDUCProvider;
    this.smartRequestAvailableUCProvider = smartRequestAvailableUCProvider;
    this.getCouponSubscriptionsUCProvider = getCouponSubscriptionsUCProvider;
    this.subscribeToCouponProvider = subscribeToCouponProvider;
    this.getEventUCProvider = getEventUCProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
    this.historyDetailsMapperProvider = historyDetailsMapperProvider;
    this.fResultToErrorStateMapperProvider = fResultToErrorStateMapperProvider;
    this.resultSubscriptionNotificationVMDelegateProvider = resultSubscriptionNotificationVMDelegateProvider;
    this.eventSubscriptionUCProvider = eventSubscriptionUCProvider;
    this.systemPushSettingsViewDelegateProvider = systemPushSettingsViewDelegateProvider;
    this.systemAppSettingsUCProvider = systemAppSettingsUCProvider;
    this.sendEventViewOpenUCProvider = sendEventViewOpenUCProvider;
    this.routerProvider = routerProvider;
    this.scopesProvider = scopesProvider;
  }

  /**
   * Each call asks all sixteen providers for a value, left to right in the constructor's order,
   * and then builds a new delegate. If one provider throws, the providers after it are not called
   * and no delegate is created. Calling get twice gives two distinct delegates, even if scoped
   * providers hand both of them the same router or use case.
   */
  @Override
  public HistoryCouponDetailsVMDelegate get() {
    return newInstance(sessionWatcherProvider.get(), findHistoryCouponByBonusIDUCProvider.get(), smartRequestAvailableUCProvider.get(), getCouponSubscriptionsUCProvider.get(), subscribeToCouponProvider.get(), getEventUCProvider.get(), getAppConfigUCProvider.get(), historyDetailsMapperProvider.get(), fResultToErrorStateMapperProvider.get(), resultSubscriptionNotificationVMDelegateProvider.get(), eventSubscriptionUCProvider.get(), systemPushSettingsViewDelegateProvider.get(), systemAppSettingsUCProvider.get(), sendEventViewOpenUCProvider.get(), routerProvider.get(), scopesProvider.get());
  }

  /**
   * Static entry point that only wraps the given providers in a new factory. It does the same as
   * the constructor and resolves nothing.
   */
  public static HistoryCouponDetailsVMDelegate_Factory create(
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IFindHistoryCouponByBonusIDUC> findHistoryCouponByBonusIDUCProvider,
      Provider<ISmartRequestAvailableUC> smartRequestAvailableUCProvider,
      Provider<IGetCouponSubscriptions> getCouponSubscriptionsUCProvider,
      Provider<ISubscribeToCoupon> subscribeToCouponProvider,
      Provider<IGetEventUC> getEventUCProvider, Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<HistoryCouponDetailsMapper> historyDetailsMapperProvider,
      Provider<FResultToErrorStateMapper> fResultToErrorStateMapperProvider,
      Provider<IResultSubscriptionNotificationVMDelegate> resultSubscriptionNotificationVMDelegateProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsViewDelegateProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<IRouterV2> routerProvider, Provider<ViewModelScopes> scopesProvider) {
    return new HistoryCouponDetailsVMDelegate_Factory(sessionWatcherProvider, findHistoryCouponByBonusIDUCProvider, smartRequestAvailableUCProvider, getCouponSubscriptionsUCProvider, subscribeToCouponProvider, getEventUCProvider, getAppConfigUCProvider, historyDetailsMapperProvider, fResultToErrorStateMapperProvider, resultSubscriptionNotificationVMDelegateProvider, eventSubscriptionUCProvider, systemPushSettingsViewDelegateProvider, systemAppSettingsUCProvider, sendEventViewOpenUCProvider, routerProvider, scopesProvider);
  }

  /**
   * Builds the delegate from already-resolved arguments, without going through the providers. Any
   * change to the delegate's constructor must be mirrored here and in get, create, the constructor
   * and the fields, keeping the same parameter order everywhere.
   */
  public static HistoryCouponDetailsVMDelegate newInstance(ISessionController.Watcher sessionWatcher,
      IFindHistoryCouponByBonusIDUC findHistoryCouponByBonusIDUC,
      ISmartRequestAvailableUC smartRequestAvailableUC,
      IGetCouponSubscriptions getCouponSubscriptionsUC, ISubscribeToCoupon subscribeToCoupon,
      IGetEventUC getEventUC, IGetAppConfigUC getAppConfigUC, HistoryCouponDetailsMapper historyDetailsMapper,
      FResultToErrorStateMapper fResultToErrorStateMapper,
      IResultSubscriptionNotificationVMDelegate resultSubscriptionNotificationVMDelegate,
      IEventSubscriptionUC eventSubscriptionUC,
      ISystemPushSettingsDialogVMDelegate systemPushSettingsViewDelegate,
      ISystemAppSettingsUC systemAppSettingsUC, ISendEventViewOpenUC sendEventViewOpenUC,
      IRouterV2 router, ViewModelScopes scopes) {
    // Forwards the arguments unchanged and in the order received, with no validation here.
    return new HistoryCouponDetailsVMDelegate(sessionWatcher, findHistoryCouponByBonusIDUC, smartRequestAvailableUC, getCouponSubscriptionsUC, subscribeToCoupon, getEventUC, getAppConfigUC, historyDetailsMapper, fResultToErrorStateMapper, resultSubscriptionNotificationVMDelegate, eventSubscriptionUC, systemPushSettingsViewDelegate, systemAppSettingsUC, sendEventViewOpenUC, router, scopes);
  }
}
