/*
 * Supplies an IPasswordRecoveryCreateProcessViewModel to the injection graph by handing the work
 * to PasswordRecoveryCreateProcessModule. An instance keeps the module and eleven providers. get()
 * resolves each provider and passes the results to the static provideCreateProcessViewModel, which
 * calls the module's method and rejects a null result. Nothing is cached here, so every get()
 * resolves all providers and invokes the module method again. create and the constructor build the
 * same object, and the static provide method serves callers that already hold the dependencies.
 */
package com.meldalor.passwordrecovery.impl.fon.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryConfig;
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoveryCreateProcessFragment;
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.IPasswordRecoveryCreateProcessViewModel;
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PasswordRecoveryCreateProcessModule_ProvideCreateProcessViewModelFactory implements Factory<IPasswordRecoveryCreateProcessViewModel> {
  /**
   * Module whose provideCreateProcessViewModel builds the view model; it is held directly rather
   * than through a provider, so the same module object serves every get().
   */
  private final PasswordRecoveryCreateProcessModule module;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<PasswordRecoveryCreateProcessFragment> fragmentProvider;

  private final Provider<IPasswordRecoveryOrchestratorViewModel> orchestratorProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<PasswordRecoveryConfig> recoveryConfigProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  /**
   * Stores the module and providers as given without null checks; a null provider only shows up as
   * a NullPointerException when get() dereferences it.
   */
  public PasswordRecoveryCreateProcessModule_ProvideCreateProcessViewModelFactory(PasswordRecoveryCreateProcessModule module, Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<GsonBuilder> gsonBuilderProvider, Provider<LoadBalancerHolder> loadBalancerHolderProvider, Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider, Provider<PasswordRecoveryCreateProcessFragment> fragmentProvider, Provider<IPasswordRecoveryOrchestratorViewModel> orchestratorProvider, Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider, Provider<PasswordRecoveryConfig> recoveryConfigProvider, Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.module = module;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
    this.loadBalancerHolderProvider = loadBalancerHolderProvider;
    this.sessionProxyProvider = sessionProxyProvider;
    this.clockProvider = clockProvider;
    this.fragmentProvider = fragmentProvider;
    this.orchestratorProvider = orchestratorProvider;
    this.scopeProvider = scopeProvider;
    this.schedulerProvider = schedulerProvider;
    this.recoveryConfigProvider = recoveryConfigProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public IPasswordRecoveryCreateProcessViewModel get() {
    // Providers are resolved left to right, the HTTP client builder first and the footer delegate
    // last; if any get() throws, the providers after it and the module method are never reached.
    // The argument positions must line up with provideCreateProcessViewModel's parameters, and
    // because all eleven types differ, a swap fails to compile instead of silently misassigning a
    // dependency.
    return provideCreateProcessViewModel(module, httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), fragmentProvider.get(), orchestratorProvider.get(), scopeProvider.get(), schedulerProvider.get(), recoveryConfigProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Equivalent to the constructor; it only stores the providers and resolves none of them.
   */
  public static PasswordRecoveryCreateProcessModule_ProvideCreateProcessViewModelFactory create(PasswordRecoveryCreateProcessModule module, Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<GsonBuilder> gsonBuilderProvider, Provider<LoadBalancerHolder> loadBalancerHolderProvider, Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider, Provider<PasswordRecoveryCreateProcessFragment> fragmentProvider, Provider<IPasswordRecoveryOrchestratorViewModel> orchestratorProvider, Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider, Provider<PasswordRecoveryConfig> recoveryConfigProvider, Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new PasswordRecoveryCreateProcessModule_ProvideCreateProcessViewModelFactory(module, httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, fragmentProvider, orchestratorProvider, scopeProvider, schedulerProvider, recoveryConfigProvider, footerVMDelegateProvider);
  }

  /**
   * Does the actual construction without providers: it forwards the eleven dependencies to the
   * module in the same order and passes the result through checkNotNullFromProvides. That call
   * throws NullPointerException if the module returns null, so callers never receive a null view
   * model.
   */
  public static IPasswordRecoveryCreateProcessViewModel provideCreateProcessViewModel(PasswordRecoveryCreateProcessModule instance, OkHttpClient.Builder httpClientBuilder, GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder, ISessionNetworkingProxy sessionProxy, IClock clock, PasswordRecoveryCreateProcessFragment fragment, IPasswordRecoveryOrchestratorViewModel orchestratorViewModel, IScopesProvider scopesProvider, ISchedulerProvider schedulerProvider, PasswordRecoveryConfig recoveryConfig, IFooterVMDelegate footerVMDelegate) {
    return Preconditions.checkNotNullFromProvides(instance.provideCreateProcessViewModel(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, fragment, orchestratorViewModel, scopesProvider, schedulerProvider, recoveryConfig, footerVMDelegate));
  }
}
