/*
 * Lifecycle observer that disposes a ViewAction when the lifecycle reaches onDestroy; the other
 * callbacks keep the interface's default behaviour.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.lifecycle.DefaultLifecycleCallbacks;

public final class ServiceLifecycleCallbacks implements DefaultLifecycleCallbacks {

    public final ViewAction disposable;

    /**
     * The parameter is declared as ViewActionImpl but stored as ViewAction, since only dispose is
     * called on it.
     */
    public ServiceLifecycleCallbacks(ViewActionImpl wallet) {
        this.disposable = wallet;
    }

    @Override
    public void onCreate() {
        DefaultLifecycleCallbacks.DefaultImpls.onCreate(this);
    }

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
