/*
 * Builds BankSearchViewModel instances from five dependency providers: saved state, form search
 * data source, footer delegate, scopes and schedulers. Construction only stores the providers.
 * Each get() call resolves every provider once and forwards the values to newInstance, which
 * passes them positionally to the view model constructor. create and newInstance are static
 * shortcuts: one wraps providers, the other takes concrete dependencies.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.payments.commons.network.datasource.IFormSearchDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps no mutable state, so repeated get() calls are independent. Whether they share dependency
 * objects is decided by each provider's binding.
 */
public final class BankSearchViewModel_Factory implements Factory<BankSearchViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IFormSearchDataSource> formSearchDataSourceProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  /**
   * Stores the providers only. None of them is invoked until get(), so building the factory never
   * creates any dependency.
   */
  public BankSearchViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IFormSearchDataSource> formSearchDataSourceProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.formSearchDataSourceProvider = formSearchDataSourceProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public BankSearchViewModel get() {
    // Resolves the providers in constructor order on each call, so every call yields a separate
    // view model instance.
    return newInstance(savedStateHandleProvider.get(), formSearchDataSourceProvider.get(), footerVMDelegateProvider.get(), scopesProvider.get(), schedulersProvider.get());
  }

  public static BankSearchViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IFormSearchDataSource> formSearchDataSourceProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider) {
    return new BankSearchViewModel_Factory(savedStateHandleProvider, formSearchDataSourceProvider, footerVMDelegateProvider, scopesProvider, schedulersProvider);
  }

  /**
   * Use this when the dependencies are already at hand. It skips the providers and calls the
   * constructor with the arguments in the same order.
   */
  public static BankSearchViewModel newInstance(SavedStateHandle savedStateHandle,
      IFormSearchDataSource formSearchDataSource, IFooterVMDelegate footerVMDelegate,
      IScopesProvider scopesProvider, ISchedulerProvider schedulers) {
    return new BankSearchViewModel(savedStateHandle, formSearchDataSource, footerVMDelegate, scopesProvider, schedulers);
  }
}
