/*
 * Builds GetExternalConfigUC from an app-config repository obtained through one Provider at get()
 * time, returning a new use case on each call. newInstance builds one from an existing repository
 * without going through the Provider.
 */
package com.solrerix.domain.core.config.impl;

import com.solrerix.data.core.config.api.IAppConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetExternalConfigUC_Factory implements Factory<GetExternalConfigUC> {
  private final Provider<IAppConfigRepository> repositoryProvider;

  public GetExternalConfigUC_Factory(Provider<IAppConfigRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetExternalConfigUC get() {
    // The repository is looked up on each call, not when the factory is constructed.
    return newInstance(repositoryProvider.get());
  }

  public static GetExternalConfigUC_Factory create(
      Provider<IAppConfigRepository> repositoryProvider) {
    return new GetExternalConfigUC_Factory(repositoryProvider);
  }

  public static GetExternalConfigUC newInstance(IAppConfigRepository repository) {
    return new GetExternalConfigUC(repository);
  }
}
