package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Gives the device identity (the token the backend gave this installation).
 */
public interface DeviceIdentityDependencies {
    TokenStorage getDeviceIdentity();
}
