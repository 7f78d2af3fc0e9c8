/*
 * Produces GetAppConfigUC objects from an app-config repository and a device-info repository. Each
 * is supplied by a Provider and resolved only when get() is called. newInstance passes the two to
 * the constructor in that order, and every call yields a new use case.
 */
package com.solrerix.domain.core.config.impl;

import com.solrerix.data.core.config.api.IAppConfigRepository;
import com.solrerix.data.device.info.api.IDeviceInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAppConfigUC_Factory implements Factory<GetAppConfigUC> {
  private final Provider<IAppConfigRepository> configRepositoryProvider;

  private final Provider<IDeviceInfoRepository> deviceInfoRepositoryProvider;

  public GetAppConfigUC_Factory(Provider<IAppConfigRepository> configRepositoryProvider,
      Provider<IDeviceInfoRepository> deviceInfoRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
  }

  @Override
  public GetAppConfigUC get() {
    // Both repositories are fetched again on every call, and this factory keeps no reference to a
    // use case it built earlier.
    return newInstance(configRepositoryProvider.get(), deviceInfoRepositoryProvider.get());
  }

  public static GetAppConfigUC_Factory create(
      Provider<IAppConfigRepository> configRepositoryProvider,
      Provider<IDeviceInfoRepository> deviceInfoRepositoryProvider) {
    return new GetAppConfigUC_Factory(configRepositoryProvider, deviceInfoRepositoryProvider);
  }

  public static GetAppConfigUC newInstance(IAppConfigRepository configRepository,
      IDeviceInfoRepository deviceInfoRepository) {
    return new GetAppConfigUC(configRepository, deviceInfoRepository);
  }
}
