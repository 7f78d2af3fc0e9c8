/*
 * Builds the IEmailOrchestratorViewModel from the EmailChangeModule and twelve providers. The
 * constructor only stores them. get() resolves each provider and passes the values, in the same
 * order, to the static provideOrchestratorViewModel. That method forwards them to the module and
 * rejects a null result. The fragment it asks for is the EmailOrchestratorFragment type that
 * EmailChangeModule_ProvideEmailChangeOrchestratorFragmentFactory yields. The view model type it
 * returns is the one the create-process, captcha and send-code factories take as their
 * orchestrator input.
 */
package com.meldalor.email.impl.fon.di.module;

import android.content.Context;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.email.impl.fon.ui.view.orchestrator.EmailOrchestratorFragment;
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class EmailChangeModule_ProvideOrchestratorViewModelFactory implements Factory<IEmailOrchestratorViewModel> {
  private final EmailChangeModule module;

  /**
   * Supplies the narrowed EmailOrchestratorFragment, which reaches the module as its first
   * argument after the module instance.
   */
  private final Provider<EmailOrchestratorFragment> fragmentProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<IProfileController.Updater> profileUpdaterProvider;

  private final Provider<IScopesProvider> scopeProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * The module receives an OkHttpClient.Builder and a GsonBuilder rather than a finished client or
   * Gson, so whatever the module builds starts from the builders these providers hand out.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<Context> contextProvider;

  public EmailChangeModule_ProvideOrchestratorViewModelFactory(EmailChangeModule module,
      Provider<EmailOrchestratorFragment> fragmentProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IProfileController.Updater> profileUpdaterProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<Context> contextProvider) {
    // Stores the providers without calling any of them, so building this factory resolves no
    // dependency; all resolution waits for get().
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

  @Override
  public IEmailOrchestratorViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in parameter order,
    // fragment first and context last. If one throws, the later ones are not queried and no view
    // model is made. Each call resolves all twelve again and calls the module again, with nothing
    // cached here.
    return provideOrchestratorViewModel(module, fragmentProvider.get(), profileWatcherProvider.get(), profileUpdaterProvider.get(), scopeProvider.get(), schedulerProvider.get(), httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(), contextProvider.get());
  }

  public static EmailChangeModule_ProvideOrchestratorViewModelFactory create(
      EmailChangeModule module, Provider<EmailOrchestratorFragment> fragmentProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IProfileController.Updater> profileUpdaterProvider,
      Provider<IScopesProvider> scopeProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<Context> contextProvider) {
    // Static entry point that does the same as the constructor and takes the providers in the
    // constructor's order.
    return new EmailChangeModule_ProvideOrchestratorViewModelFactory(module, fragmentProvider, profileWatcherProvider, profileUpdaterProvider, scopeProvider, schedulerProvider, httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider, contextProvider);
  }

  /**
   * Callable without a factory instance when the dependencies are already resolved; it only
   * forwards them to the module in this order.
   */
  public static IEmailOrchestratorViewModel provideOrchestratorViewModel(
      EmailChangeModule instance, EmailOrchestratorFragment fragment,
      IProfileController.Watcher profileWatcher, IProfileController.Updater profileUpdater,
      IScopesProvider scopeProvider, ISchedulerProvider schedulerProvider,
      OkHttpClient.Builder httpClientBuilder, GsonBuilder gsonBuilder,
      LoadBalancerHolder loadBalancerHolder, ISessionNetworkingProxy sessionProxy, IClock clock,
      IDeviceInfo deviceInfo, Context context) {
    // checkNotNullFromProvides turns a null return from the module method into a
    // NullPointerException instead of a null binding.
    return Preconditions.checkNotNullFromProvides(instance.provideOrchestratorViewModel(fragment, profileWatcher, profileUpdater, scopeProvider, schedulerProvider, httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo, context));
  }
}
