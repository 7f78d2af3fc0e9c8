/*
 * Supplies the view model for the deposit limits wait-for-code screen to Dagger by delegating to
 * DepositLimitsWaitForCodeModule. It holds the module plus five dependency providers and resolves
 * them only when get is called. It then passes the values to the module's
 * provideWaitForCodeViewModel. Unlike the create-process factory, it takes no profile watcher,
 * currency formatter or date format factory.
 */
package com.meldalor.process.android.depositlimits.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.process.android.depositlimits.ui.view.DepositLimitsWaitForCodeFragment;
import com.meldalor.process.android.depositlimits.ui.viewmodel.IDepositLimitsWaitForCodeViewModel;
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositLimitsWaitForCodeModule_ProvideWaitForCodeViewModelFactory implements Factory<IDepositLimitsWaitForCodeViewModel> {
  /**
   * Single module object used for every get call; only the other dependencies go through
   * providers.
   */
  private final DepositLimitsWaitForCodeModule module;

  private final Provider<DepositLimitsWaitForCodeFragment> fragmentProvider;

  private final Provider<IDepositLimitsOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public DepositLimitsWaitForCodeModule_ProvideWaitForCodeViewModelFactory(
      DepositLimitsWaitForCodeModule module,
      Provider<DepositLimitsWaitForCodeFragment> fragmentProvider,
      Provider<IDepositLimitsOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public IDepositLimitsWaitForCodeViewModel get() {
    // Every call resolves all five providers afresh and calls the module again. The factory stores
    // no built view model.
    return provideWaitForCodeViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get(), appFeaturesProvider.get());
  }

  /**
   * Same as calling the constructor; arguments are stored without any null check.
   */
  public static DepositLimitsWaitForCodeModule_ProvideWaitForCodeViewModelFactory create(
      DepositLimitsWaitForCodeModule module,
      Provider<DepositLimitsWaitForCodeFragment> fragmentProvider,
      Provider<IDepositLimitsOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new DepositLimitsWaitForCodeModule_ProvideWaitForCodeViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider, appFeaturesProvider);
  }

  /**
   * Static so that code already holding resolved dependencies can build the view model without
   * creating a factory or any providers.
   */
  public static IDepositLimitsWaitForCodeViewModel provideWaitForCodeViewModel(
      DepositLimitsWaitForCodeModule instance, DepositLimitsWaitForCodeFragment fragment,
      IDepositLimitsOrchestratorViewModel orchestrator, IScopesProvider scopeProvider,
      ISchedulerProvider schedulerProvider, IAppFeatures appFeatures) {
    // The module's result passes through checkNotNullFromProvides, which throws
    // NullPointerException on null, so a missing view model fails here instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideWaitForCodeViewModel(fragment, orchestrator, scopeProvider, schedulerProvider, appFeatures));
  }
}
