/*
 * Supplies BysonDataSource objects to Dagger from six providers: an HTTP client builder, a Gson
 * builder, a load balancer holder, a session networking proxy, a clock and device info. Each get()
 * call resolves all six in field order and passes them to newInstance, which calls the
 * BysonDataSource constructor. The factory keeps no data source, so sharing between calls depends
 * on how the providers are bound. The static create and newInstance mirror the constructor and
 * get() for callers that assemble the graph themselves.
 */
package com.meldalor.operations.commons.network;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class BysonDataSource_Factory implements Factory<BysonDataSource> {
    /**
     * The OkHttp and Gson values arrive as builders rather than finished objects, so the data
     * source receives them while they can still be configured; whether each get() call gets a
     * separate builder depends on the provider.
     */
    private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;
    private final Provider<GsonBuilder> gsonBuilderProvider;
    private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;
    private final Provider<ISessionNetworkingProxy> sessionProxyProvider;
    private final Provider<IClock> clockProvider;
    private final Provider<IDeviceInfo> deviceInfoProvider;

    public BysonDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<GsonBuilder> gsonBuilderProvider, Provider<LoadBalancerHolder> loadBalancerHolderProvider, Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider, Provider<IDeviceInfo> deviceInfoProvider) {
        this.httpClientBuilderProvider = httpClientBuilderProvider;
        this.gsonBuilderProvider = gsonBuilderProvider;
        this.loadBalancerHolderProvider = loadBalancerHolderProvider;
        this.sessionProxyProvider = sessionProxyProvider;
        this.clockProvider = clockProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public BysonDataSource get() {
        // Providers are asked left to right in field order; if any throws, the later providers are
        // not called and no data source is built.
        return newInstance(this.httpClientBuilderProvider.get(), this.gsonBuilderProvider.get(), this.loadBalancerHolderProvider.get(), this.sessionProxyProvider.get(), this.clockProvider.get(), this.deviceInfoProvider.get());
    }

    public static BysonDataSource_Factory create(Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<GsonBuilder> gsonBuilderProvider, Provider<LoadBalancerHolder> loadBalancerHolderProvider, Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider, Provider<IDeviceInfo> deviceInfoProvider) {
        return new BysonDataSource_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider);
    }

    /**
     * The argument order must follow the BysonDataSource constructor's parameters, since values
     * are passed positionally.
     */
    public static BysonDataSource newInstance(OkHttpClient.Builder httpClientBuilder, GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder, ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo) {
        return new BysonDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo);
    }
}
