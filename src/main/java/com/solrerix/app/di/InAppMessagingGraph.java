package com.solrerix.app.di;

import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.money.impl.di.MoneyModule;
import com.meldalor.core.money.impl.di.MoneyModule_ProvideCurrencyFormatterFactory;
import com.meldalor.feature.inappmessaging.impl.domain.controller.InAppMessagingController;
import com.meldalor.feature.inappmessaging.impl.domain.usecase.InAppMessagingPopupsUC;
import com.meldalor.feature.inappmessaging.impl.network.IInAppMessagingDataSource;
import com.meldalor.feature.inappmessaging.impl.network.InAppMessagingDataSource;
import com.meldalor.inappmessaging.api.domain.controller.IInAppMessagingController;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The in-app messaging part of the graph, written by hand: the messages API's data source, the
 * controller keeping the signed-in client's messages (fetched when the client's data versions
 * name a new messages version) and the popups use case over it, all application-wide. Made by
 * {@link ApplicationGraph}; the side menu's graph and the popup hosts take the controller and the
 * popups use case from here.
 */
public final class InAppMessagingGraph {
  final Provider<IInAppMessagingDataSource> dataSourceProvider;

  public final Provider<IInAppMessagingController> inAppMessagingControllerProvider;

  public final Provider<ICurrencyFormatter> currencyFormatterProvider;

  public final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  InAppMessagingGraph(BettingAppComponent component, ApplicationGraph app) {
    this.dataSourceProvider = DoubleCheck.provider(() -> new InAppMessagingDataSource(component.httpClientBuilder(),
        component.gsonBuilder(), app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(),
        app.clockProvider.get(), app.deviceInfoProvider.get()));
    this.inAppMessagingControllerProvider = DoubleCheck.provider(() -> new InAppMessagingController(
        component.context(), app.loyaltyGraph.versionsRepositoryProvider.get(), dataSourceProvider.get(),
        app.loyaltyGraph.loyaltyControllerProvider.get(), component.schedulerProvider(), app.appFeaturesProvider.get(),
        component.gson(), app.sessionWatcherProvider.get(), new UrlFormatter()));
    this.currencyFormatterProvider = MoneyModule_ProvideCurrencyFormatterFactory.create(new MoneyModule(),
        app.localeManagerProvider, component::context, app.profileGraph.profileWatcherProvider,
        component::appMetaInfo);
    this.inAppMessagingPopupsUCProvider = DoubleCheck.provider(() -> new InAppMessagingPopupsUC(
        inAppMessagingControllerProvider.get(), app.sessionWatcherProvider.get(), component.appMetaInfo(),
        app.appFeaturesProvider.get(), currencyFormatterProvider.get(),
        app.profileGraph.profileSettingsWatcherProvider.get(), app.localeManagerProvider.get()));
  }
}
