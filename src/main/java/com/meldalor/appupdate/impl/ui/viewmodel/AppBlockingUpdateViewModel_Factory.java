/*
 * Creates AppBlockingUpdateViewModel instances for Dagger from five providers: scopes, schedulers,
 * the app-update use case, the download-progress use case and app meta info. get() resolves each
 * provider when it is called and forwards the values to newInstance, which calls the view model's
 * constructor. The static create method mirrors the constructor. The two use cases are typed by
 * their interfaces, so the implementations that arrive depend on the providers passed in.
 */
package com.meldalor.appupdate.impl.ui.viewmodel;

import com.meldalor.appupdate.api.domain.IAppUpdateUC;
import com.meldalor.appupdate.impl.domain.IDownloadProgressUC;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppBlockingUpdateViewModel_Factory implements Factory<AppBlockingUpdateViewModel> {
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  // Typed by the API interface IAppUpdateUC rather than a concrete class, so the view model sees
  // only what that interface exposes.
  private final Provider<IAppUpdateUC> appUpdateUCProvider;

  private final Provider<IDownloadProgressUC> downloadProgressUCProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  // Stores the providers without calling them; no view model dependency is created until get()
  // runs.
  public AppBlockingUpdateViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider, Provider<IAppUpdateUC> appUpdateUCProvider,
      Provider<IDownloadProgressUC> downloadProgressUCProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.appUpdateUCProvider = appUpdateUCProvider;
    this.downloadProgressUCProvider = downloadProgressUCProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public AppBlockingUpdateViewModel get() {
    // Returns a new view model on every call, because the factory holds no reference to any
    // earlier instance.
    return newInstance(scopesProvider.get(), schedulersProvider.get(), appUpdateUCProvider.get(), downloadProgressUCProvider.get(), appMetaInfoProvider.get());
  }

  public static AppBlockingUpdateViewModel_Factory create(
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAppUpdateUC> appUpdateUCProvider,
      Provider<IDownloadProgressUC> downloadProgressUCProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new AppBlockingUpdateViewModel_Factory(scopesProvider, schedulersProvider, appUpdateUCProvider, downloadProgressUCProvider, appMetaInfoProvider);
  }

  // Builds the view model directly from resolved values, in the same parameter order as its
  // constructor.
  public static AppBlockingUpdateViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IAppUpdateUC appUpdateUC,
      IDownloadProgressUC downloadProgressUC, IAppMetaInfo appMetaInfo) {
    return new AppBlockingUpdateViewModel(scopesProvider, schedulersProvider, appUpdateUC, downloadProgressUC, appMetaInfo);
  }
}
