/*
 * Creates PushTokenManager objects from an Android Context, a SharedPreferences instance, an
 * IAppFeatures and an ISchedulerProvider. The constructor and create only store the four
 * providers. Each get call resolves them in constructor order and passes the values to
 * newInstance, which calls the PushTokenManager constructor, so every call builds a new manager.
 */
package com.meldalor.core.push.impl.fon.tokenmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushTokenManager_Factory implements Factory<PushTokenManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * This field holds a Provider that wraps an ISchedulerProvider; get unwraps one level and passes
   * the ISchedulerProvider itself to the manager.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  public PushTokenManager_Factory(Provider<Context> appContextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    this.appContextProvider = appContextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public PushTokenManager get() {
    // The four providers run left to right; if one throws, the rest are not called and no manager
    // is built.
    return newInstance(appContextProvider.get(), sharedPreferencesProvider.get(), appFeaturesProvider.get(), schedulerProvider.get());
  }

  public static PushTokenManager_Factory create(Provider<Context> appContextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    return new PushTokenManager_Factory(appContextProvider, sharedPreferencesProvider, appFeaturesProvider, schedulerProvider);
  }

  /**
   * Because this method is static, its schedulerProvider parameter cannot clash with the field of
   * the same name; it is already the resolved ISchedulerProvider, not a Provider.
   */
  public static PushTokenManager newInstance(Context appContext,
      SharedPreferences sharedPreferences, IAppFeatures appFeatures,
      ISchedulerProvider schedulerProvider) {
    return new PushTokenManager(appContext, sharedPreferences, appFeatures, schedulerProvider);
  }
}
