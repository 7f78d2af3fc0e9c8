/*
 * Builds, on every call, a fresh history-coupon-details delegate for a view model out of providers
 * held by the application graph and the component. Nothing is kept between calls: each call
 * creates new use-case wrappers, mappers and sub-delegates, while the repositories and use cases
 * read from the app's providers are whatever those providers hand out. The router and scopes
 * passed in go both to the delegate and to the result-subscription notification delegate built
 * inside it, so both act on the same screen.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.event.impl.domain.usecase.SendEventViewOpenUC;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;
import com.solrerix.data.event.impl.EventRepository_Factory;
import com.solrerix.domain.bonuses.impl.FindHistoryCouponByBonusIDUC_Factory;
import com.solrerix.domain.bonuses.impl.GetEventUC_Factory;
import com.solrerix.domain.subscriptions.impl.GetCouponSubscriptions_Factory;
import com.solrerix.domain.subscriptions.impl.GetResultSubscribeNotificationUC_Factory;
import com.solrerix.domain.subscriptions.impl.SubscribeToCoupon_Factory;
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsVMDelegate;
import com.solrerix.ui.betsoperationswithdrawal.impl.delegate.HistoryCouponDetailsVMDelegate_Factory;
import com.solrerix.ui.betsoperationswithdrawal.impl.delegate.mapper.HistoryCouponDetailsMapper_Factory;
import com.solrerix.ui.core.common.mapper.FResultToErrorStateMapper;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.solrerix.ui.suscriptions.impl.delegate.ResultSubscriptionNotificationVMDelegate_Factory;

/**
 * The history coupon details delegate (a used free bet's coupon) of a screen's view model, written by
 * hand in the style of the generated factories: the coupon from the history's bonus coupons, the event
 * it opens from the event repository, subscriptions from the coupon subscription use case.
 */
final class HistoryCouponDetailsGraph {
  /**
   * The graphs are kept rather than resolved up front, so every dependency is read from them when
   * delegate() runs.
   */
  private final BettingAppComponent component;
  private final ApplicationGraph app;

  HistoryCouponDetailsGraph(BettingAppComponent component, ApplicationGraph app) {
    this.component = component;
    this.app = app;
  }

  /** The delegate on the view model's [router] and [scopes]. */
  IHistoryCouponDetailsVMDelegate delegate(IRouterV2 router, ViewModelScopes scopes) {
    // One mapper instance is shared by the subscribe use case and the event repository, both built
    // with the same context.
    final FallibleInstanceToFResultMapper fResultMapper = new FallibleInstanceToFResultMapper(component.context());
    // The event repository is built on the dispatchers of the scopes passed in, so event loading
    // follows that view model's scopes. The coupon subscription provider is read three times, for
    // the subscription getter, the subscribe action and the notification use case.
    return HistoryCouponDetailsVMDelegate_Factory.newInstance(app.sessionWatcherProvider.get(),
        FindHistoryCouponByBonusIDUC_Factory.newInstance(app.historyGraph.coroutineHistoryRepositoryProvider.get()),
        app.bonusesV2Graph.smartRequestAvailableUCProvider.get(),
        GetCouponSubscriptions_Factory.newInstance(app.subscriptionGraph.couponSubscriptionUCProvider.get()),
        SubscribeToCoupon_Factory.newInstance(app.subscriptionGraph.couponSubscriptionUCProvider.get(), fResultMapper),
        GetEventUC_Factory.newInstance(EventRepository_Factory.newInstance(scopes.getDispatchers(),
            app.eventGraph.eventRepository(), fResultMapper)),
        app.bonusesV2Graph.getAppConfigUCProvider.get(),
        HistoryCouponDetailsMapper_Factory.newInstance(
            new DateFormatFactory(component.context(), app.clockProvider.get()),
            component.betSheetGraph.currencyFormatterProvider.get()),
        new FResultToErrorStateMapper(),
        ResultSubscriptionNotificationVMDelegate_Factory.newInstance(
            GetResultSubscribeNotificationUC_Factory.newInstance(app.subscriptionGraph.couponSubscriptionUCProvider.get()),
            router, scopes, app.bonusesV2Graph.getAppConfigUCProvider.get()),
        app.subscriptionGraph.eventSubscriptionUCProvider.get(), new SystemPushSettingsDialogVMDelegate(),
        component.settingsGraph.systemAppSettingsUCProvider.get(),
        new SendEventViewOpenUC(app.analyticsControllerProvider.get()), router, scopes);
  }
}
