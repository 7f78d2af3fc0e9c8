/*
 * Builds PromosViewModel instances for Dagger. One Provider is held for each of the six
 * constructor dependencies, and nothing is resolved until get() is called. get() then asks every
 * provider for a value and passes the values, in constructor order, to newInstance, which runs the
 * constructor. create() and the public constructor only store the providers.
 */
package com.meldalor.loyalty.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromosViewModel_Factory implements Factory<PromosViewModel> {
  /**
   * Providers are kept unresolved and asked again on every get(), so whether two view models share
   * a dependency depends on how each provider is scoped, not on this factory.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<ILoyaltyController> loyaltyControllerProvider;

  private final Provider<RuntimeData> runtimeDataProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public PromosViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.loyaltyControllerProvider = loyaltyControllerProvider;
    this.runtimeDataProvider = runtimeDataProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public PromosViewModel get() {
    // Providers are queried left to right in constructor order; if any of them throws, the
    // exception propagates and no view model is created.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulersProvider.get(), loyaltyControllerProvider.get(), runtimeDataProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Static equivalent of the constructor: it wraps the six providers without calling get() on any
   * of them.
   */
  public static PromosViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new PromosViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulersProvider, loyaltyControllerProvider, runtimeDataProvider, footerVMDelegateProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build the view model without providers;
   * get() goes through here, so the argument order is defined in one place.
   */
  public static PromosViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulersProvider,
      ILoyaltyController loyaltyController, RuntimeData runtimeData,
      IFooterVMDelegate footerVMDelegate) {
    return new PromosViewModel(savedStateHandle, scopesProvider, schedulersProvider, loyaltyController, runtimeData, footerVMDelegate);
  }
}
