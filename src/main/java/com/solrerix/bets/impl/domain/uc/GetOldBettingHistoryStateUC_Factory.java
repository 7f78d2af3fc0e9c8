/*
 * Builds GetOldBettingHistoryStateUC use cases for Dagger from a provider of IOperationsUC. get
 * resolves the operations use case and hands it to newInstance, which calls the constructor. As a
 * result, each get call yields a new instance.
 */
package com.solrerix.bets.impl.domain.uc;

import com.meldalor.operations.api.domain.usecase.IOperationsUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetOldBettingHistoryStateUC_Factory implements Factory<GetOldBettingHistoryStateUC> {
  private final Provider<IOperationsUC> operationsUCProvider;

  public GetOldBettingHistoryStateUC_Factory(Provider<IOperationsUC> operationsUCProvider) {
    this.operationsUCProvider = operationsUCProvider;
  }

  @Override
  public GetOldBettingHistoryStateUC get() {
    return newInstance(operationsUCProvider.get());
  }

  public static GetOldBettingHistoryStateUC_Factory create(
      Provider<IOperationsUC> operationsUCProvider) {
    return new GetOldBettingHistoryStateUC_Factory(operationsUCProvider);
  }

  public static GetOldBettingHistoryStateUC newInstance(IOperationsUC operationsUC) {
    return new GetOldBettingHistoryStateUC(operationsUC);
  }
}
