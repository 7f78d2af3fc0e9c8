/*
 * Produces the IEmailCreateProcessViewModel for EmailCreateProcessFragment from five inputs: the
 * fragment, the orchestrator view model, scope and scheduler providers, and a footer delegate. The
 * constructor only stores these providers. get() resolves them in order, and the static
 * provideCreateProcessViewModel forwards the values to EmailCreateProcessModule and rejects a null
 * result.
 */
package com.meldalor.email.impl.fon.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessFragment;
import com.meldalor.email.impl.fon.ui.viewmodel.IEmailCreateProcessViewModel;
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel;
import com.meldalor.footer.api.ui.IFooterVMDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailCreateProcessModule_ProvideCreateProcessViewModelFactory implements Factory<IEmailCreateProcessViewModel> {
  private final EmailCreateProcessModule module;

  private final Provider<EmailCreateProcessFragment> fragmentProvider;

  /**
   * Takes the orchestrator as the interface type that
   * EmailChangeModule_ProvideOrchestratorViewModelFactory returns, so this screen's view model is
   * built against that type.
   */
  private final Provider<IEmailOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * Unlike the captcha variant, this factory also takes a footer delegate, which is passed last to
   * the module.
   */
  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public EmailCreateProcessModule_ProvideCreateProcessViewModelFactory(
      EmailCreateProcessModule module, Provider<EmailCreateProcessFragment> fragmentProvider,
      Provider<IEmailOrchestratorViewModel> orchestratorProvider,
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
  public IEmailCreateProcessViewModel get() {
    // Each call queries all five providers again, left to right, and calls the module anew.
    // Nothing is memoised here, so whether the orchestrator is shared between screens depends on
    // orchestratorProvider.
    return provideCreateProcessViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get(), footerVMDelegateProvider.get());
  }

  public static EmailCreateProcessModule_ProvideCreateProcessViewModelFactory create(
      EmailCreateProcessModule module,
      Provider<EmailCreateProcessFragment> fragmentProvider,
      Provider<IEmailOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    // Static counterpart of the constructor, with the arguments in the same order.
    return new EmailCreateProcessModule_ProvideCreateProcessViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider, footerVMDelegateProvider);
  }

  public static IEmailCreateProcessViewModel provideCreateProcessViewModel(
      EmailCreateProcessModule instance, EmailCreateProcessFragment fragment,
      IEmailOrchestratorViewModel orchestrator, IScopesProvider scopeProvider,
      ISchedulerProvider schedulerProvider, IFooterVMDelegate footerVMDelegate) {
    // A null from the module method becomes a NullPointerException from checkNotNullFromProvides
    // rather than a null binding.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateProcessViewModel(fragment, orchestrator, scopeProvider, schedulerProvider, footerVMDelegate));
  }
}
