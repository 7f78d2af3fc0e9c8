/*
 * Supplies an IPasswordRecoveryNewPassViewModel by delegating to PasswordRecoveryNewPassModule's
 * provideSendSmsCodeViewModel, with the module and five providers held as fields. get() resolves
 * the fragment, orchestrator, scopes, scheduler and footer providers in that order. It then passes
 * them through the static provide method, which rejects a null result. No instance is cached, so
 * each get() calls the module again.
 */
package com.meldalor.passwordrecovery.impl.fon.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoveryNewPassFragment;
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.IPasswordRecoveryNewPassViewModel;
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordRecoveryNewPassModule_ProvideSendSmsCodeViewModelFactory implements Factory<IPasswordRecoveryNewPassViewModel> {
  /**
   * Receiver for provideSendSmsCodeViewModel; the same object is reused unchanged across all get()
   * calls.
   */
  private final PasswordRecoveryNewPassModule module;

  private final Provider<PasswordRecoveryNewPassFragment> fragmentProvider;

  private final Provider<IPasswordRecoveryOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public PasswordRecoveryNewPassModule_ProvideSendSmsCodeViewModelFactory(PasswordRecoveryNewPassModule module, Provider<PasswordRecoveryNewPassFragment> fragmentProvider, Provider<IPasswordRecoveryOrchestratorViewModel> orchestratorProvider, Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider, Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public IPasswordRecoveryNewPassViewModel get() {
    // Each call pulls fresh values from all five providers before the module runs, so a failing
    // provider stops construction before the module method is entered.
    return provideSendSmsCodeViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Equivalent to the constructor; it stores the providers without resolving or null-checking
   * them.
   */
  public static PasswordRecoveryNewPassModule_ProvideSendSmsCodeViewModelFactory create(PasswordRecoveryNewPassModule module, Provider<PasswordRecoveryNewPassFragment> fragmentProvider, Provider<IPasswordRecoveryOrchestratorViewModel> orchestratorProvider, Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider, Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new PasswordRecoveryNewPassModule_ProvideSendSmsCodeViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider, footerVMDelegateProvider);
  }

  /**
   * Forwards the five dependencies to the module in parameter order; checkNotNullFromProvides
   * turns a null return into a NullPointerException rather than handing null to the caller.
   */
  public static IPasswordRecoveryNewPassViewModel provideSendSmsCodeViewModel(PasswordRecoveryNewPassModule instance, PasswordRecoveryNewPassFragment fragment, IPasswordRecoveryOrchestratorViewModel orchestratorViewModel, IScopesProvider scopesProvider, ISchedulerProvider schedulerProvider, IFooterVMDelegate footerVMDelegate) {
    return Preconditions.checkNotNullFromProvides(instance.provideSendSmsCodeViewModel(fragment, orchestratorViewModel, scopesProvider, schedulerProvider, footerVMDelegate));
  }
}
