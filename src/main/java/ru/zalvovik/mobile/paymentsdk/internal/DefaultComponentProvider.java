/*
 * Component provider that builds its NetworkLogScheduler lazily on the first request, from the
 * Application and feature components it was constructed with.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.app.Application;
import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DefaultComponentProvider implements ComponentProvider {

    public final Context context;
    public final FeatureComponents components;
    public final Lazy lazyProvider$delegate;

    public DefaultComponentProvider(Application context, FeatureComponents components) {
        super();
        this.context = context;
        this.components = components;
        // The default lazy mode synchronizes initialization, so CreatePaymentRequestLambda, which
        // receives this provider, runs at most once even when several threads call getComponent.
        this.lazyProvider$delegate = LazyKt.lazy(new CreatePaymentRequestLambda(this));
    }

    @Override
    public final NetworkLogScheduler getComponent() {
        return (NetworkLogScheduler) lazyProvider$delegate.getValue();
    }
}
