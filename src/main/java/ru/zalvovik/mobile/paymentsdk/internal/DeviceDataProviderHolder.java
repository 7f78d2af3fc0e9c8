package ru.zalvovik.mobile.paymentsdk.internal;

/** Gives out the device data provider built once per application component. */
public interface DeviceDataProviderHolder {
    DeviceDataProvider getDeviceDataProvider();
}
