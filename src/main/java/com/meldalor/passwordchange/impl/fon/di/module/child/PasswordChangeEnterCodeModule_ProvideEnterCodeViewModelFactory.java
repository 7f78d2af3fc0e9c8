/*
 * Builds the view model for the enter-code step of password change. Each get call resolves the
 * step fragment, the orchestrator view model, a scopes provider, a scheduler provider and a footer
 * delegate, then passes them to the module's provideEnterCodeViewModel. No instance is kept
 * between calls, so every get calls the module again. A null module result raises an exception
 * rather than being returned.
 */
package com.meldalor.passwordchange.impl.fon.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeEnterCodeFragment;
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IPasswordChangeEnterCodeViewModel;
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordChangeEnterCodeModule_ProvideEnterCodeViewModelFactory implements Factory<IPasswordChangeEnterCodeViewModel> {
  private final PasswordChangeEnterCodeModule module;

  private final Provider<PasswordChangeEnterCodeFragment> fragmentProvider;

  /**
   * This link to the orchestrator view model is the step's only route to flow-level state among
   * its dependencies; no session or network dependency is passed here.
   */
  private final Provider<IPasswordChangeOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public PasswordChangeEnterCodeModule_ProvideEnterCodeViewModelFactory(
      PasswordChangeEnterCodeModule module,
      Provider<PasswordChangeEnterCodeFragment> fragmentProvider,
      Provider<IPasswordChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    // Stores providers only; none is invoked until get, so the order in which the graph creates
    // factories does not force early construction.
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public IPasswordChangeEnterCodeViewModel get() {
    // Resolves providers left to right and stops at the first one that throws, leaving the module
    // method uncalled.
    return provideEnterCodeViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same parameter order.
   */
  public static PasswordChangeEnterCodeModule_ProvideEnterCodeViewModelFactory create(
      PasswordChangeEnterCodeModule module,
      Provider<PasswordChangeEnterCodeFragment> fragmentProvider,
      Provider<IPasswordChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new PasswordChangeEnterCodeModule_ProvideEnterCodeViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider, footerVMDelegateProvider);
  }

  /**
   * Lets a caller build the view model from instances it already holds; the module result passes
   * through checkNotNullFromProvides, which turns null into a NullPointerException.
   */
  public static IPasswordChangeEnterCodeViewModel provideEnterCodeViewModel(
      PasswordChangeEnterCodeModule instance, PasswordChangeEnterCodeFragment fragment,
      IPasswordChangeOrchestratorViewModel orchestrator, IScopesProvider scopeProvider,
      ISchedulerProvider schedulerProvider, IFooterVMDelegate footerVMDelegate) {
    return Preconditions.checkNotNullFromProvides(instance.provideEnterCodeViewModel(fragment, orchestrator, scopeProvider, schedulerProvider, footerVMDelegate));
  }
}
