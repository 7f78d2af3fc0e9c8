/*
 * Assembles a ClientController from a client data source and an available-periods mapper. The
 * providers are stored at construction and resolved only in get(), which passes both results to
 * newInstance; create is a static shortcut to the constructor.
 */
package com.meldalor.core.client.impl.fon.domain;

import com.meldalor.core.client.impl.fon.domain.mapper.AvailablePeriodsMapper;
import com.meldalor.core.client.impl.fon.network.IClientDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientController_Factory implements Factory<ClientController> {
  private final Provider<IClientDataSource> dataSourceProvider;

  private final Provider<AvailablePeriodsMapper> availablePeriodsMapperProvider;

  public ClientController_Factory(Provider<IClientDataSource> dataSourceProvider,
      Provider<AvailablePeriodsMapper> availablePeriodsMapperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.availablePeriodsMapperProvider = availablePeriodsMapperProvider;
  }

  @Override
  public ClientController get() {
    // The data source provider is called before the mapper provider because arguments are
    // evaluated left to right; each call yields a new controller.
    return newInstance(dataSourceProvider.get(), availablePeriodsMapperProvider.get());
  }

  public static ClientController_Factory create(Provider<IClientDataSource> dataSourceProvider,
      Provider<AvailablePeriodsMapper> availablePeriodsMapperProvider) {
    return new ClientController_Factory(dataSourceProvider, availablePeriodsMapperProvider);
  }

  public static ClientController newInstance(IClientDataSource dataSource,
      AvailablePeriodsMapper availablePeriodsMapper) {
    return new ClientController(dataSource, availablePeriodsMapper);
  }
}
