/*
 * Builds the orchestrator view model for the password change flow by pulling eleven dependencies
 * from their providers and handing them, with the module, to the module's
 * provideOrchestratorViewModel. The constructor and create only store the module and the
 * providers, so nothing is resolved until get is called. Each get call resolves every provider
 * again and calls the module again, because this class caches nothing. It is the only factory here
 * that takes networking, session, clock, device and context dependencies. The step factories
 * receive the resulting view model rather than those dependencies.
 */
package com.meldalor.passwordchange.impl.fon.di.module;

import android.content.Context;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.passwordchange.impl.fon.ui.view.orchestrator.PasswordChangeOrchestratorFragment;
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PasswordChangeModule_ProvideOrchestratorViewModelFactory implements Factory<IPasswordChangeOrchestratorViewModel> {
  /**
   * The module instance does the actual construction; it is passed as the receiver to the static
   * helper rather than called directly from get.
   */
  private final PasswordChangeModule module;

  private final Provider<PasswordChangeOrchestratorFragment> fragmentProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * Supplies an OkHttp client builder rather than a finished client, so whatever is set on the
   * client is decided inside the module method.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionController> sessionControllerProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<Context> contextProvider;

  public PasswordChangeModule_ProvideOrchestratorViewModelFactory(PasswordChangeModule module,
      Provider<PasswordChangeOrchestratorFragment> fragmentProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<Context> contextProvider) {
    // Only stores references; no provider is touched here, so building the factory never triggers
    // construction of any dependency.
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
    this.loadBalancerHolderProvider = loadBalancerHolderProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.sessionProxyProvider = sessionProxyProvider;
    this.clockProvider = clockProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are resolved in declaration order,
   * fragment first and context last. If any provider throws, the later ones and the module method
   * are not reached. Nothing is cached, so two get calls mean two module calls unless a provider
   * itself holds on to its value.
   */
  @Override
  public IPasswordChangeOrchestratorViewModel get() {
    return provideOrchestratorViewModel(module, fragmentProvider.get(), scopeProvider.get(), schedulerProvider.get(), httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionControllerProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(), contextProvider.get());
  }

  /**
   * Static equivalent of the constructor that takes the same module and eleven providers in the
   * same order; wiring code can build the factory without naming the constructor.
   */
  public static PasswordChangeModule_ProvideOrchestratorViewModelFactory create(
      PasswordChangeModule module,
      Provider<PasswordChangeOrchestratorFragment> fragmentProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<Context> contextProvider) {
    return new PasswordChangeModule_ProvideOrchestratorViewModelFactory(module, fragmentProvider, scopeProvider, schedulerProvider, httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionControllerProvider, sessionProxyProvider, clockProvider, deviceInfoProvider, contextProvider);
  }

  /**
   * Usable without providers when the caller already holds every instance; the instances go to the
   * module unchanged. checkNotNullFromProvides throws a NullPointerException if the module
   * returned null, so callers of get never receive null.
   */
  public static IPasswordChangeOrchestratorViewModel provideOrchestratorViewModel(
      PasswordChangeModule instance, PasswordChangeOrchestratorFragment fragment,
      IScopesProvider scopeProvider, ISchedulerProvider schedulerProvider,
      OkHttpClient.Builder httpClientBuilder, GsonBuilder gsonBuilder,
      LoadBalancerHolder loadBalancerHolder, ISessionController sessionController,
      ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideOrchestratorViewModel(fragment, scopeProvider, schedulerProvider, httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionController, sessionProxy, clock, deviceInfo, context));
  }
}
