/*
 * Supplies OperationsDataSource objects to Dagger from seven providers: the same six networking
 * inputs used for BysonDataSource plus an IDictionaryCache. Each get() call resolves every
 * provider in field order and hands the results to newInstance, which calls the
 * OperationsDataSource constructor. The factory holds no data source itself, so whether calls
 * share one, or share a cache, depends on the provider bindings. The static create and newInstance
 * mirror the constructor and get() for graph-building code.
 */
package com.meldalor.operations.commons.network;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.operations.commons.domain.cache.IDictionaryCache;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OperationsDataSource_Factory implements Factory<OperationsDataSource> {
    /**
     * The OkHttp and Gson values are builders, so the data source gets objects it can still
     * configure before use.
     */
    private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;
    private final Provider<GsonBuilder> gsonBuilderProvider;
    private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;
    private final Provider<ISessionNetworkingProxy> sessionProxyProvider;
    private final Provider<IClock> clockProvider;
    private final Provider<IDeviceInfo> deviceInfoProvider;
    /**
     * This provider, absent from the Byson data source factory, supplies the IDictionaryCache the
     * data source works with; whether each data source gets its own cache depends on this
     * provider.
     */
    private final Provider<IDictionaryCache> cacheProvider;

    public OperationsDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<GsonBuilder> gsonBuilderProvider, Provider<LoadBalancerHolder> loadBalancerHolderProvider, Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider, Provider<IDeviceInfo> deviceInfoProvider, Provider<IDictionaryCache> cacheProvider) {
        this.httpClientBuilderProvider = httpClientBuilderProvider;
        this.gsonBuilderProvider = gsonBuilderProvider;
        this.loadBalancerHolderProvider = loadBalancerHolderProvider;
        this.sessionProxyProvider = sessionProxyProvider;
        this.clockProvider = clockProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public OperationsDataSource get() {
        // Arguments are evaluated left to right, so the cache provider is asked last; an exception
        // from an earlier provider means the cache is never requested.
        return newInstance(this.httpClientBuilderProvider.get(), this.gsonBuilderProvider.get(), this.loadBalancerHolderProvider.get(), this.sessionProxyProvider.get(), this.clockProvider.get(), this.deviceInfoProvider.get(), this.cacheProvider.get());
    }

    public static OperationsDataSource_Factory create(Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<GsonBuilder> gsonBuilderProvider, Provider<LoadBalancerHolder> loadBalancerHolderProvider, Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider, Provider<IDeviceInfo> deviceInfoProvider, Provider<IDictionaryCache> cacheProvider) {
        return new OperationsDataSource_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider, cacheProvider);
    }

    /**
     * The cache is the seventh and last parameter, matching the OperationsDataSource constructor;
     * values are passed positionally, so the order here must stay in line with it.
     */
    public static OperationsDataSource newInstance(OkHttpClient.Builder httpClientBuilder, GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder, ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo, IDictionaryCache cache) {
        return new OperationsDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo, cache);
    }
}
