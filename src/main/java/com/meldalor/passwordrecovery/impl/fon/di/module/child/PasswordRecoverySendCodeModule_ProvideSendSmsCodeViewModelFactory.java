/*
 * Supplies an IPasswordRecoverySendCodeViewModel by delegating to PasswordRecoverySendCodeModule's
 * provideSendSmsCodeViewModel. It follows the same pattern as the new-password factory but also
 * feeds an IAnalyticsController into the view model, so it holds six providers alongside the
 * module. get() resolves them, and the static provide method calls the module and rejects a null
 * result. Nothing is cached between calls.
 */
package com.meldalor.passwordrecovery.impl.fon.di.module.child;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoverySendCodeFragment;
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.IPasswordRecoverySendCodeViewModel;
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordRecoverySendCodeModule_ProvideSendSmsCodeViewModelFactory implements Factory<IPasswordRecoverySendCodeViewModel> {
  /**
   * Receiver whose provideSendSmsCodeViewModel does the construction; one module object serves
   * every get().
   */
  private final PasswordRecoverySendCodeModule module;

  private final Provider<PasswordRecoverySendCodeFragment> fragmentProvider;

  private final Provider<IPasswordRecoveryOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * The one dependency this step takes that the new-password step does not; it is resolved fifth,
   * between the scheduler and the footer delegate.
   */
  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  /**
   * Keeps every argument as given; nothing is resolved until get() runs.
   */
  public PasswordRecoverySendCodeModule_ProvideSendSmsCodeViewModelFactory(PasswordRecoverySendCodeModule module, Provider<PasswordRecoverySendCodeFragment> fragmentProvider, Provider<IPasswordRecoveryOrchestratorViewModel> orchestratorProvider, Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider, Provider<IAnalyticsController> analyticsControllerProvider, Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public IPasswordRecoverySendCodeViewModel get() {
    // Resolution runs in field order, from the fragment through to the footer delegate, and the
    // module method is invoked only after all six providers have returned.
    return provideSendSmsCodeViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get(), analyticsControllerProvider.get(), footerVMDelegateProvider.get());
  }

  public static PasswordRecoverySendCodeModule_ProvideSendSmsCodeViewModelFactory create(PasswordRecoverySendCodeModule module, Provider<PasswordRecoverySendCodeFragment> fragmentProvider, Provider<IPasswordRecoveryOrchestratorViewModel> orchestratorProvider, Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider, Provider<IAnalyticsController> analyticsControllerProvider, Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new PasswordRecoverySendCodeModule_ProvideSendSmsCodeViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider, analyticsControllerProvider, footerVMDelegateProvider);
  }

  /**
   * Usable directly when the dependencies are already in hand; a null from the module becomes a
   * NullPointerException through checkNotNullFromProvides.
   */
  public static IPasswordRecoverySendCodeViewModel provideSendSmsCodeViewModel(PasswordRecoverySendCodeModule instance, PasswordRecoverySendCodeFragment fragment, IPasswordRecoveryOrchestratorViewModel orchestratorViewModel, IScopesProvider scopesProvider, ISchedulerProvider schedulerProvider, IAnalyticsController analyticsController, IFooterVMDelegate footerVMDelegate) {
    return Preconditions.checkNotNullFromProvides(instance.provideSendSmsCodeViewModel(fragment, orchestratorViewModel, scopesProvider, schedulerProvider, analyticsController, footerVMDelegate));
  }
}
