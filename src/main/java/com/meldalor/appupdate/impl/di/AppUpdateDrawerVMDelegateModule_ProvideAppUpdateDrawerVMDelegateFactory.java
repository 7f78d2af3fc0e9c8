/*
 * Exposes the module method provideAppUpdateDrawerVMDelegate to Dagger as a Factory of
 * IAppUpdateDrawerVMDelegate. The factory keeps the module instance plus four providers. get()
 * resolves the use case, scheduler provider, scopes provider and app meta info, then calls the
 * static helper. The helper invokes the method on the given module and checks the result for null.
 * The returned object is whatever the module method builds, so the module decides whether it is
 * new on each call.
 */
package com.meldalor.appupdate.impl.di;

import com.meldalor.appupdate.api.domain.IAppUpdateUC;
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateDrawerVMDelegate;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppUpdateDrawerVMDelegateModule_ProvideAppUpdateDrawerVMDelegateFactory implements Factory<IAppUpdateDrawerVMDelegate> {
  /**
   * The module is held directly rather than behind a Provider because the provide method is an
   * instance method and must run on this object.
   */
  private final AppUpdateDrawerVMDelegateModule module;

  private final Provider<IAppUpdateUC> appUpdateUCProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public AppUpdateDrawerVMDelegateModule_ProvideAppUpdateDrawerVMDelegateFactory(
      AppUpdateDrawerVMDelegateModule module, Provider<IAppUpdateUC> appUpdateUCProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.module = module;
    this.appUpdateUCProvider = appUpdateUCProvider;
    this.schedulersProvider = schedulersProvider;
    this.scopesProvider = scopesProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public IAppUpdateDrawerVMDelegate get() {
    return provideAppUpdateDrawerVMDelegate(module, appUpdateUCProvider.get(), schedulersProvider.get(), scopesProvider.get(), appMetaInfoProvider.get());
  }

  public static AppUpdateDrawerVMDelegateModule_ProvideAppUpdateDrawerVMDelegateFactory create(
      AppUpdateDrawerVMDelegateModule module, Provider<IAppUpdateUC> appUpdateUCProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new AppUpdateDrawerVMDelegateModule_ProvideAppUpdateDrawerVMDelegateFactory(module, appUpdateUCProvider, schedulersProvider, scopesProvider, appMetaInfoProvider);
  }

  public static IAppUpdateDrawerVMDelegate provideAppUpdateDrawerVMDelegate(
      AppUpdateDrawerVMDelegateModule instance, IAppUpdateUC appUpdateUC,
      ISchedulerProvider schedulers, IScopesProvider scopes, IAppMetaInfo appMetaInfo) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null delegate never reaches callers.
    return Preconditions.checkNotNullFromProvides(instance.provideAppUpdateDrawerVMDelegate(appUpdateUC, schedulers, scopes, appMetaInfo));
  }
}
