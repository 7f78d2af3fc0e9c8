/*
 * Produces an IPhoneChangeCreateProcessWithCaptchaViewModel from
 * PhoneChangeCreateProcessWithCaptchaModule. get() resolves the fragment, orchestrator view model,
 * scopes and schedulers, then passes them to the static provideCreateProcessViewModel. That method
 * calls the module method and throws a NullPointerException on a null result. Compared with the
 * plain create-process factory, it asks for no app meta info or phone mask repository. Each get()
 * builds a new result.
 */
package com.meldalor.phonechange.impl.fon.ru.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeCreateProcessWithCaptchaFragment;
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.IPhoneChangeCreateProcessWithCaptchaViewModel;
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhoneChangeCreateProcessWithCaptchaModule_ProvideCreateProcessViewModelFactory implements Factory<IPhoneChangeCreateProcessWithCaptchaViewModel> {
  private final PhoneChangeCreateProcessWithCaptchaModule module;

  private final Provider<PhoneChangeCreateProcessWithCaptchaFragment> fragmentProvider;

  /**
   * Orchestrator view model shared in type with the other child factories; sharing of the instance
   * itself is decided by the provider's binding.
   */
  private final Provider<IPhoneChangeOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * Only stores references; no provider is called and nothing is checked until get().
   */
  public PhoneChangeCreateProcessWithCaptchaModule_ProvideCreateProcessViewModelFactory(
      PhoneChangeCreateProcessWithCaptchaModule module,
      Provider<PhoneChangeCreateProcessWithCaptchaFragment> fragmentProvider,
      Provider<IPhoneChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public IPhoneChangeCreateProcessWithCaptchaViewModel get() {
    // Providers are queried left to right, fragment first and schedulers last. A failing provider
    // stops the sequence before the module is called.
    return provideCreateProcessViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get());
  }

  /**
   * Static counterpart of the constructor with identical arguments.
   */
  public static PhoneChangeCreateProcessWithCaptchaModule_ProvideCreateProcessViewModelFactory create(
      PhoneChangeCreateProcessWithCaptchaModule module,
      Provider<PhoneChangeCreateProcessWithCaptchaFragment> fragmentProvider,
      Provider<IPhoneChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider) {
    return new PhoneChangeCreateProcessWithCaptchaModule_ProvideCreateProcessViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider);
  }

  public static IPhoneChangeCreateProcessWithCaptchaViewModel provideCreateProcessViewModel(
      PhoneChangeCreateProcessWithCaptchaModule instance,
      PhoneChangeCreateProcessWithCaptchaFragment fragment,
      IPhoneChangeOrchestratorViewModel orchestrator, IScopesProvider scopeProvider,
      ISchedulerProvider schedulerProvider) {
    // A null from the module's method is turned into a NullPointerException, so get() either
    // returns a view model or throws.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateProcessViewModel(fragment, orchestrator, scopeProvider, schedulerProvider));
  }
}
