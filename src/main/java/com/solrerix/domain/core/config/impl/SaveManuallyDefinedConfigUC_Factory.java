/*
 * Creates SaveManuallyDefinedConfigUC objects from the same IAppConfigRepository type used by the
 * other config factories, fetching it from a Provider only inside get(). Each call constructs a
 * new use case. create and the constructor are interchangeable ways to build the factory.
 */
package com.solrerix.domain.core.config.impl;

import com.solrerix.data.core.config.api.IAppConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveManuallyDefinedConfigUC_Factory implements Factory<SaveManuallyDefinedConfigUC> {
  private final Provider<IAppConfigRepository> repositoryProvider;

  public SaveManuallyDefinedConfigUC_Factory(Provider<IAppConfigRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SaveManuallyDefinedConfigUC get() {
    return newInstance(repositoryProvider.get());
  }

  public static SaveManuallyDefinedConfigUC_Factory create(
      Provider<IAppConfigRepository> repositoryProvider) {
    return new SaveManuallyDefinedConfigUC_Factory(repositoryProvider);
  }

  public static SaveManuallyDefinedConfigUC newInstance(IAppConfigRepository repository) {
    return new SaveManuallyDefinedConfigUC(repository);
  }
}
