/*
 * Supplies WorldCupOverviewGroupStageUC objects built from a flags repository, a group stage
 * mapper and a clock. The providers are kept from construction and read in that order on every
 * get(), and each call yields a new use case.
 */
package com.solrerix.worldcup.impl.fon.domain.uc;

import com.solrerix.worldcup.impl.fon.domain.mapper.IWorldCupUCGroupStageMapper;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.sportbook.api.logo.IFlagsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorldCupOverviewGroupStageUC_Factory implements Factory<WorldCupOverviewGroupStageUC> {
  private final Provider<IFlagsRepository> flagsRepositoryProvider;

  private final Provider<IWorldCupUCGroupStageMapper> groupStageMapperProvider;

  private final Provider<IClock> clockProvider;

  public WorldCupOverviewGroupStageUC_Factory(Provider<IFlagsRepository> flagsRepositoryProvider,
      Provider<IWorldCupUCGroupStageMapper> groupStageMapperProvider,
      Provider<IClock> clockProvider) {
    this.flagsRepositoryProvider = flagsRepositoryProvider;
    this.groupStageMapperProvider = groupStageMapperProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public WorldCupOverviewGroupStageUC get() {
    // If the flags provider throws, the mapper and clock providers are never read and nothing is
    // built.
    return newInstance(flagsRepositoryProvider.get(), groupStageMapperProvider.get(), clockProvider.get());
  }

  public static WorldCupOverviewGroupStageUC_Factory create(
      Provider<IFlagsRepository> flagsRepositoryProvider,
      Provider<IWorldCupUCGroupStageMapper> groupStageMapperProvider,
      Provider<IClock> clockProvider) {
    // Stores the three providers without resolving any of them.
    return new WorldCupOverviewGroupStageUC_Factory(flagsRepositoryProvider, groupStageMapperProvider, clockProvider);
  }

  public static WorldCupOverviewGroupStageUC newInstance(IFlagsRepository flagsRepository,
      IWorldCupUCGroupStageMapper groupStageMapper, IClock clock) {
    // Can be used with dependencies that are already resolved when no providers are at hand.
    return new WorldCupOverviewGroupStageUC(flagsRepository, groupStageMapper, clock);
  }
}
