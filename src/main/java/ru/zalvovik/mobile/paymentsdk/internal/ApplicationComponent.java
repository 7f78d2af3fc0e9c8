/*
 * Holds the application context and feature dependencies, and exposes a device data provider that
 * is built lazily by an initializer given this component, on the first call to
 * getDeviceDataProvider.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.app.Application;
import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ApplicationComponent implements DeviceDataProviderHolder {
    public final Context context;
    public final FeatureDependencies featureDependencies;
    public final Lazy deviceDataProvider;

    public ApplicationComponent(Application context, FeatureDependencies featureDependencies) {
        this.context = context;
        this.featureDependencies = featureDependencies;
        // The lazy value is created after both fields are set, so its initializer can read them
        // whenever it first runs.
        deviceDataProvider = LazyKt.lazy(new DeviceDataProviderInitializer(this));
    }

    @Override
    public final DeviceDataProvider getDeviceDataProvider() {
        return (DeviceDataProvider) deviceDataProvider.getValue();
    }
}
