/*
 * Builds an IDepositRepository for Dagger by passing the deposit data source from its provider to
 * DepositRepositoryModule.provideRepository. The static provideRepository also accepts an
 * already-resolved data source, and both paths apply the same null check to the module's result.
 */
package com.meldalor.payments.impl.fon.di.module.child;

import com.meldalor.payments.commons.domain.repository.IDepositRepository;
import com.meldalor.payments.commons.network.datasource.IDepositDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositRepositoryModule_ProvideRepositoryFactory implements Factory<IDepositRepository> {
  private final DepositRepositoryModule module;
  private final Provider<IDepositDataSource> depositDataSourceProvider;

  public DepositRepositoryModule_ProvideRepositoryFactory(
      DepositRepositoryModule module,
      Provider<IDepositDataSource> depositDataSourceProvider) {
    this.module = module;
    this.depositDataSourceProvider = depositDataSourceProvider;
  }

  @Override
  public IDepositRepository get() {
    // The data source provider is queried on every call, so each get() makes a fresh call into the
    // module.
    return provideRepository(module, depositDataSourceProvider.get());
  }

  public static DepositRepositoryModule_ProvideRepositoryFactory create(DepositRepositoryModule module,
      Provider<IDepositDataSource> depositDataSourceProvider) {
    return new DepositRepositoryModule_ProvideRepositoryFactory(module, depositDataSourceProvider);
  }

  public static IDepositRepository provideRepository(DepositRepositoryModule module,
      IDepositDataSource depositDataSource) {
    // A null from the module ends in a NullPointerException rather than a null repository.
    return Preconditions.checkNotNullFromProvides(module.provideRepository(depositDataSource));
  }
}
