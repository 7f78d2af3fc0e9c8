package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.jvm.functions.Function0;

/** Builds the application component's device data provider on first use. */
final class DeviceDataProviderInitializer implements Function0<DeviceDataProvider> {
    private final ApplicationComponent component;

    DeviceDataProviderInitializer(ApplicationComponent component) {
        this.component = component;
    }

    @Override
    public DeviceDataProvider invoke() {
        return new DeviceDataProvider(component.context);
    }
}
