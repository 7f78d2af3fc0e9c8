/*
 * Wires the app self-update feature by hand from Dagger-generated factories. The constructor
 * chains a data source, a repository and the update use case, and memoizes that use case. It then
 * registers the blocking screen's view-model factory with the component and the blocking
 * fragment's injector with FragmentGraph. mainVMDelegate and drawerVMDelegate later build one
 * delegate per call on the caller's scopes, and both read the same memoized use case.
 */
package com.solrerix.app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.meldalor.appupdate.api.domain.IAppUpdateUC;
import com.meldalor.appupdate.api.domain.repository.IAppUpdateRepository;
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateDrawerVMDelegate;
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateMainVMDelegate;
import com.meldalor.appupdate.impl.di.AppUpdateDrawerVMDelegateModule;
import com.meldalor.appupdate.impl.di.AppUpdateDrawerVMDelegateModule_ProvideAppUpdateDrawerVMDelegateFactory;
import com.meldalor.appupdate.impl.di.AppUpdateMainVMDelegateModule;
import com.meldalor.appupdate.impl.di.AppUpdateMainVMDelegateModule_ProvideAppUpdateMainVMDelegateFactory;
import com.meldalor.appupdate.impl.domain.AppUpdateUC_Factory;
import com.meldalor.appupdate.impl.domain.DownloadProgressUC_Factory;
import com.meldalor.appupdate.impl.domain.IDownloadProgressUC;
import com.meldalor.appupdate.impl.domain.repository.AppUpdateRepository_Factory;
import com.meldalor.appupdate.impl.network.AppUpdateDataSource_Factory;
import com.meldalor.appupdate.impl.network.IAppUpdateDataSource;
import com.meldalor.appupdate.impl.ui.util.IReleaseNotesMapper;
import com.meldalor.appupdate.impl.ui.util.ReleaseNotesMapper;
import com.meldalor.appupdate.impl.ui.view.AppBlockingUpdateFragment;
import com.meldalor.appupdate.impl.ui.viewmodel.AppBlockingUpdateViewModel;
import com.meldalor.appupdate.impl.ui.viewmodel.AppBlockingUpdateViewModel_Factory;
import com.meldalor.appupdate.impl.ui.viewmodel.IAppBlockingUpdateViewModel;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.api.network.IConnectionProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.commons.network.ConnectionProvider;
import com.meldalor.core.config.api.domain.IConfigController;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The app self-update's part of the graph, written by hand: the update check over the config's
 * update URLs (one use case for the application, so the main host, the side menu and the blocking
 * screen see one status), the view-model delegates of the main host and the side menu, the blocking
 * screen's view model from its committed factory and the screen's injector.
 */
public final class AppUpdateGraph {
  /**
   * DoubleCheck makes this one use case per AppUpdateGraph, built on the first get. It is public
   * so that other parts reach that same instance.
   */
  public final Provider<IAppUpdateUC> appUpdateUCProvider;

  /**
   * Kept, with appMetaInfoProvider below, for the delegate methods. The constructor's other
   * providers are captured by the factories and lambdas it builds.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * Java generics do not let a factory of an implementation class stand directly for a provider of
   * its interface. The casts through Provider<?> do this, and the annotation silences the
   * unchecked warnings they raise.
   */
  @SuppressWarnings("unchecked")
  public AppUpdateGraph(
      BettingAppComponent component,
      Provider<Context> contextProvider,
      final Provider<IAppMetaInfo> appMetaInfoProvider,
      final Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ICacheFactory> cacheFactoryProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IConfigController> configControllerProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<Gson> gsonProvider,
      final Provider<IThemeManager> themeManagerProvider) {
    this.schedulerProvider = schedulerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    // Evaluated on each get, so the header is composed from the meta info and device info at the
    // moment the data source asks for it.
    Provider<String> userAgentProvider = () -> userAgent(appMetaInfoProvider.get(), deviceInfoProvider.get());
    Provider<IAppUpdateDataSource> dataSourceProvider = (Provider<IAppUpdateDataSource>) (Provider<?>)
        AppUpdateDataSource_Factory.create(contextProvider, configControllerProvider, cacheFactoryProvider,
            appMetaInfoProvider, deviceInfoProvider, httpClientBuilderProvider, gsonProvider, userAgentProvider);
    Provider<IAppUpdateRepository> repositoryProvider = (Provider<IAppUpdateRepository>) (Provider<?>)
        AppUpdateRepository_Factory.create(dataSourceProvider);
    // Passed both to the use case and to the blocking view model's factory. It is not wrapped in
    // DoubleCheck here, so any sharing of one instance between them depends on its factory.
    final Provider<IDownloadProgressUC> downloadProgressUCProvider = (Provider<IDownloadProgressUC>) (Provider<?>)
        DownloadProgressUC_Factory.create(contextProvider);
    // This lambda and the mapper reference below build a new ConnectionProvider and a new
    // ReleaseNotesMapper on each get.
    Provider<IConnectionProvider> connectionProvider = () -> new ConnectionProvider(contextProvider.get());
    Provider<IReleaseNotesMapper> releaseNotesMapperProvider = ReleaseNotesMapper::new;
    this.appUpdateUCProvider = DoubleCheck.provider((Provider<IAppUpdateUC>) (Provider<?>) AppUpdateUC_Factory.create(
        schedulerProvider, connectionProvider, repositoryProvider, deviceInfoProvider, cacheFactoryProvider,
        downloadProgressUCProvider, contextProvider, releaseNotesMapperProvider, appMetaInfoProvider));

    // The blocking screen's view model is built through the component's view-model factory.
    // ScopesProvider::new gives each view model its own scopes, while the use case it gets is the
    // memoized one above.
    component.viewModelFactory().register(AppBlockingUpdateViewModel.class,
        (Provider<AppBlockingUpdateViewModel>) (Provider<?>) AppBlockingUpdateViewModel_Factory.create(
            ScopesProvider::new, schedulerProvider, appUpdateUCProvider, downloadProgressUCProvider,
            appMetaInfoProvider));

    // The lambda runs with the fragment graph it is given and returns the injector for
    // AppBlockingUpdateFragment. The base injector is built there because the fragment scopes and
    // the router come from that graph.
    FragmentGraph.registerInjector(AppBlockingUpdateFragment.class, graph -> {
      // Injects the members declared by BaseFragment (fragment scopes, router, theme manager, meta
      // info), typed on the blocking view-model interface.
      final dagger.MembersInjector<com.meldalor.core.impl.fon.ui.fragment.BaseFragment<IAppBlockingUpdateViewModel>> base =
          BaseFragment_MembersInjector.create(graph.fragmentScopesProvider(), graph.routerProvider(),
              themeManagerProvider, appMetaInfoProvider);
      return base::injectMembers;
    });
  }

  /** The main host's update delegate, living on the scopes of the view model it is made for. */
  public IAppUpdateMainVMDelegate mainVMDelegate(IScopesProvider scopes) {
    // Each call makes a new module and a new delegate. The scopes are wrapped in a lambda so the
    // factory can take them as a provider, and get() is called once right away.
    return AppUpdateMainVMDelegateModule_ProvideAppUpdateMainVMDelegateFactory.create(
        new AppUpdateMainVMDelegateModule(), () -> scopes, schedulerProvider, appUpdateUCProvider).get();
  }

  /** The side menu's update delegate, living on the scopes of the view model it is made for. */
  public IAppUpdateDrawerVMDelegate drawerVMDelegate(IScopesProvider scopes) {
    // Same pattern as mainVMDelegate, but this factory takes the use case first and the scopes
    // third, and it also takes the meta info.
    return AppUpdateDrawerVMDelegateModule_ProvideAppUpdateDrawerVMDelegateFactory.create(
        new AppUpdateDrawerVMDelegateModule(), appUpdateUCProvider, schedulerProvider, () -> scopes,
        appMetaInfoProvider).get();
  }

  /** The update server's User-Agent: the app and its version, the OS and the device. */
  static String userAgent(IAppMetaInfo appMetaInfo, IDeviceInfo deviceInfo) {
    // Plain concatenation. With application id app.id, version 2.0, OS version 14, manufacturer
    // Maker and model M1 it yields app.id/2.0 (Android 14; Maker M1). Any null part is written as
    // the text null.
    return appMetaInfo.getApplicationId() + "/" + appMetaInfo.getVersionName()
        + " (Android " + deviceInfo.getOsVersion() + "; " + deviceInfo.getDeviceManufacturer()
        + " " + deviceInfo.getDeviceModel() + ")";
  }
}
