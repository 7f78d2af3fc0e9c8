/*
 * Supplies PasswordRecoveryRepository objects from five dependencies: dispatchers, a remote data
 * source, a local data source, a PasswordRecoveryRepositoryMapper and a
 * FallibleInstanceToFResultMapper. The providers are stored on construction and read only in
 * get(). get() resolves them in constructor order and passes them to newInstance. No instance is
 * cached, so each call builds a new repository.
 */
package com.solrerix.data.password_recovery.impl;

import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.solrerix.data.password_recovery.impl.mappers.PasswordRecoveryRepositoryMapper;
import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryRepository_Factory implements Factory<PasswordRecoveryRepository> {
  private final Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * This field is typed by interface, so whatever binding serves
   * IPasswordRecoveryRemoteDataSourceRx is injected, and this factory does not depend on a
   * concrete class.
   */
  private final Provider<IPasswordRecoveryRemoteDataSourceRx> remoteDataSourceProvider;

  /**
   * This field is likewise typed by the local data source interface rather than an implementation.
   */
  private final Provider<IPasswordRecoveryLocalDataSource> localDataSourceProvider;

  private final Provider<PasswordRecoveryRepositoryMapper> passwordRecoveryRepositoryMapperProvider;

  private final Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider;

  public PasswordRecoveryRepository_Factory(Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IPasswordRecoveryRemoteDataSourceRx> remoteDataSourceProvider,
      Provider<IPasswordRecoveryLocalDataSource> localDataSourceProvider,
      Provider<PasswordRecoveryRepositoryMapper> passwordRecoveryRepositoryMapperProvider,
      Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.passwordRecoveryRepositoryMapperProvider = passwordRecoveryRepositoryMapperProvider;
    this.fallibleInstanceToFResultMapperProvider = fallibleInstanceToFResultMapperProvider;
  }

  @Override
  public PasswordRecoveryRepository get() {
    // The providers are resolved left to right: dispatchers, remote source, local source,
    // repository mapper, result mapper. If one of them throws, the later ones are not resolved and
    // no repository is created.
    return newInstance(dispatchersProvider.get(), remoteDataSourceProvider.get(), localDataSourceProvider.get(), passwordRecoveryRepositoryMapperProvider.get(), fallibleInstanceToFResultMapperProvider.get());
  }

  public static PasswordRecoveryRepository_Factory create(
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IPasswordRecoveryRemoteDataSourceRx> remoteDataSourceProvider,
      Provider<IPasswordRecoveryLocalDataSource> localDataSourceProvider,
      Provider<PasswordRecoveryRepositoryMapper> passwordRecoveryRepositoryMapperProvider,
      Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider) {
    return new PasswordRecoveryRepository_Factory(dispatchersProvider, remoteDataSourceProvider, localDataSourceProvider, passwordRecoveryRepositoryMapperProvider, fallibleInstanceToFResultMapperProvider);
  }

  /**
   * Static construction path for callers that already hold all five dependencies. The arguments go
   * to the constructor unchanged.
   */
  public static PasswordRecoveryRepository newInstance(IDispatchersProvider dispatchersProvider,
      IPasswordRecoveryRemoteDataSourceRx remoteDataSource,
      IPasswordRecoveryLocalDataSource localDataSource,
      PasswordRecoveryRepositoryMapper passwordRecoveryRepositoryMapper,
      FallibleInstanceToFResultMapper fallibleInstanceToFResultMapper) {
    return new PasswordRecoveryRepository(dispatchersProvider, remoteDataSource, localDataSource, passwordRecoveryRepositoryMapper, fallibleInstanceToFResultMapper);
  }
}
