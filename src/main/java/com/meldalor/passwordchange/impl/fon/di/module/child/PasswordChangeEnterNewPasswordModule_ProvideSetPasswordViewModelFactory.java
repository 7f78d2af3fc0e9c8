/*
 * Builds the view model for the step where a new password is entered. Each get resolves the step
 * fragment, the orchestrator view model, a scopes provider, a scheduler provider and a footer
 * delegate. These go to the module's provideSetPasswordViewModel, which despite its name returns
 * an IPasswordChangeEnterNewPasswordViewModel. Every get call resolves the providers afresh and
 * calls the module again. The result is checked for null before it is returned.
 */
package com.meldalor.passwordchange.impl.fon.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeEnterNewPasswordFragment;
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IPasswordChangeEnterNewPasswordViewModel;
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordChangeEnterNewPasswordModule_ProvideSetPasswordViewModelFactory implements Factory<IPasswordChangeEnterNewPasswordViewModel> {
  private final PasswordChangeEnterNewPasswordModule module;

  private final Provider<PasswordChangeEnterNewPasswordFragment> fragmentProvider;

  /**
   * Ties the new-password step to the orchestrator view model; the step receives no other
   * flow-level dependency in this factory.
   */
  private final Provider<IPasswordChangeOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * Supplies the footer delegate that this step, like the other step factories, passes to its view
   * model.
   */
  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public PasswordChangeEnterNewPasswordModule_ProvideSetPasswordViewModelFactory(
      PasswordChangeEnterNewPasswordModule module,
      Provider<PasswordChangeEnterNewPasswordFragment> fragmentProvider,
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
  public IPasswordChangeEnterNewPasswordViewModel get() {
    // Providers are resolved in the order fragment, orchestrator, scope, scheduler, footer
    // delegate; if one throws, the later providers and the module method are skipped.
    return provideSetPasswordViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Static way to build the factory from the module and five providers in constructor order.
   */
  public static PasswordChangeEnterNewPasswordModule_ProvideSetPasswordViewModelFactory create(
      PasswordChangeEnterNewPasswordModule module,
      Provider<PasswordChangeEnterNewPasswordFragment> fragmentProvider,
      Provider<IPasswordChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new PasswordChangeEnterNewPasswordModule_ProvideSetPasswordViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider, footerVMDelegateProvider);
  }

  /**
   * Static path for callers that already hold every instance; a null returned by the module
   * produces a NullPointerException, so get never yields null.
   */
  public static IPasswordChangeEnterNewPasswordViewModel provideSetPasswordViewModel(
      PasswordChangeEnterNewPasswordModule instance,
      PasswordChangeEnterNewPasswordFragment fragment,
      IPasswordChangeOrchestratorViewModel orchestrator, IScopesProvider scopeProvider,
      ISchedulerProvider schedulerProvider, IFooterVMDelegate footerVMDelegate) {
    return Preconditions.checkNotNullFromProvides(instance.provideSetPasswordViewModel(fragment, orchestrator, scopeProvider, schedulerProvider, footerVMDelegate));
  }
}
