/*
 * Creates WorldCupPlayOffVMDelegate from the scheduler provider, the scopes provider, the world
 * cup data use case and a view model play-off mapper. The four providers are stored once and read
 * in that order on every get(). get() hands the results to newInstance and so to the delegate
 * constructor.
 */
package com.solrerix.worldcup.impl.fon.ui.delegate;

import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC;
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelPlayOffMapper;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorldCupPlayOffVMDelegate_Factory implements Factory<WorldCupPlayOffVMDelegate> {
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IWorldCupDataUC> worldCupDataUCProvider;

  /**
   * The play-off mapper on the view model side, separate from the IWorldCupUCPlayOffMapper that
   * WorldCupDataUC_Factory passes into the data use case.
   */
  private final Provider<IWorldCupViewModelPlayOffMapper> playOffVMMapperProvider;

  public WorldCupPlayOffVMDelegate_Factory(Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IWorldCupViewModelPlayOffMapper> playOffVMMapperProvider) {
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.worldCupDataUCProvider = worldCupDataUCProvider;
    this.playOffVMMapperProvider = playOffVMMapperProvider;
  }

  @Override
  public WorldCupPlayOffVMDelegate get() {
    // Each call yields a separate delegate, so repeated calls never return the same object.
    return newInstance(schedulerProvider.get(), scopesProvider.get(), worldCupDataUCProvider.get(), playOffVMMapperProvider.get());
  }

  public static WorldCupPlayOffVMDelegate_Factory create(
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IWorldCupViewModelPlayOffMapper> playOffVMMapperProvider) {
    // Resolves nothing and only keeps the providers for later get() calls.
    return new WorldCupPlayOffVMDelegate_Factory(schedulerProvider, scopesProvider, worldCupDataUCProvider, playOffVMMapperProvider);
  }

  public static WorldCupPlayOffVMDelegate newInstance(ISchedulerProvider schedulerProvider,
      IScopesProvider scopesProvider, IWorldCupDataUC worldCupDataUC,
      IWorldCupViewModelPlayOffMapper playOffVMMapper) {
    // Takes values that are already resolved and skips the providers entirely.
    return new WorldCupPlayOffVMDelegate(schedulerProvider, scopesProvider, worldCupDataUC, playOffVMMapper);
  }
}
