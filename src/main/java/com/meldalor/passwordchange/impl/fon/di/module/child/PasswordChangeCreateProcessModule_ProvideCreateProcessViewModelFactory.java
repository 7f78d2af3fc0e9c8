/*
 * Builds the view model for the create-process step of password change from its fragment, the
 * orchestrator view model, a scopes provider, a scheduler provider and a footer delegate.
 * Construction itself is delegated to the module's provideCreateProcessViewModel. Nothing is
 * resolved until get runs, and each get resolves all five providers in order and calls the module
 * again. Passing the orchestrator view model in is what links this step to the flow-level view
 * model.
 */
package com.meldalor.passwordchange.impl.fon.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessFragment;
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IPasswordChangeCreateProcessViewModel;
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordChangeCreateProcessModule_ProvideCreateProcessViewModelFactory implements Factory<IPasswordChangeCreateProcessViewModel> {
  private final PasswordChangeCreateProcessModule module;

  private final Provider<PasswordChangeCreateProcessFragment> fragmentProvider;

  /**
   * This is the parent flow view model handed to the step; the step receives no networking or
   * session dependencies of its own here, only this link plus scopes, schedulers and the footer
   * delegate.
   */
  private final Provider<IPasswordChangeOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public PasswordChangeCreateProcessModule_ProvideCreateProcessViewModelFactory(
      PasswordChangeCreateProcessModule module,
      Provider<PasswordChangeCreateProcessFragment> fragmentProvider,
      Provider<IPasswordChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public IPasswordChangeCreateProcessViewModel get() {
    // Providers are called in the order fragment, orchestrator, scope, scheduler, footer delegate;
    // a failure in one skips the rest and the module call.
    return provideCreateProcessViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the module and five providers in the same order.
   */
  public static PasswordChangeCreateProcessModule_ProvideCreateProcessViewModelFactory create(
      PasswordChangeCreateProcessModule module,
      Provider<PasswordChangeCreateProcessFragment> fragmentProvider,
      Provider<IPasswordChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new PasswordChangeCreateProcessModule_ProvideCreateProcessViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider, footerVMDelegateProvider);
  }

  /**
   * Static path that skips the providers for callers that already hold the instances; a null from
   * the module becomes a NullPointerException instead of reaching the caller.
   */
  public static IPasswordChangeCreateProcessViewModel provideCreateProcessViewModel(
      PasswordChangeCreateProcessModule instance,
      PasswordChangeCreateProcessFragment fragment,
      IPasswordChangeOrchestratorViewModel orchestrator, IScopesProvider scopeProvider,
      ISchedulerProvider schedulerProvider, IFooterVMDelegate footerVMDelegate) {
    return Preconditions.checkNotNullFromProvides(instance.provideCreateProcessViewModel(fragment, orchestrator, scopeProvider, schedulerProvider, footerVMDelegate));
  }
}
