/*
 * Produces an IPhoneChangeSendSmsCodeViewModel from PhoneChangeSendSmsCodeModule. get() resolves
 * the fragment, orchestrator view model, scopes and schedulers in that order. It passes them to
 * the static provideSendSmsCodeViewModel, which calls the module method and throws a
 * NullPointerException if it returns null. Like the other child factories, it depends on the
 * IPhoneChangeOrchestratorViewModel type and keeps no state between get() calls.
 */
package com.meldalor.phonechange.impl.fon.ru.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeSendSmsCodeFragment;
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.IPhoneChangeSendSmsCodeViewModel;
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhoneChangeSendSmsCodeModule_ProvideSendSmsCodeViewModelFactory implements Factory<IPhoneChangeSendSmsCodeViewModel> {
  private final PhoneChangeSendSmsCodeModule module;

  private final Provider<PhoneChangeSendSmsCodeFragment> fragmentProvider;

  private final Provider<IPhoneChangeOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * Stores the module and providers as given; a null provider fails with a NullPointerException
   * only when get() runs.
   */
  public PhoneChangeSendSmsCodeModule_ProvideSendSmsCodeViewModelFactory(
      PhoneChangeSendSmsCodeModule module,
      Provider<PhoneChangeSendSmsCodeFragment> fragmentProvider,
      Provider<IPhoneChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public IPhoneChangeSendSmsCodeViewModel get() {
    // Arguments evaluate left to right, so a provider that throws prevents the remaining lookups
    // and the module call.
    return provideSendSmsCodeViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get());
  }

  /**
   * Equivalent to the constructor; resolution is deferred to get().
   */
  public static PhoneChangeSendSmsCodeModule_ProvideSendSmsCodeViewModelFactory create(
      PhoneChangeSendSmsCodeModule module,
      Provider<PhoneChangeSendSmsCodeFragment> fragmentProvider,
      Provider<IPhoneChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider) {
    return new PhoneChangeSendSmsCodeModule_ProvideSendSmsCodeViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider);
  }

  public static IPhoneChangeSendSmsCodeViewModel provideSendSmsCodeViewModel(
      PhoneChangeSendSmsCodeModule instance, PhoneChangeSendSmsCodeFragment fragment,
      IPhoneChangeOrchestratorViewModel orchestrator, IScopesProvider scopeProvider,
      ISchedulerProvider schedulerProvider) {
    // Returns the module's value unchanged when non-null; a null result throws here instead of
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSendSmsCodeViewModel(fragment, orchestrator, scopeProvider, schedulerProvider));
  }
}
