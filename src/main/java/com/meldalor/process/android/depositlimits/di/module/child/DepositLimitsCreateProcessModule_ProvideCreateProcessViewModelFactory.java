/*
 * Builds the view model for the deposit limits create-process screen for Dagger by pairing a
 * DepositLimitsCreateProcessModule with one provider per dependency. Providers are stored at
 * construction and resolved only when get is called. Their values are then handed in a fixed order
 * to the module's provideCreateProcessViewModel. The static provideCreateProcessViewModel makes
 * the same module call with values already in hand and rejects a null result from the module.
 */
package com.meldalor.process.android.depositlimits.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.process.android.depositlimits.ui.view.DepositLimitsCreateProcessFragment;
import com.meldalor.process.android.depositlimits.ui.viewmodel.IDepositLimitsCreateProcessViewModel;
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositLimitsCreateProcessModule_ProvideCreateProcessViewModelFactory implements Factory<IDepositLimitsCreateProcessViewModel> {
  /**
   * Module instance that actually constructs the view model. It is held directly rather than
   * through a provider, so every get call goes to this same object.
   */
  private final DepositLimitsCreateProcessModule module;

  /**
   * Each dependency is kept as a Provider and not resolved in the constructor, so nothing is
   * fetched until get runs.
   */
  private final Provider<DepositLimitsCreateProcessFragment> fragmentProvider;

  private final Provider<IDepositLimitsOrchestratorViewModel> orchestratorProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public DepositLimitsCreateProcessModule_ProvideCreateProcessViewModelFactory(
      DepositLimitsCreateProcessModule module, Provider<DepositLimitsCreateProcessFragment> fragmentProvider,
      Provider<IDepositLimitsOrchestratorViewModel> orchestratorProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public IDepositLimitsCreateProcessViewModel get() {
    // No result is cached here. Every call asks all eight providers again and invokes the module
    // again, so whether the same view model comes back depends on the providers and the module,
    // not on this class.
    return provideCreateProcessViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), profileWatcherProvider.get(), currencyFormatterProvider.get(), dateFormatFactoryProvider.get(), scopeProvider.get(), schedulerProvider.get(), appFeaturesProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It checks none of its arguments, so a null
   * provider fails only later, when get dereferences it.
   */
  public static DepositLimitsCreateProcessModule_ProvideCreateProcessViewModelFactory create(
      DepositLimitsCreateProcessModule module, Provider<DepositLimitsCreateProcessFragment> fragmentProvider,
      Provider<IDepositLimitsOrchestratorViewModel> orchestratorProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new DepositLimitsCreateProcessModule_ProvideCreateProcessViewModelFactory(module, fragmentProvider, orchestratorProvider, profileWatcherProvider, currencyFormatterProvider, dateFormatFactoryProvider, scopeProvider, schedulerProvider, appFeaturesProvider);
  }

  /**
   * Static so that code already holding resolved dependencies can build the view model without
   * creating a factory or any providers.
   */
  public static IDepositLimitsCreateProcessViewModel provideCreateProcessViewModel(
      DepositLimitsCreateProcessModule instance, DepositLimitsCreateProcessFragment fragment,
      IDepositLimitsOrchestratorViewModel orchestrator, IProfileController.Watcher profileWatcher,
      ICurrencyFormatter currencyFormatter, IDateFormatFactory dateFormatFactory,
      IScopesProvider scopeProvider, ISchedulerProvider schedulerProvider,
      IAppFeatures appFeatures) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so this
    // path never hands back a null view model.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateProcessViewModel(fragment, orchestrator, profileWatcher, currencyFormatter, dateFormatFactory, scopeProvider, schedulerProvider, appFeatures));
  }
}
