/*
 * Builds GetCookiesUC objects for Dagger from three providers: app features, device info and a
 * session watcher. The create method only stores the providers. Each get call resolves all three
 * and passes them to newInstance, which calls the constructor directly.
 */
package com.solrerix.domain.core.network.impl;

import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCookiesUC_Factory implements Factory<GetCookiesUC> {
  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  /**
   * Typed as the nested ISessionController.Watcher interface, not the controller itself, so the
   * binding must supply that exact type.
   */
  private final Provider<ISessionController.Watcher> sessionControllerProvider;

  public GetCookiesUC_Factory(Provider<IAppFeatures> appFeaturesProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<ISessionController.Watcher> sessionControllerProvider) {
    this.appFeaturesProvider = appFeaturesProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public GetCookiesUC get() {
    // The providers are read in constructor order (features, device, session), and every call
    // returns a new GetCookiesUC.
    return newInstance(appFeaturesProvider.get(), deviceInfoProvider.get(), sessionControllerProvider.get());
  }

  public static GetCookiesUC_Factory create(Provider<IAppFeatures> appFeaturesProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<ISessionController.Watcher> sessionControllerProvider) {
    return new GetCookiesUC_Factory(appFeaturesProvider, deviceInfoProvider, sessionControllerProvider);
  }

  public static GetCookiesUC newInstance(IAppFeatures appFeatures, IDeviceInfo deviceInfo,
      ISessionController.Watcher sessionController) {
    return new GetCookiesUC(appFeatures, deviceInfo, sessionController);
  }
}
