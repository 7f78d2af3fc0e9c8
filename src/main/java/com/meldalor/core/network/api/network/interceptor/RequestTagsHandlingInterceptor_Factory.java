/*
 * Builds a RequestTagsHandlingInterceptor from device info and the theme manager. Each get()
 * resolves both providers, device info first, and calls newInstance, which invokes the constructor
 * directly, so every call yields a new interceptor.
 */
package com.meldalor.core.network.api.network.interceptor;

import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.device.IDeviceInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestTagsHandlingInterceptor_Factory implements Factory<RequestTagsHandlingInterceptor> {
  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  public RequestTagsHandlingInterceptor_Factory(Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IThemeManager> themeManagerProvider) {
    this.deviceInfoProvider = deviceInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
  }

  @Override
  public RequestTagsHandlingInterceptor get() {
    // Dependencies are resolved here rather than when the factory is created, so the factory can
    // be wired before device info or the theme manager exists.
    return newInstance(deviceInfoProvider.get(), themeManagerProvider.get());
  }

  public static RequestTagsHandlingInterceptor_Factory create(
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IThemeManager> themeManagerProvider) {
    return new RequestTagsHandlingInterceptor_Factory(deviceInfoProvider, themeManagerProvider);
  }

  public static RequestTagsHandlingInterceptor newInstance(IDeviceInfo deviceInfo,
      IThemeManager themeManager) {
    return new RequestTagsHandlingInterceptor(deviceInfo, themeManager);
  }
}
