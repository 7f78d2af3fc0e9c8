/*
 * Creates WorldCupNewsVMDelegate from a scheduler provider, a scopes provider and the world cup
 * data use case. Each get() resolves the three injected providers in that order and passes the
 * results to the delegate constructor through newInstance.
 */
package com.solrerix.worldcup.impl.fon.ui.delegate;

import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorldCupNewsVMDelegate_Factory implements Factory<WorldCupNewsVMDelegate> {
  /**
   * Holds a Provider of ISchedulerProvider, and calling get() on it returns the ISchedulerProvider
   * object that the delegate receives. scopesProvider works the same way for IScopesProvider.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IWorldCupDataUC> worldCupDataUCProvider;

  public WorldCupNewsVMDelegate_Factory(Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider) {
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.worldCupDataUCProvider = worldCupDataUCProvider;
  }

  @Override
  public WorldCupNewsVMDelegate get() {
    // A new delegate is built on every call; this factory keeps no instance.
    return newInstance(schedulerProvider.get(), scopesProvider.get(), worldCupDataUCProvider.get());
  }

  public static WorldCupNewsVMDelegate_Factory create(
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider) {
    return new WorldCupNewsVMDelegate_Factory(schedulerProvider, scopesProvider, worldCupDataUCProvider);
  }

  public static WorldCupNewsVMDelegate newInstance(ISchedulerProvider schedulerProvider,
      IScopesProvider scopesProvider, IWorldCupDataUC worldCupDataUC) {
    return new WorldCupNewsVMDelegate(schedulerProvider, scopesProvider, worldCupDataUC);
  }
}
