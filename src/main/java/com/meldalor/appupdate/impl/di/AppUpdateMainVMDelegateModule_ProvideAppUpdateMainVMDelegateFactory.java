/*
 * Lets Dagger obtain an IAppUpdateMainVMDelegate from AppUpdateMainVMDelegateModule. The factory
 * stores the module and three providers, for scopes, schedulers and the app update use case. get()
 * resolves them in that order and routes them through the static provideAppUpdateMainVMDelegate
 * helper, which calls the module's method and rejects a null result. Unlike the drawer factory, no
 * IAppMetaInfo is involved.
 */
package com.meldalor.appupdate.impl.di;

import com.meldalor.appupdate.api.domain.IAppUpdateUC;
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateMainVMDelegate;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppUpdateMainVMDelegateModule_ProvideAppUpdateMainVMDelegateFactory implements Factory<IAppUpdateMainVMDelegate> {
  private final AppUpdateMainVMDelegateModule module;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IAppUpdateUC> appUpdateUCProvider;

  public AppUpdateMainVMDelegateModule_ProvideAppUpdateMainVMDelegateFactory(
      AppUpdateMainVMDelegateModule module, Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAppUpdateUC> appUpdateUCProvider) {
    this.module = module;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.appUpdateUCProvider = appUpdateUCProvider;
  }

  @Override
  public IAppUpdateMainVMDelegate get() {
    // Provider order here follows the module method's parameters, scopes then schedulers then use
    // case, which differs from the drawer factory, so keep them aligned when adding a dependency.
    return provideAppUpdateMainVMDelegate(module, scopesProvider.get(), schedulersProvider.get(), appUpdateUCProvider.get());
  }

  public static AppUpdateMainVMDelegateModule_ProvideAppUpdateMainVMDelegateFactory create(
      AppUpdateMainVMDelegateModule module, Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAppUpdateUC> appUpdateUCProvider) {
    return new AppUpdateMainVMDelegateModule_ProvideAppUpdateMainVMDelegateFactory(module, scopesProvider, schedulersProvider, appUpdateUCProvider);
  }

  public static IAppUpdateMainVMDelegate provideAppUpdateMainVMDelegate(
      AppUpdateMainVMDelegateModule instance, IScopesProvider scopes,
      ISchedulerProvider schedulers, IAppUpdateUC appUpdateUC) {
    // A null return from the module method makes checkNotNullFromProvides throw a
    // NullPointerException instead of passing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideAppUpdateMainVMDelegate(scopes, schedulers, appUpdateUC));
  }
}
