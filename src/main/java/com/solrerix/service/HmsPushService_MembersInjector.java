/*
 * Fills HmsPushService's push notification listener and push token manager from two providers.
 * injectMembers asks each provider for a value on every call and passes it to the matching static
 * setter, which writes the service's field directly. The static setters can also be called on
 * their own with values the caller already has.
 */
package com.solrerix.service;

import com.meldalor.core.push.api.IPushTokenManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/** Sets HmsPushService's two fields, in the style of Dagger's generated members injectors. */
public final class HmsPushService_MembersInjector implements MembersInjector<HmsPushService> {
  private final Provider<PushNotificationListener> pushNotificationListenerProvider;

  private final Provider<IPushTokenManager> pushTokenManagerProvider;

  public HmsPushService_MembersInjector(Provider<PushNotificationListener> pushNotificationListenerProvider,
      Provider<IPushTokenManager> pushTokenManagerProvider) {
    this.pushNotificationListenerProvider = pushNotificationListenerProvider;
    this.pushTokenManagerProvider = pushTokenManagerProvider;
  }

  /**
   * A plain factory that takes the same two providers as the constructor.
   */
  public static MembersInjector<HmsPushService> create(
      Provider<PushNotificationListener> pushNotificationListenerProvider,
      Provider<IPushTokenManager> pushTokenManagerProvider) {
    return new HmsPushService_MembersInjector(pushNotificationListenerProvider, pushTokenManagerProvider);
  }

  /**
   * The listener is set before the token manager. get() is called on every injection, so whether
   * an instance is shared depends on the provider.
   */
  @Override
  public void injectMembers(HmsPushService instance) {
    injectPushNotificationListener(instance, pushNotificationListenerProvider.get());
    injectPushTokenManager(instance, pushTokenManagerProvider.get());
  }

  public static void injectPushNotificationListener(HmsPushService instance,
      PushNotificationListener pushNotificationListener) {
    instance.pushNotificationListener = pushNotificationListener;
  }

  public static void injectPushTokenManager(HmsPushService instance, IPushTokenManager pushTokenManager) {
    instance.pushTokenManager = pushTokenManager;
  }
}
