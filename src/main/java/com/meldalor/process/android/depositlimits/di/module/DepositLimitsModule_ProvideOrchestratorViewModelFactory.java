/*
 * Produces the IDepositLimitsOrchestratorViewModel binding by calling provideOrchestratorViewModel
 * on a fixed DepositLimitsModule with twelve provider-resolved arguments. Those arguments are the
 * orchestrator fragment, profile watcher and updater, scope and scheduler providers, OkHttp and
 * Gson builders, a load balancer holder, a session networking proxy, a clock, device info and a
 * Context. The return type is an interface, so the concrete implementation is chosen inside the
 * module method, not here. get() resolves the providers, and the static helper rejects a null
 * result. The public constructor and create only store the module and providers.
 */
package com.meldalor.process.android.depositlimits.di.module;

import android.content.Context;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.process.android.depositlimits.ui.view.orchestrator.DepositLimitsOrchestratorFragmentDeprecated;
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DepositLimitsModule_ProvideOrchestratorViewModelFactory implements Factory<IDepositLimitsOrchestratorViewModel> {
  /**
   * Fixed at construction; every get() delegates to this same module instance.
   */
  private final DepositLimitsModule module;

  /**
   * Its type matches the object produced by
   * DepositLimitsModule_ProvideDepositLimitsOrchestratorFragmentFactory, and it is resolved first
   * on each get() call.
   */
  private final Provider<DepositLimitsOrchestratorFragmentDeprecated> fragmentProvider;

  /**
   * Profile access is split into separate Watcher and Updater providers, mirroring the two nested
   * types of IProfileController.
   */
  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<IProfileController.Updater> profileUpdaterProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * Both this provider and gsonBuilderProvider yield builders rather than finished OkHttpClient or
   * Gson objects. The module method therefore receives unbuilt configurations.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  /**
   * The Context comes last in the parameter list and is resolved last in get().
   */
  private final Provider<Context> contextProvider;

  public DepositLimitsModule_ProvideOrchestratorViewModelFactory(DepositLimitsModule module,
      Provider<DepositLimitsOrchestratorFragmentDeprecated> fragmentProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IProfileController.Updater> profileUpdaterProvider,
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

  /**
   * Resolves all twelve providers left to right, fragment first and Context last, and then calls
   * the module. If any provider throws, the module method is never invoked. Each call re-resolves
   * every provider, so repeated get() calls can produce different view models.
   */
  @Override
  public IDepositLimitsOrchestratorViewModel get() {
    return provideOrchestratorViewModel(module, fragmentProvider.get(), profileWatcherProvider.get(), profileUpdaterProvider.get(), scopeProvider.get(), schedulerProvider.get(), httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(), contextProvider.get());
  }

  /**
   * Equivalent to the public constructor; it captures the module and twelve providers without
   * resolving any of them.
   */
  public static DepositLimitsModule_ProvideOrchestratorViewModelFactory create(
      DepositLimitsModule module,
      Provider<DepositLimitsOrchestratorFragmentDeprecated> fragmentProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IProfileController.Updater> profileUpdaterProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<Context> contextProvider) {
    return new DepositLimitsModule_ProvideOrchestratorViewModelFactory(module, fragmentProvider, profileWatcherProvider, profileUpdaterProvider, scopeProvider, schedulerProvider, httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider, contextProvider);
  }

  /**
   * Usable with already-resolved arguments and no providers. The argument order must match the
   * module's provideOrchestratorViewModel signature. Several parameters share no type with their
   * neighbours, but the pairing of watcher and updater relies on their distinct nested types to
   * stay correct. A null return from the module raises NullPointerException through
   * checkNotNullFromProvides.
   */
  public static IDepositLimitsOrchestratorViewModel provideOrchestratorViewModel(
      DepositLimitsModule instance, DepositLimitsOrchestratorFragmentDeprecated fragment,
      IProfileController.Watcher profileWatcher, IProfileController.Updater profileUpdater,
      IScopesProvider scopeProvider, ISchedulerProvider schedulerProvider,
      OkHttpClient.Builder httpClientBuilder, GsonBuilder gsonBuilder,
      LoadBalancerHolder loadBalancerHolder, ISessionNetworkingProxy sessionProxy, IClock clock,
      IDeviceInfo deviceInfo, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideOrchestratorViewModel(fragment, profileWatcher, profileUpdater, scopeProvider, schedulerProvider, httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo, context));
  }
}
