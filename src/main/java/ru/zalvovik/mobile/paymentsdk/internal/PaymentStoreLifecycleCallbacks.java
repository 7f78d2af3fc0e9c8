/*
 * Lifecycle observer that ties an MVIKotlin Executor to a lifecycle. The executor is disposed when
 * onDestroy fires, and every other callback falls back to the interface's default behaviour.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.lifecycle.DefaultLifecycleCallbacks;
import com.arkivanov.mvikotlin.core.store.Executor;

public final class PaymentStoreLifecycleCallbacks implements DefaultLifecycleCallbacks {

    public final Executor disposable;

    public PaymentStoreLifecycleCallbacks(Executor eventSource) {
        this.disposable = eventSource;
    }

    @Override
    public void onCreate() {
        DefaultLifecycleCallbacks.DefaultImpls.onCreate(this);
    }

    /**
     * Dispose runs on each onDestroy call, while pause and stop leave the executor running.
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
