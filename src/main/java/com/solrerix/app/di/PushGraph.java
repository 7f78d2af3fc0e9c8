package com.solrerix.app.di;

import com.meldalor.feature.chat.api.domain.usecase.IChatNotificationsUC;
import com.meldalor.navigation.api.INavigationPendingIntentFactory;
import com.meldalor.navigation.commons.notification.NavigationPendingIntentFactory;
import com.solrerix.service.HmsPushService;
import com.solrerix.service.HmsPushService_MembersInjector;
import com.solrerix.service.PushNotificationListener;
import com.solrerix.service.PushNotificationListenerImpl;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The push part of the graph, written by hand: the pending intents that open the app from a
 * notification, and the push service's listener (delivery reports through the subscription
 * repository, the app's variant, features and URL formatter), made once the chat's notifications
 * use case it asks whether the chat screen is open is given ({@link #registerService}).
 */
public final class PushGraph {
  public final Provider<INavigationPendingIntentFactory> navigationPendingIntentFactoryProvider;

  private final BettingAppComponent component;

  private final ApplicationGraph app;

  private final SplashGraph splash;

  PushGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash) {
    this.component = component;
    this.app = app;
    this.splash = splash;
    this.navigationPendingIntentFactoryProvider = DoubleCheck.provider(NavigationPendingIntentFactory::new);
  }

  /** Registers the push service's injector, its listener made over {@code chatNotificationsUCProvider}. */
  public void registerService(Provider<IChatNotificationsUC> chatNotificationsUCProvider) {
    Provider<PushNotificationListener> listenerProvider = DoubleCheck.provider(() -> new PushNotificationListenerImpl(
        component.context(), splash.subscriptionRepository(), navigationPendingIntentFactoryProvider.get(),
        component.httpClientBuilder(), component.appMetaInfo(), app.appFeaturesProvider.get(),
        new UrlFormatter(), component.gson(), chatNotificationsUCProvider.get()));
    component.registerMembersInjector(HmsPushService.class,
        HmsPushService_MembersInjector.create(listenerProvider, app.pushTokenManagerProvider));
  }
}
