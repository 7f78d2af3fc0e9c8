/*
 * Lifecycle observer that disposes the bank account store when the lifecycle reaches onDestroy;
 * every other callback keeps the interface's default behaviour.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.lifecycle.DefaultLifecycleCallbacks;

public final class ViewLifecycleDisposer implements DefaultLifecycleCallbacks {

    public final BankAccountState disposable;

    /**
     * Accepts a BankAccountStoreImpl but keeps it as BankAccountState, the type whose dispose is
     * called in onDestroy.
     */
    public ViewLifecycleDisposer(BankAccountStoreImpl store) {
        this.disposable = store;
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
