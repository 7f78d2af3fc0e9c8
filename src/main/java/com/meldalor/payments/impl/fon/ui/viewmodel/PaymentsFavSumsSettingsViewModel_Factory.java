/*
 * Builds PaymentsFavSumsSettingsViewModel instances from six dependency providers. The constructor
 * only stores the providers, and nothing is resolved until get() runs. get() then asks each
 * provider for a value and hands all six to newInstance, which calls the view model constructor in
 * the same positional order. create is a static equivalent of the constructor. newInstance can
 * also be called directly with ready-made dependencies, bypassing the providers.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The only state is the final provider references, so one factory can serve repeated get() calls.
 * Whether each call receives fresh or shared dependencies depends on how each provider is bound,
 * not on this class.
 */
public final class PaymentsFavSumsSettingsViewModel_Factory implements Factory<PaymentsFavSumsSettingsViewModel> {
  private final Provider<IProfileSettingsController> profileSettingsControllerProvider;

  private final Provider<IProfileController> profileControllerProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Providers are kept exactly as given, with no null check. A null provider fails only later,
   * when get() dereferences it.
   */
  public PaymentsFavSumsSettingsViewModel_Factory(
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IProfileController> profileControllerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.profileSettingsControllerProvider = profileSettingsControllerProvider;
    this.profileControllerProvider = profileControllerProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PaymentsFavSumsSettingsViewModel get() {
    // Resolves all six providers left to right on every call. Each view model therefore sees
    // whatever the providers yield at that moment, including its SavedStateHandle.
    return newInstance(profileSettingsControllerProvider.get(), profileControllerProvider.get(), currencyFormatterProvider.get(), scopesProvider.get(), schedulersProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Same result as calling the constructor. It exists as a static entry point that takes the
   * identical provider list.
   */
  public static PaymentsFavSumsSettingsViewModel_Factory create(
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IProfileController> profileControllerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PaymentsFavSumsSettingsViewModel_Factory(profileSettingsControllerProvider, profileControllerProvider, currencyFormatterProvider, scopesProvider, schedulersProvider, savedStateHandleProvider);
  }

  /**
   * Passes its arguments straight to the view model constructor without touching any provider.
   * Code that already holds the dependencies can use it to build a view model directly.
   */
  public static PaymentsFavSumsSettingsViewModel newInstance(
      IProfileSettingsController profileSettingsController, IProfileController profileController,
      ICurrencyFormatter currencyFormatter, IScopesProvider scopesProvider,
      ISchedulerProvider schedulers, SavedStateHandle savedStateHandle) {
    return new PaymentsFavSumsSettingsViewModel(profileSettingsController, profileController, currencyFormatter, scopesProvider, schedulers, savedStateHandle);
  }
}
