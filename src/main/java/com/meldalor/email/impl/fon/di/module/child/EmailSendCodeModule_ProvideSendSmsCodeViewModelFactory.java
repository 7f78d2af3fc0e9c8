/*
 * Produces the IEmailSendCodeViewModel for EmailSendCodeFragment from the orchestrator view model,
 * scope and scheduler providers and a footer delegate. These are the same five kinds of input the
 * create-process factory takes. get() resolves the providers in order and passes them through the
 * static provideSendSmsCodeViewModel to EmailSendCodeModule, whose result must not be null.
 */
package com.meldalor.email.impl.fon.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.email.impl.fon.ui.view.EmailSendCodeFragment;
import com.meldalor.email.impl.fon.ui.viewmodel.IEmailSendCodeViewModel;
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel;
import com.meldalor.footer.api.ui.IFooterVMDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailSendCodeModule_ProvideSendSmsCodeViewModelFactory implements Factory<IEmailSendCodeViewModel> {
  private final EmailSendCodeModule module;

  private final Provider<EmailSendCodeFragment> fragmentProvider;

  /**
   * Supplies the orchestrator interface type that
   * EmailChangeModule_ProvideOrchestratorViewModelFactory returns.
   */
  private final Provider<IEmailOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * The footer delegate is passed last to the module, after the scheduler provider.
   */
  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public EmailSendCodeModule_ProvideSendSmsCodeViewModelFactory(EmailSendCodeModule module,
      Provider<EmailSendCodeFragment> fragmentProvider,
      Provider<IEmailOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    // Only stores the providers; nothing is resolved until get().
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public IEmailSendCodeViewModel get() {
    // Each call queries all five providers left to right and calls the module again, and no
    // instance is cached here.
    return provideSendSmsCodeViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get(), footerVMDelegateProvider.get());
  }

  public static EmailSendCodeModule_ProvideSendSmsCodeViewModelFactory create(
      EmailSendCodeModule module, Provider<EmailSendCodeFragment> fragmentProvider,
      Provider<IEmailOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    // Static entry point equivalent to the constructor, with the parameters in the same order.
    return new EmailSendCodeModule_ProvideSendSmsCodeViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider, footerVMDelegateProvider);
  }

  public static IEmailSendCodeViewModel provideSendSmsCodeViewModel(EmailSendCodeModule instance,
      EmailSendCodeFragment fragment, IEmailOrchestratorViewModel orchestrator,
      IScopesProvider scopeProvider, ISchedulerProvider schedulerProvider,
      IFooterVMDelegate footerVMDelegate) {
    // A null return from the module method is turned into a NullPointerException by
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideSendSmsCodeViewModel(fragment, orchestrator, scopeProvider, schedulerProvider, footerVMDelegate));
  }
}
