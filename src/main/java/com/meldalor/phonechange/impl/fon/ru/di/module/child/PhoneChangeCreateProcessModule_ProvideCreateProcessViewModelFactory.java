/*
 * Produces an IPhoneChangeCreateProcessViewModel from PhoneChangeCreateProcessModule. get()
 * resolves six providers, namely the fragment, orchestrator view model, scopes, schedulers, app
 * meta info and phone mask repository. It hands them to the static provideCreateProcessViewModel,
 * which calls the module method and rejects a null result. The orchestrator dependency is typed
 * IPhoneChangeOrchestratorViewModel, the type
 * PhoneChangeModule_ProvideOrchestratorViewModelFactory builds, which links this view model to
 * that one. Each get() builds afresh; nothing is kept between calls.
 */
package com.meldalor.phonechange.impl.fon.ru.di.module.child;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.phonemask.api.domain.IPhoneMaskRepository;
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeCreateProcessFragment;
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.IPhoneChangeCreateProcessViewModel;
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhoneChangeCreateProcessModule_ProvideCreateProcessViewModelFactory implements Factory<IPhoneChangeCreateProcessViewModel> {
  private final PhoneChangeCreateProcessModule module;

  private final Provider<PhoneChangeCreateProcessFragment> fragmentProvider;

  /**
   * Supplies the orchestrator view model; whether repeated calls return one shared instance
   * depends on how this provider is bound, not on this class.
   */
  private final Provider<IPhoneChangeOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * Dependency taken only by this create-process variant; the captcha variant's factory does not
   * request it.
   */
  private final Provider<IPhoneMaskRepository> phoneMaskRepositoryProvider;

  /**
   * Keeps references only, with no null checks; a null provider fails with a NullPointerException
   * when get() dereferences it.
   */
  public PhoneChangeCreateProcessModule_ProvideCreateProcessViewModelFactory(
      PhoneChangeCreateProcessModule module,
      Provider<PhoneChangeCreateProcessFragment> fragmentProvider,
      Provider<IPhoneChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IPhoneMaskRepository> phoneMaskRepositoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.phoneMaskRepositoryProvider = phoneMaskRepositoryProvider;
  }

  @Override
  public IPhoneChangeCreateProcessViewModel get() {
    // Arguments are evaluated left to right, so the fragment is resolved before the orchestrator
    // and the phone mask repository last. An exception from any provider stops the rest and the
    // module method is never reached.
    return provideCreateProcessViewModel(module, fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get(), appMetaInfoProvider.get(), phoneMaskRepositoryProvider.get());
  }

  /**
   * Same as the constructor; no provider is queried until get().
   */
  public static PhoneChangeCreateProcessModule_ProvideCreateProcessViewModelFactory create(
      PhoneChangeCreateProcessModule module,
      Provider<PhoneChangeCreateProcessFragment> fragmentProvider,
      Provider<IPhoneChangeOrchestratorViewModel> orchestratorProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IPhoneMaskRepository> phoneMaskRepositoryProvider) {
    return new PhoneChangeCreateProcessModule_ProvideCreateProcessViewModelFactory(module, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider, appMetaInfoProvider, phoneMaskRepositoryProvider);
  }

  public static IPhoneChangeCreateProcessViewModel provideCreateProcessViewModel(
      PhoneChangeCreateProcessModule instance, PhoneChangeCreateProcessFragment fragment,
      IPhoneChangeOrchestratorViewModel orchestrator, IScopesProvider scopeProvider,
      ISchedulerProvider schedulerProvider, IAppMetaInfo appMetaInfo,
      IPhoneMaskRepository phoneMaskRepository) {
    // Forwards the six arguments in order to the module instance. A null from the module becomes a
    // NullPointerException here instead of a null view model.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateProcessViewModel(fragment, orchestrator, scopeProvider, schedulerProvider, appMetaInfo, phoneMaskRepository));
  }
}
