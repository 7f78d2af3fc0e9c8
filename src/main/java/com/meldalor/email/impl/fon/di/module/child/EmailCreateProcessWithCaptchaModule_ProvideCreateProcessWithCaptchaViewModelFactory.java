/*
 * Produces the IEmailCreateProcessWithCaptchaViewModel from four inputs: the captcha screen's
 * fragment, the orchestrator view model, and scope and scheduler providers, with no footer
 * delegate. Construction only stores the providers. get() resolves all four in order and hands
 * them to the static provideCreateProcessWithCaptchaViewModel, which calls
 * EmailCreateProcessWithCaptchaModule and rejects a null result.
 */
package com.meldalor.email.impl.fon.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessWithCaptchaFragment;
import com.meldalor.email.impl.fon.ui.viewmodel.IEmailCreateProcessWithCaptchaViewModel;
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory implements Factory<IEmailCreateProcessWithCaptchaViewModel> {
  private final EmailCreateProcessWithCaptchaModule module;

  private final Provider<EmailCreateProcessWithCaptchaFragment> fragmentProvider;

  /**
   * Uses the same orchestrator interface type that the other screen factories take, so this view
   * model is built against that type.
   */
  private final Provider<IEmailOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public EmailCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory(
      EmailCreateProcessWithCaptchaModule module,
      Provider<EmailCreateProcessWithCaptchaFragment> fragmentProvider,
      Provider<IEmailOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider) {
    // No provider is called here; resolution is deferred to get().
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public IEmailCreateProcessWithCaptchaViewModel get() {
    // Queries the fragment, orchestrator, scope and scheduler providers in that order on every
    // call. Each call can therefore yield a new view model unless the providers or the module
    // reuse instances.
    return provideCreateProcessWithCaptchaViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get());
  }

  public static EmailCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory create(
      EmailCreateProcessWithCaptchaModule module,
      Provider<EmailCreateProcessWithCaptchaFragment> fragmentProvider,
      Provider<IEmailOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider) {
    // Static counterpart of the constructor, with the same argument order.
    return new EmailCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider);
  }

  public static IEmailCreateProcessWithCaptchaViewModel provideCreateProcessWithCaptchaViewModel(
      EmailCreateProcessWithCaptchaModule instance,
      EmailCreateProcessWithCaptchaFragment fragment, IEmailOrchestratorViewModel orchestrator,
      IScopesProvider scopeProvider, ISchedulerProvider schedulerProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // no null view model is handed out.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateProcessWithCaptchaViewModel(fragment, orchestrator, scopeProvider, schedulerProvider));
  }
}
