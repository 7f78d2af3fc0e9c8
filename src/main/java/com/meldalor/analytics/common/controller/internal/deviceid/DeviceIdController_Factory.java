/*
 * Creates DeviceIdController objects from an ISelfDataSource and an ICacheFactory, keeping one
 * provider for each. get() asks both for a value, the self data source first, and passes them to
 * newInstance, which calls the constructor, so every call returns a distinct controller.
 */
package com.meldalor.analytics.common.controller.internal.deviceid;

import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.self.api.network.ISelfDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceIdController_Factory implements Factory<DeviceIdController> {
  private final Provider<ISelfDataSource> selfDataSourceProvider;

  private final Provider<ICacheFactory> cacheFactoryProvider;

  public DeviceIdController_Factory(
      Provider<ISelfDataSource> selfDataSourceProvider, Provider<ICacheFactory> cacheFactoryProvider) {
    this.selfDataSourceProvider = selfDataSourceProvider;
    this.cacheFactoryProvider = cacheFactoryProvider;
  }

  @Override
  public DeviceIdController get() {
    return newInstance(selfDataSourceProvider.get(), cacheFactoryProvider.get());
  }

  public static DeviceIdController_Factory create(
      Provider<ISelfDataSource> selfDataSourceProvider,
      Provider<ICacheFactory> cacheFactoryProvider) {
    return new DeviceIdController_Factory(selfDataSourceProvider, cacheFactoryProvider);
  }

  /**
   * This static entry point skips the providers: given ready dependencies, it performs the same
   * constructor call that get() reaches.
   */
  public static DeviceIdController newInstance(
      ISelfDataSource selfDataSource, ICacheFactory cacheFactory) {
    return new DeviceIdController(selfDataSource, cacheFactory);
  }
}
