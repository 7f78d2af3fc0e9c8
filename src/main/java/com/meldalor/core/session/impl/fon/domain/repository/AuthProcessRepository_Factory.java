/*
 * Builds AuthProcessRepository objects for Dagger from three providers: a local data source, a
 * remote data source and a security controller. The public constructor and create() only store the
 * providers. Each get() pulls one value from each provider, in that order, and hands them to
 * newInstance, which calls the repository constructor with the same argument order.
 */
package com.meldalor.core.session.impl.fon.domain.repository;

import com.meldalor.core.security.api.domain.ISecurityController;
import com.meldalor.core.session.impl.fon.domain.storage.IAuthProcessLocalDataSource;
import com.meldalor.core.session.impl.fon.network.IAuthProcessRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthProcessRepository_Factory implements Factory<AuthProcessRepository> {
  /**
   * The field names differ from the newInstance parameter names (authProcessStorage,
   * authProcessDataSource), but each value goes to the slot that matches its type.
   */
  private final Provider<IAuthProcessLocalDataSource> authProcessStorageProvider;

  private final Provider<IAuthProcessRemoteDataSource> authProcessDataSourceProvider;

  private final Provider<ISecurityController> securityControllerProvider;

  public AuthProcessRepository_Factory(
      Provider<IAuthProcessLocalDataSource> authProcessStorageProvider,
      Provider<IAuthProcessRemoteDataSource> authProcessDataSourceProvider,
      Provider<ISecurityController> securityControllerProvider) {
    this.authProcessStorageProvider = authProcessStorageProvider;
    this.authProcessDataSourceProvider = authProcessDataSourceProvider;
    this.securityControllerProvider = securityControllerProvider;
  }

  @Override
  public AuthProcessRepository get() {
    // Java evaluates the three provider calls left to right, so the local source is resolved
    // before the remote source and the security controller; no built repository is cached.
    return newInstance(
        authProcessStorageProvider.get(),
        authProcessDataSourceProvider.get(),
        securityControllerProvider.get());
  }

  public static AuthProcessRepository_Factory create(
      Provider<IAuthProcessLocalDataSource> authProcessStorageProvider,
      Provider<IAuthProcessRemoteDataSource> authProcessDataSourceProvider,
      Provider<ISecurityController> securityControllerProvider) {
    return new AuthProcessRepository_Factory(
        authProcessStorageProvider, authProcessDataSourceProvider, securityControllerProvider);
  }

  public static AuthProcessRepository newInstance(
      IAuthProcessLocalDataSource authProcessStorage,
      IAuthProcessRemoteDataSource authProcessDataSource,
      ISecurityController securityController) {
    return new AuthProcessRepository(authProcessStorage, authProcessDataSource, securityController);
  }
}
