/*
 * Assembles CardsSettingsDataSource objects for Dagger's Factory interface from seven providers
 * covering HTTP client building, JSON setup, load balancing, session networking, time, device data
 * and theming. The constructor or create only captures the providers without resolving them. get()
 * resolves each one and forwards the results, in the same order, to newInstance, which invokes the
 * CardsSettingsDataSource constructor. Because nothing is resolved until get(), a provider that
 * fails does so only when a data source is first requested, not when the factory is built.
 */
package com.meldalor.paymentsettings.commons.network;

import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CardsSettingsDataSource_Factory implements Factory<CardsSettingsDataSource> {

    /**
     * There is one provider field per constructor parameter, and their order here matches the
     * argument order used in get(), create and newInstance.
     */
    private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;
    private final Provider<GsonBuilder> gsonBuilderProvider;
    private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;
    private final Provider<ISessionNetworkingProxy> sessionProxyProvider;
    private final Provider<IClock> clockProvider;
    private final Provider<IDeviceInfo> deviceInfoProvider;
    private final Provider<IThemeManager> themeManagerProvider;

    public CardsSettingsDataSource_Factory(
            Provider<OkHttpClient.Builder> httpClientBuilderProvider,
            Provider<GsonBuilder> gsonBuilderProvider,
            Provider<LoadBalancerHolder> loadBalancerHolderProvider,
            Provider<ISessionNetworkingProxy> sessionProxyProvider,
            Provider<IClock> clockProvider,
            Provider<IDeviceInfo> deviceInfoProvider,
            Provider<IThemeManager> themeManagerProvider) {
        this.httpClientBuilderProvider = httpClientBuilderProvider;
        this.gsonBuilderProvider = gsonBuilderProvider;
        this.loadBalancerHolderProvider = loadBalancerHolderProvider;
        this.sessionProxyProvider = sessionProxyProvider;
        this.clockProvider = clockProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.themeManagerProvider = themeManagerProvider;
    }

    @Override
    public CardsSettingsDataSource get() {
        // Arguments are evaluated left to right, so the providers are queried in field order, from
        // the HTTP builder to the theme manager; an exception from any provider stops the rest and
        // no data source is built.
        return newInstance(
                httpClientBuilderProvider.get(),
                gsonBuilderProvider.get(),
                loadBalancerHolderProvider.get(),
                sessionProxyProvider.get(),
                clockProvider.get(),
                deviceInfoProvider.get(),
                themeManagerProvider.get());
    }

    public static CardsSettingsDataSource_Factory create(
            Provider<OkHttpClient.Builder> httpClientBuilderProvider,
            Provider<GsonBuilder> gsonBuilderProvider,
            Provider<LoadBalancerHolder> loadBalancerHolderProvider,
            Provider<ISessionNetworkingProxy> sessionProxyProvider,
            Provider<IClock> clockProvider,
            Provider<IDeviceInfo> deviceInfoProvider,
            Provider<IThemeManager> themeManagerProvider) {
        return new CardsSettingsDataSource_Factory(
                httpClientBuilderProvider,
                gsonBuilderProvider,
                loadBalancerHolderProvider,
                sessionProxyProvider,
                clockProvider,
                deviceInfoProvider,
                themeManagerProvider);
    }

    /**
     * Takes resolved values rather than Provider wrappers, so code outside injection can build a
     * data source directly; the order is positional and must match the constructor, and each call
     * makes a new instance.
     */
    public static CardsSettingsDataSource newInstance(
            OkHttpClient.Builder httpClientBuilderProvider,
            GsonBuilder gsonBuilderProvider,
            LoadBalancerHolder loadBalancerHolderProvider,
            ISessionNetworkingProxy sessionProxyProvider,
            IClock clockProvider,
            IDeviceInfo deviceInfoProvider,
            IThemeManager themeManagerProvider) {
        return new CardsSettingsDataSource(
                httpClientBuilderProvider,
                gsonBuilderProvider,
                loadBalancerHolderProvider,
                sessionProxyProvider,
                clockProvider,
                deviceInfoProvider,
                themeManagerProvider);
    }
}
