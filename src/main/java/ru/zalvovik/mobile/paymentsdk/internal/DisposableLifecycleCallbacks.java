/*
 * Lifecycle callbacks tied to one TinkoffPayStore: onDestroy disposes that store, while the
 * create, start, resume, pause and stop callbacks only forward to the interface's default
 * implementations.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.lifecycle.DefaultLifecycleCallbacks;

public final class DisposableLifecycleCallbacks implements DefaultLifecycleCallbacks {
    public final TinkoffPayStore disposable;

    public DisposableLifecycleCallbacks(TinkoffPayStore store) {
        this.disposable = store;
    }

    @Override
    public void onCreate() {
        DefaultLifecycleCallbacks.DefaultImpls.onCreate(this);
    }

    public void onStart() {
        DefaultLifecycleCallbacks.DefaultImpls.onStart(this);
    }

    public void onResume() {
        DefaultLifecycleCallbacks.DefaultImpls.onResume(this);
    }

    public void onPause() {
        DefaultLifecycleCallbacks.DefaultImpls.onPause(this);
    }

    public void onStop() {
        DefaultLifecycleCallbacks.DefaultImpls.onStop(this);
    }

    public void onDestroy() {
        // Disposal happens only on destroy, so the store stays live through pause and stop.
        this.disposable.dispose();
    }
}
