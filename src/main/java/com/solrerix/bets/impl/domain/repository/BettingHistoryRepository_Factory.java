/*
 * Supplies BettingHistoryRepository objects for Dagger by combining a remote and a local betting
 * history data source. Both providers are held from construction. get resolves both and passes
 * them to newInstance, which calls the repository constructor, so every get gives a new
 * repository. The static create builds this factory from the two providers, and newInstance lets a
 * caller that already holds both sources skip the providers.
 */
package com.solrerix.bets.impl.domain.repository;

import com.solrerix.bets.impl.domain.local.IBettingHistoryLocalDataSource;
import com.solrerix.bets.impl.network.IBettingHistoryDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BettingHistoryRepository_Factory implements Factory<BettingHistoryRepository> {
  private final Provider<IBettingHistoryDataSource> bettingHistoryRemoteDataSourceProvider;

  private final Provider<IBettingHistoryLocalDataSource> bettingHistoryLocalDataSourceProvider;

  public BettingHistoryRepository_Factory(
      Provider<IBettingHistoryDataSource> bettingHistoryRemoteDataSourceProvider,
      Provider<IBettingHistoryLocalDataSource> bettingHistoryLocalDataSourceProvider) {
    this.bettingHistoryRemoteDataSourceProvider = bettingHistoryRemoteDataSourceProvider;
    this.bettingHistoryLocalDataSourceProvider = bettingHistoryLocalDataSourceProvider;
  }

  @Override
  public BettingHistoryRepository get() {
    // The remote provider is resolved before the local one, in the constructor's parameter order.
    // The two have different interface types, so swapping them fails to compile.
    return newInstance(bettingHistoryRemoteDataSourceProvider.get(), bettingHistoryLocalDataSourceProvider.get());
  }

  public static BettingHistoryRepository_Factory create(
      Provider<IBettingHistoryDataSource> bettingHistoryRemoteDataSourceProvider,
      Provider<IBettingHistoryLocalDataSource> bettingHistoryLocalDataSourceProvider) {
    return new BettingHistoryRepository_Factory(bettingHistoryRemoteDataSourceProvider, bettingHistoryLocalDataSourceProvider);
  }

  public static BettingHistoryRepository newInstance(
      IBettingHistoryDataSource bettingHistoryRemoteDataSource,
      IBettingHistoryLocalDataSource bettingHistoryLocalDataSource) {
    return new BettingHistoryRepository(bettingHistoryRemoteDataSource, bettingHistoryLocalDataSource);
  }
}
