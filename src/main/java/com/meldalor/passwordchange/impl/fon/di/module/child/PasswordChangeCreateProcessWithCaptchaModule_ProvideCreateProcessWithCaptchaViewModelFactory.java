/*
 * Builds the view model for the captcha variant of the create-process step by resolving its
 * fragment, the orchestrator view model, a scopes provider, a scheduler provider and a footer
 * delegate. These are passed to the module's provideCreateProcessWithCaptchaViewModel. Apart from
 * the fragment and result types, the dependencies match the plain create-process factory one for
 * one. Each get resolves every provider afresh and calls the module again, and the result is
 * checked for null before it is returned.
 */
package com.meldalor.passwordchange.impl.fon.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessWithCaptchaFragment;
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IPasswordChangeCreateProcessWithCaptchaViewModel;
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordChangeCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory implements Factory<IPasswordChangeCreateProcessWithCaptchaViewModel> {
  private final PasswordChangeCreateProcessWithCaptchaModule module;

  /**
   * Typed to the captcha fragment, so this factory cannot be fed the plain create-process
   * fragment, and the plain factory cannot be fed this one.
   */
  private final Provider<PasswordChangeCreateProcessWithCaptchaFragment> fragmentProvider;

  /**
   * Gives the captcha step access to the same kind of flow-level orchestrator view model that the
   * other steps receive.
   */
  private final Provider<IPasswordChangeOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public PasswordChangeCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory(
      PasswordChangeCreateProcessWithCaptchaModule module,
      Provider<PasswordChangeCreateProcessWithCaptchaFragment> fragmentProvider,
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
  public IPasswordChangeCreateProcessWithCaptchaViewModel get() {
    // Argument order fixes the resolution order: fragment, orchestrator, scope, scheduler, footer
    // delegate. If a provider throws, nothing after it is resolved and the module is not called.
    return provideCreateProcessWithCaptchaViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Builds the factory from the module and five providers without naming the constructor; the
   * order must follow the parameter list.
   */
  public static PasswordChangeCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory create(
      PasswordChangeCreateProcessWithCaptchaModule module,
      Provider<PasswordChangeCreateProcessWithCaptchaFragment> fragmentProvider,
      Provider<IPasswordChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new PasswordChangeCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider, footerVMDelegateProvider);
  }

  /**
   * Takes resolved instances directly and forwards them unchanged; checkNotNullFromProvides throws
   * a NullPointerException on a null module result.
   */
  public static IPasswordChangeCreateProcessWithCaptchaViewModel provideCreateProcessWithCaptchaViewModel(
      PasswordChangeCreateProcessWithCaptchaModule instance,
      PasswordChangeCreateProcessWithCaptchaFragment fragment,
      IPasswordChangeOrchestratorViewModel orchestrator, IScopesProvider scopeProvider,
      ISchedulerProvider schedulerProvider, IFooterVMDelegate footerVMDelegate) {
    return Preconditions.checkNotNullFromProvides(instance.provideCreateProcessWithCaptchaViewModel(fragment, orchestrator, scopeProvider, schedulerProvider, footerVMDelegate));
  }
}
