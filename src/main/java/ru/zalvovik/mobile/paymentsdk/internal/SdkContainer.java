/*
 * Holds the merchant id, network component and application context, and builds three lazy values
 * from itself on first use.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.app.Application;
import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SdkContainer {

    public final NetworkComponent configStorage;
    public final Context appContext;
    public final String merchantId;

    public SdkContainer(String merchantId, NetworkComponent configStorage, Application appContext) {
        this.merchantId = merchantId;
        this.configStorage = configStorage;
        this.appContext = appContext;
    }

    /**
     * These initializers run before the constructor body, so each factory receives this while the
     * fields are still unset; the fields may be read only from a later getValue.
     */
    public final Lazy router = LazyKt.lazy(new SbpBanksApiProvider(this));
    public final Lazy analytics = LazyKt.lazy(new AnalyticsFactory(this));
    public final Lazy sdkComponent = LazyKt.lazy(new SdkComponentFactory(this));

    /**
     * The first call builds the router value, and later calls return that same instance cast to
     * SbpBanksApi.
     */
    public final SbpBanksApi getProcessExternalPay() {
        return (SbpBanksApi) router.getValue();
    }
}
