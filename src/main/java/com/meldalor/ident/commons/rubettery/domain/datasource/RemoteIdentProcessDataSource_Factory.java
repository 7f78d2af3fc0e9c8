/*
 * Builds a RemoteIdentProcessDataSource for the Dagger object graph from six dependencies, each
 * fetched through a javax.inject Provider. The constructor and create only store the providers, so
 * nothing is resolved until get is called. get then asks each provider once, in
 * constructor-parameter order, and newInstance passes the results to the data source constructor.
 * newInstance can also be called directly with ready-made dependencies, which skips the providers
 * entirely.
 */
package com.meldalor.ident.commons.rubettery.domain.datasource;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The factory holds no state besides the six providers, so one instance can serve any number of
 * get calls. Each call yields a new data source, because newInstance always uses new.
 */
public final class RemoteIdentProcessDataSource_Factory implements Factory<RemoteIdentProcessDataSource> {
    /**
     * Providers are stored instead of their values so that resolution waits until get. The HTTP
     * client and Gson inputs reach the data source as builders, not as finished objects.
     */
    private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

    private final Provider<GsonBuilder> gsonBuilderProvider;

    private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

    private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

    private final Provider<IClock> clockProvider;

    private final Provider<IDeviceInfo> deviceInfoProvider;

    public RemoteIdentProcessDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
                                                Provider<GsonBuilder> gsonBuilderProvider,
                                                Provider<LoadBalancerHolder> loadBalancerHolderProvider,
                                                Provider<ISessionNetworkingProxy> sessionProxyProvider,
                                                Provider<IClock> clockProvider,
                                                Provider<IDeviceInfo> deviceInfoProvider) {
        this.httpClientBuilderProvider = httpClientBuilderProvider;
        this.gsonBuilderProvider = gsonBuilderProvider;
        this.loadBalancerHolderProvider = loadBalancerHolderProvider;
        this.sessionProxyProvider = sessionProxyProvider;
        this.clockProvider = clockProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    /**
     * Java evaluates the arguments left to right, so the HTTP client builder provider is asked
     * first and the device info provider last. If any provider throws, the later providers are not
     * asked and no data source is built.
     */
    @Override
    public RemoteIdentProcessDataSource get() {
        return newInstance(httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
                sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get());

    }

    /**
     * Static counterpart of the constructor, taking the six providers in the same order and
     * storing them without resolving any.
     */
    public static RemoteIdentProcessDataSource_Factory create(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
                                                              Provider<GsonBuilder> gsonBuilderProvider,
                                                              Provider<LoadBalancerHolder> loadBalancerHolderProvider,
                                                              Provider<ISessionNetworkingProxy> sessionProxyProvider,
                                                              Provider<IClock> clockProvider,
                                                              Provider<IDeviceInfo> deviceInfoProvider) {
        return new RemoteIdentProcessDataSource_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
                sessionProxyProvider, clockProvider, deviceInfoProvider);
    }

    /**
     * Passes its arguments unchanged and in the same order to the RemoteIdentProcessDataSource
     * constructor. Nothing here checks for null, so a null argument reaches that constructor as
     * is.
     */
    public static RemoteIdentProcessDataSource newInstance(OkHttpClient.Builder httpClientBuilder,
                                                           GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
                                                           ISessionNetworkingProxy sessionProxy, IClock clock,
                                                           IDeviceInfo deviceInfo) {
        return new RemoteIdentProcessDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo);
    }
}
