/*
 * Builds two cached providers at construction: a data source from the networking, clock and device
 * providers, and a repository over that data source. phoneMaskRepository hands out the single
 * repository instance.
 */
package com.solrerix.app.di;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.phonemask.api.domain.IPhoneMaskRepository;
import com.meldalor.core.phonemask.impl.fon.domain.PhoneMaskRepository_Factory;
import com.meldalor.core.phonemask.impl.fon.network.IPhoneMaskDataSource;
import com.meldalor.core.phonemask.impl.fon.network.PhoneMaskDataSource_Factory;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * The phone mask, written by hand in the style of Dagger's generated components: the allowed
 * countries' data source and the repository of phone formats over it. Made by {@link ApplicationGraph}.
 */
public final class PhoneMaskGraph {
  /**
   * DoubleCheck creates the data source on the first get and returns that same instance
   * afterwards.
   */
  final Provider<IPhoneMaskDataSource> phoneMaskDataSourceProvider;

  final Provider<IPhoneMaskRepository> phoneMaskRepositoryProvider;

  @SuppressWarnings("unchecked")
  public PhoneMaskGraph(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider, Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    // The cast through Provider<?> lets the generated factory stand as a provider of the interface
    // type.
    this.phoneMaskDataSourceProvider = DoubleCheck.provider((Provider<IPhoneMaskDataSource>) (Provider<?>)
        PhoneMaskDataSource_Factory.create(httpClientBuilderProvider, gsonBuilderProvider,
            loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider));
    // The repository factory is given the cached data source provider, so it is built over the one
    // shared data source.
    this.phoneMaskRepositoryProvider = DoubleCheck.provider((Provider<IPhoneMaskRepository>) (Provider<?>)
        PhoneMaskRepository_Factory.create(phoneMaskDataSourceProvider));
  }

  /**
   * Each call returns the same cached repository, created on the first call.
   */
  public IPhoneMaskRepository phoneMaskRepository() {
    return phoneMaskRepositoryProvider.get();
  }
}
