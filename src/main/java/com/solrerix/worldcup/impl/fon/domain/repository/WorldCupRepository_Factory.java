/*
 * Supplies WorldCupRepository instances by reading the content, flags and logo repository
 * providers on each get() and passing the results, in that order, to the repository constructor.
 * create builds a factory around the providers, and newInstance skips the providers for callers
 * that already hold the three dependencies.
 */
package com.solrerix.worldcup.impl.fon.domain.repository;

import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.sportbook.api.logo.IFlagsRepository;
import com.meldalor.core.sportbook.api.logo.ILogoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorldCupRepository_Factory implements Factory<WorldCupRepository> {
  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IFlagsRepository> flagsRepositoryProvider;

  private final Provider<ILogoRepository> logosRepositoryProvider;

  public WorldCupRepository_Factory(Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFlagsRepository> flagsRepositoryProvider,
      Provider<ILogoRepository> logosRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.flagsRepositoryProvider = flagsRepositoryProvider;
    this.logosRepositoryProvider = logosRepositoryProvider;
  }

  @Override
  public WorldCupRepository get() {
    // No instance is cached here, so every call returns a new repository; any sharing comes from
    // the providers' own scoping.
    return newInstance(contentRepositoryProvider.get(), flagsRepositoryProvider.get(), logosRepositoryProvider.get());
  }

  public static WorldCupRepository_Factory create(
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFlagsRepository> flagsRepositoryProvider,
      Provider<ILogoRepository> logosRepositoryProvider) {
    return new WorldCupRepository_Factory(contentRepositoryProvider, flagsRepositoryProvider, logosRepositoryProvider);
  }

  public static WorldCupRepository newInstance(IContentRepositoryRx contentRepository,
      IFlagsRepository flagsRepository, ILogoRepository logosRepository) {
    // The flags and logo repositories are both typed by interface, so swapping either
    // implementation needs no change here.
    return new WorldCupRepository(contentRepository, flagsRepository, logosRepository);
  }
}
