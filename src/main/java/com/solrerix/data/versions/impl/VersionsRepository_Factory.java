/*
 * Builds VersionsRepository objects on demand: create or the constructor keeps a provider of
 * IVersionsRepositoryRx, get asks that provider for a value each time, and newInstance wraps it in
 * a fresh VersionsRepository.
 */
package com.solrerix.data.versions.impl;

import com.meldalor.core.version.api.domain.IVersionsRepositoryRx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VersionsRepository_Factory implements Factory<VersionsRepository> {
  private final Provider<IVersionsRepositoryRx> versionsRepositoryRxProvider;

  public VersionsRepository_Factory(Provider<IVersionsRepositoryRx> versionsRepositoryRxProvider) {
    this.versionsRepositoryRxProvider = versionsRepositoryRxProvider;
  }

  @Override
  public VersionsRepository get() {
    // The provider is resolved here, in this call, so building the factory never touches it.
    return newInstance(versionsRepositoryRxProvider.get());
  }

  public static VersionsRepository_Factory create(
      Provider<IVersionsRepositoryRx> versionsRepositoryRxProvider) {
    return new VersionsRepository_Factory(versionsRepositoryRxProvider);
  }

  public static VersionsRepository newInstance(IVersionsRepositoryRx versionsRepositoryRx) {
    return new VersionsRepository(versionsRepositoryRx);
  }
}
