/*
 * Builds the withdrawal view model from a SavedStateHandle, a scopes provider and a scheduler
 * provider for Dagger. get() pulls one value from each of the three providers and passes them to
 * newInstance. newInstance calls the view model constructor with those values in the same order.
 * Because newInstance uses new, each get() call returns a separate view model.
 */
package com.solrerix.betsoperationswithdrawal.impl.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BetsOperationsWithdrawalViewModel_Factory implements Factory<BetsOperationsWithdrawalViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  public BetsOperationsWithdrawalViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
  }

  /**
   * Calls the providers in parameter order, and a failure in any of them stops creation before the
   * constructor runs.
   */
  @Override
  public BetsOperationsWithdrawalViewModel get() {
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulersProvider.get());
  }

  public static BetsOperationsWithdrawalViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    return new BetsOperationsWithdrawalViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulersProvider);
  }

  /**
   * Callers that already hold the three values can build the view model here without the Provider
   * wrappers.
   */
  public static BetsOperationsWithdrawalViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulersProvider) {
    return new BetsOperationsWithdrawalViewModel(savedStateHandle, scopesProvider, schedulersProvider);
  }
}
