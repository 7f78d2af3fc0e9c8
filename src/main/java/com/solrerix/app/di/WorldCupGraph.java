package com.solrerix.app.di;

import com.solrerix.worldcup.api.domain.uc.IWorldCupEventUC;
import com.solrerix.worldcup.impl.fon.domain.repository.WorldCupRepository;
import com.solrerix.worldcup.impl.fon.domain.repository.WorldCupRepository_Factory;
import com.solrerix.worldcup.impl.fon.domain.uc.WorldCupEventUC_Factory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The world cup, written by hand: the tournament page of the CMS and the match of it with its
 * teams that the match details read.
 */
public final class WorldCupGraph {
  public final Provider<WorldCupRepository> worldCupRepositoryProvider;

  public final Provider<IWorldCupEventUC> worldCupEventUCProvider;

  @SuppressWarnings("unchecked")
  WorldCupGraph(ApplicationGraph app, SplashGraph splash) {
    this.worldCupRepositoryProvider = DoubleCheck.provider(WorldCupRepository_Factory.create(
        splash::contentRepository, app.topGraph.flagsRepositoryProvider, app.sportGraph::logoRepository));
    this.worldCupEventUCProvider = (Provider<IWorldCupEventUC>) (Provider<?>)
        WorldCupEventUC_Factory.create(worldCupRepositoryProvider);
  }
}
