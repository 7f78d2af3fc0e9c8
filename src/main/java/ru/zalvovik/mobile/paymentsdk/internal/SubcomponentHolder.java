/*
 * Exposes a device identity interceptor and a token storage to callers.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public interface SubcomponentHolder {
    DeviceIdentityInterceptor getSettings();
    TokenStorage getTokenStorage();
}
