/*
 * Produces WorldCupOutcomesAndEventsTableVMDelegate from four injected dependencies: a scheduler
 * provider, a scopes provider, the world cup data use case and a table state mapper. The factory
 * keeps the four providers. On each get() it resolves them left to right and builds the delegate
 * through newInstance. create only wraps the providers and resolves nothing.
 */
package com.solrerix.worldcup.impl.fon.ui.delegate;

import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC;
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupOutcomesAndEventsTableStateMapper;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorldCupOutcomesAndEventsTableVMDelegate_Factory implements Factory<WorldCupOutcomesAndEventsTableVMDelegate> {
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IWorldCupDataUC> worldCupDataUCProvider;

  /**
   * The first three dependencies match those of the other delegate factories here; this table
   * state mapper is the one addition.
   */
  private final Provider<IWorldCupOutcomesAndEventsTableStateMapper> tableMapperProvider;

  public WorldCupOutcomesAndEventsTableVMDelegate_Factory(
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IWorldCupOutcomesAndEventsTableStateMapper> tableMapperProvider) {
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.worldCupDataUCProvider = worldCupDataUCProvider;
    this.tableMapperProvider = tableMapperProvider;
  }

  @Override
  public WorldCupOutcomesAndEventsTableVMDelegate get() {
    // One get() means four provider lookups and one new delegate. A failing lookup aborts the call
    // before the delegate exists.
    return newInstance(schedulerProvider.get(), scopesProvider.get(), worldCupDataUCProvider.get(), tableMapperProvider.get());
  }

  public static WorldCupOutcomesAndEventsTableVMDelegate_Factory create(
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IWorldCupOutcomesAndEventsTableStateMapper> tableMapperProvider) {
    return new WorldCupOutcomesAndEventsTableVMDelegate_Factory(schedulerProvider, scopesProvider, worldCupDataUCProvider, tableMapperProvider);
  }

  public static WorldCupOutcomesAndEventsTableVMDelegate newInstance(
      ISchedulerProvider schedulerProvider, IScopesProvider scopesProvider,
      IWorldCupDataUC worldCupDataUC, IWorldCupOutcomesAndEventsTableStateMapper tableMapper) {
    // Arguments go to the delegate constructor by position, so the parameter order here must
    // follow that constructor.
    return new WorldCupOutcomesAndEventsTableVMDelegate(schedulerProvider, scopesProvider, worldCupDataUC, tableMapper);
  }
}
