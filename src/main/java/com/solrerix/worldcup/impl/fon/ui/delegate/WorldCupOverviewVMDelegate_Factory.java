/*
 * Builds WorldCupOverviewVMDelegate. Besides the scheduler, scopes, data use case and a group
 * stage mapper, it receives the play-off and schedule delegates as dependencies. Those two are
 * requested by interface type, while the sibling factories WorldCupPlayOffVMDelegate_Factory and
 * WorldCupScheduleVMDelegate_Factory build concrete delegates, so the bindings decide which
 * objects arrive here. Every get() resolves all six providers in parameter order and creates a new
 * overview delegate.
 */
package com.solrerix.worldcup.impl.fon.ui.delegate;

import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC;
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelGroupStageMapper;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorldCupOverviewVMDelegate_Factory implements Factory<WorldCupOverviewVMDelegate> {
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IWorldCupDataUC> worldCupDataUCProvider;

  private final Provider<IWorldCupViewModelGroupStageMapper> groupStageMapperProvider;

  /**
   * If this is bound to WorldCupPlayOffVMDelegate_Factory, each lookup builds a new play-off
   * delegate with its own four dependencies.
   */
  private final Provider<IWorldCupPlayOffVMDelegate> worldCupPlayOffVMDelegateProvider;

  /**
   * In the same way, a lookup through WorldCupScheduleVMDelegate_Factory would build a new
   * schedule delegate from eight dependencies.
   */
  private final Provider<IWorldCupScheduleVMDelegate> worldCupScheduleVMDelegateProvider;

  public WorldCupOverviewVMDelegate_Factory(Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IWorldCupViewModelGroupStageMapper> groupStageMapperProvider,
      Provider<IWorldCupPlayOffVMDelegate> worldCupPlayOffVMDelegateProvider,
      Provider<IWorldCupScheduleVMDelegate> worldCupScheduleVMDelegateProvider) {
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.worldCupDataUCProvider = worldCupDataUCProvider;
    this.groupStageMapperProvider = groupStageMapperProvider;
    this.worldCupPlayOffVMDelegateProvider = worldCupPlayOffVMDelegateProvider;
    this.worldCupScheduleVMDelegateProvider = worldCupScheduleVMDelegateProvider;
  }

  @Override
  public WorldCupOverviewVMDelegate get() {
    // Makes six lookups in order, from the scheduler first to the schedule delegate last. With the
    // sibling factories bound, one call also resolves their 4 and 8 providers, for at least 18
    // provider calls in all.
    return newInstance(schedulerProvider.get(), scopesProvider.get(), worldCupDataUCProvider.get(), groupStageMapperProvider.get(), worldCupPlayOffVMDelegateProvider.get(), worldCupScheduleVMDelegateProvider.get());
  }

  public static WorldCupOverviewVMDelegate_Factory create(
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IWorldCupViewModelGroupStageMapper> groupStageMapperProvider,
      Provider<IWorldCupPlayOffVMDelegate> worldCupPlayOffVMDelegateProvider,
      Provider<IWorldCupScheduleVMDelegate> worldCupScheduleVMDelegateProvider) {
    // Stores the providers only; nothing is built until get().
    return new WorldCupOverviewVMDelegate_Factory(schedulerProvider, scopesProvider, worldCupDataUCProvider, groupStageMapperProvider, worldCupPlayOffVMDelegateProvider, worldCupScheduleVMDelegateProvider);
  }

  public static WorldCupOverviewVMDelegate newInstance(ISchedulerProvider schedulerProvider,
      IScopesProvider scopesProvider, IWorldCupDataUC worldCupDataUC,
      IWorldCupViewModelGroupStageMapper groupStageMapper,
      IWorldCupPlayOffVMDelegate worldCupPlayOffVMDelegate,
      IWorldCupScheduleVMDelegate worldCupScheduleVMDelegate) {
    return new WorldCupOverviewVMDelegate(schedulerProvider, scopesProvider, worldCupDataUC, groupStageMapper, worldCupPlayOffVMDelegate, worldCupScheduleVMDelegate);
  }
}
