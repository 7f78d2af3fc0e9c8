/*
 * Builds the fully typed verification status extractor from six collaborators: an OkHttp client
 * builder, a Gson builder, a load balancer holder, a session networking proxy, a clock and device
 * info. The constructor and create() only store the module and the six providers, and nothing is
 * resolved until get() runs. get() pulls one value from each provider and passes them, with the
 * module, to the static method. That method calls the module and rejects a null result.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.ident.api.domain.controller.IVerificationStatusExtractor;
import com.meldalor.ident.commons.rubettery.domain.VerificationData;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class VerificationStatusExtractorModule_ProvideVerificationStatusExtractorCertainFactory implements Factory<IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus>> {
  private final VerificationStatusExtractorModule module;

  /**
   * The constructor never reads this provider or the five below. Building the factory resolves
   * none of them, and each get() call queries every one of them again.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  public VerificationStatusExtractorModule_ProvideVerificationStatusExtractorCertainFactory(
      VerificationStatusExtractorModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    // These are plain field assignments with no null checks, so a null provider surfaces only when
    // get() calls it.
    this.module = module;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
    this.loadBalancerHolderProvider = loadBalancerHolderProvider;
    this.sessionProxyProvider = sessionProxyProvider;
    this.clockProvider = clockProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus> get() {
    // Java evaluates arguments left to right, so the providers are asked in this order: client
    // builder, Gson builder, load balancer holder, session proxy, clock, device info. If one
    // throws, the later providers are not queried and no extractor is built.
    return provideVerificationStatusExtractorCertain(module, httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get());
  }

  /**
   * Static equivalent of the constructor. Because it takes providers rather than values, lookups
   * are deferred until get() and repeated on every call.
   */
  public static VerificationStatusExtractorModule_ProvideVerificationStatusExtractorCertainFactory create(
      VerificationStatusExtractorModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    return new VerificationStatusExtractorModule_ProvideVerificationStatusExtractorCertainFactory(module, httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider);
  }

  public static IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus> provideVerificationStatusExtractorCertain(
      VerificationStatusExtractorModule module, OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo) {
    // The module's result goes through checkNotNullFromProvides, which throws NullPointerException
    // on null. A null from the module therefore fails here rather than wherever the extractor is
    // later used.
    return Preconditions.checkNotNullFromProvides(module.provideVerificationStatusExtractorCertain(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo));
  }
}
