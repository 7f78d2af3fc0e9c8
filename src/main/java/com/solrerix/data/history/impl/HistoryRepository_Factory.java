/*
 * Supplies HistoryRepository objects, each wrapping the IHistoryRepositoryRx that the stored
 * provider returns. Every get() builds a new repository, and newInstance does the same from a
 * given value.
 */
package com.solrerix.data.history.impl;

import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryRepository_Factory implements Factory<HistoryRepository> {
  private final Provider<IHistoryRepositoryRx> historyRepositoryRxProvider;

  public HistoryRepository_Factory(Provider<IHistoryRepositoryRx> historyRepositoryRxProvider) {
    this.historyRepositoryRxProvider = historyRepositoryRxProvider;
  }

  @Override
  public HistoryRepository get() {
    // If the provider throws, the exception propagates and no repository is built.
    return newInstance(historyRepositoryRxProvider.get());
  }

  public static HistoryRepository_Factory create(
      Provider<IHistoryRepositoryRx> historyRepositoryRxProvider) {
    return new HistoryRepository_Factory(historyRepositoryRxProvider);
  }

  public static HistoryRepository newInstance(IHistoryRepositoryRx historyRepositoryRx) {
    return new HistoryRepository(historyRepositoryRx);
  }
}
