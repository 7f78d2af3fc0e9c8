/*
 * Lifecycle callbacks bound to one SplashStore: onDestroy disposes that store, while onCreate,
 * onStart, onResume, onPause and onStop delegate to the default bodies of
 * DefaultLifecycleCallbacks. The store is held in a final field, so each instance serves exactly
 * one store.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.lifecycle.DefaultLifecycleCallbacks;

public final class ControllerLifecycle implements DefaultLifecycleCallbacks {

    public final SplashStore controller;

    public ControllerLifecycle(SplashStore controller) {
        this.controller = controller;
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
        // The store is disposed only on destroy; pausing or stopping leaves it untouched.
        this.controller.dispose();
    }
}
