/*
 * Store lifecycle callbacks that dispose the held PaymentSdkStore when the lifecycle is destroyed;
 * every other callback just runs the library's default body. The constructor takes a StatusStore,
 * so only that store type can be passed in, though it is kept as PaymentSdkStore.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.lifecycle.DefaultLifecycleCallbacks;

public final class ComponentLifecycle implements DefaultLifecycleCallbacks {

    public final PaymentSdkStore component;

    public ComponentLifecycle(StatusStore component) {
        this.component = component;
    }

    @Override
    public void onCreate() {
        DefaultLifecycleCallbacks.DefaultImpls.onCreate(this);
    }

    @Override
    public void onStart() {
        DefaultLifecycleCallbacks.DefaultImpls.onStart(this);
    }

    @Override
    public void onResume() {
        DefaultLifecycleCallbacks.DefaultImpls.onResume(this);
    }

    @Override
    public void onPause() {
        DefaultLifecycleCallbacks.DefaultImpls.onPause(this);
    }

    @Override
    public void onStop() {
        DefaultLifecycleCallbacks.DefaultImpls.onStop(this);
    }

    @Override
    public void onDestroy() {
        // The store is disposed only here, on destroy, and not on pause or stop.
        this.component.dispose();
    }
}
