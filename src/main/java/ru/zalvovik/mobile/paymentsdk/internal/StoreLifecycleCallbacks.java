/*
 * Lifecycle observer that disposes a SignInStore when the lifecycle reaches onDestroy; every other
 * callback keeps the interface's default behaviour.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.lifecycle.DefaultLifecycleCallbacks;

public final class StoreLifecycleCallbacks implements DefaultLifecycleCallbacks {

    public final SignInStore disposable;

    public StoreLifecycleCallbacks(SignInStore store) {
        this.disposable = store;
    }

    @Override
    public void onCreate() {
        DefaultLifecycleCallbacks.DefaultImpls.onCreate(this);
    }

    /**
     * This is the only place the store is disposed, so it stays live through pause and stop.
     */
    @Override
    public void onDestroy() {
        disposable.dispose();
    }

    @Override
    public void onPause() {
        DefaultLifecycleCallbacks.DefaultImpls.onPause(this);
    }

    @Override
    public void onResume() {
        DefaultLifecycleCallbacks.DefaultImpls.onResume(this);
    }

    @Override
    public void onStart() {
        DefaultLifecycleCallbacks.DefaultImpls.onStart(this);
    }

    @Override
    public void onStop() {
        DefaultLifecycleCallbacks.DefaultImpls.onStop(this);
    }
}
