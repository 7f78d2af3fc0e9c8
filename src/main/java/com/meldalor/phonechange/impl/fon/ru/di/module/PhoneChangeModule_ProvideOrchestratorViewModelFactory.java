/*
 * Produces an IPhoneChangeOrchestratorViewModel for Dagger by combining a PhoneChangeModule
 * instance with fourteen providers. The constructor or create() only captures them. Each get()
 * pulls one value from every provider and hands them, with the module, to the static
 * provideOrchestratorViewModel. That method calls the module's own method of the same name and
 * rejects a null result. Nothing is cached here, so every get() asks all providers again and runs
 * the module method anew.
 */
package com.meldalor.phonechange.impl.fon.ru.di.module;

import android.content.Context;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.phonechange.api.domain.uc.IGetCpsDifferentPhoneInfoUC;
import com.meldalor.phonechange.impl.fon.ru.ui.view.orchestrator.PhoneChangeOrchestratorFragment;
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Implements Dagger's Factory, so callers obtain the view model only through get(). Every
 * dependency type is distinct, so a misplaced argument in the parallel parameter lists fails to
 * compile rather than miswiring silently.
 */
public final class PhoneChangeModule_ProvideOrchestratorViewModelFactory implements Factory<IPhoneChangeOrchestratorViewModel> {
  /**
   * Module whose provideOrchestratorViewModel does the real construction; it is passed into the
   * static helper on every get().
   */
  private final PhoneChangeModule module;

  /**
   * Source of the orchestrator fragment; a factory for this type,
   * PhoneChangeModule_ProvidePhoneChangeOrchestratorFragmentFactory, also appears in this package.
   */
  private final Provider<PhoneChangeOrchestratorFragment> fragmentProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<IProfileController.Updater> profileUpdaterProvider;

  private final Provider<IGetCpsDifferentPhoneInfoUC> getCpsDialogInfoUCProvider;

  private final Provider<ISessionController.Updater> sessionUpdaterProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * Held as an OkHttpClient.Builder rather than a built client; this factory never calls build()
   * on it.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  /**
   * Likewise a GsonBuilder, passed on unbuilt.
   */
  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the module and providers without null checks, so a null provider only shows up as a
   * NullPointerException on the first get().
   */
  public PhoneChangeModule_ProvideOrchestratorViewModelFactory(PhoneChangeModule module,
      Provider<PhoneChangeOrchestratorFragment> fragmentProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IProfileController.Updater> profileUpdaterProvider,
      Provider<IGetCpsDifferentPhoneInfoUC> getCpsDialogInfoUCProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.profileUpdaterProvider = profileUpdaterProvider;
    this.getCpsDialogInfoUCProvider = getCpsDialogInfoUCProvider;
    this.sessionUpdaterProvider = sessionUpdaterProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
    this.loadBalancerHolderProvider = loadBalancerHolderProvider;
    this.sessionProxyProvider = sessionProxyProvider;
    this.clockProvider = clockProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public IPhoneChangeOrchestratorViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in parameter order,
    // fragment first and context last. If one throws, the later ones are never asked and no view
    // model is built.
    return provideOrchestratorViewModel(module, fragmentProvider.get(), profileWatcherProvider.get(), profileUpdaterProvider.get(), getCpsDialogInfoUCProvider.get(), sessionUpdaterProvider.get(), scopeProvider.get(), schedulerProvider.get(), httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(), contextProvider.get());
  }

  /**
   * Static equivalent of the constructor. Nothing is resolved here; values are fetched only when
   * get() runs.
   */
  public static PhoneChangeModule_ProvideOrchestratorViewModelFactory create(PhoneChangeModule module,
      Provider<PhoneChangeOrchestratorFragment> fragmentProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IProfileController.Updater> profileUpdaterProvider,
      Provider<IGetCpsDifferentPhoneInfoUC> getCpsDialogInfoUCProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<Context> contextProvider) {
    return new PhoneChangeModule_ProvideOrchestratorViewModelFactory(module, fragmentProvider, profileWatcherProvider, profileUpdaterProvider, getCpsDialogInfoUCProvider, sessionUpdaterProvider, scopeProvider, schedulerProvider, httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider, contextProvider);
  }

  /**
   * Can be called with already resolved values, bypassing the providers. All fourteen arguments
   * are forwarded unchanged and in the same order to the module's instance method.
   */
  public static IPhoneChangeOrchestratorViewModel provideOrchestratorViewModel(
      PhoneChangeModule instance, PhoneChangeOrchestratorFragment fragment,
      IProfileController.Watcher profileWatcher, IProfileController.Updater profileUpdater,
      IGetCpsDifferentPhoneInfoUC getCpsDialogInfoUC, ISessionController.Updater sessionUpdater,
      IScopesProvider scopeProvider, ISchedulerProvider schedulerProvider,
      OkHttpClient.Builder httpClientBuilder, GsonBuilder gsonBuilder,
      LoadBalancerHolder loadBalancerHolder, ISessionNetworkingProxy sessionProxy, IClock clock,
      IDeviceInfo deviceInfo, Context context) {
    // checkNotNullFromProvides returns a non-null value as is and throws a NullPointerException
    // when the module method returns null, so get() never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideOrchestratorViewModel(fragment, profileWatcher, profileUpdater, getCpsDialogInfoUC, sessionUpdater, scopeProvider, schedulerProvider, httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo, context));
  }
}
