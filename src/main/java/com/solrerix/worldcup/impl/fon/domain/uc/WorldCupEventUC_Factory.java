/*
 * Builds WorldCupEventUC around a single repository provider, which is resolved once per get()
 * call.
 */
package com.solrerix.worldcup.impl.fon.domain.uc;

import com.solrerix.worldcup.impl.fon.domain.repository.WorldCupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorldCupEventUC_Factory implements Factory<WorldCupEventUC> {
  /**
   * Typed to the concrete WorldCupRepository class rather than the IWorldCupRepository interface
   * that WorldCupDataUC_Factory uses, so the provider passed in must yield that class itself.
   */
  private final Provider<WorldCupRepository> worldCupRepositoryProvider;

  public WorldCupEventUC_Factory(Provider<WorldCupRepository> worldCupRepositoryProvider) {
    this.worldCupRepositoryProvider = worldCupRepositoryProvider;
  }

  @Override
  public WorldCupEventUC get() {
    return newInstance(worldCupRepositoryProvider.get());
  }

  public static WorldCupEventUC_Factory create(
      Provider<WorldCupRepository> worldCupRepositoryProvider) {
    return new WorldCupEventUC_Factory(worldCupRepositoryProvider);
  }

  public static WorldCupEventUC newInstance(WorldCupRepository worldCupRepository) {
    return new WorldCupEventUC(worldCupRepository);
  }
}
