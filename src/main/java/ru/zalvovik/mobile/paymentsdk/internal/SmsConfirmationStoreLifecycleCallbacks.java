/*
 * Lifecycle callbacks that dispose an SmsConfirmationStore when the lifecycle is destroyed, while
 * the other five callbacks run the default bodies of DefaultLifecycleCallbacks. The constructor
 * accepts only the SmsConfirmationStoreImpl type but keeps it as the SmsConfirmationStore
 * interface.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.lifecycle.DefaultLifecycleCallbacks;

public final class SmsConfirmationStoreLifecycleCallbacks implements DefaultLifecycleCallbacks {

    public final SmsConfirmationStore viewModel;

    public SmsConfirmationStoreLifecycleCallbacks(SmsConfirmationStoreImpl viewModel) {
        this.viewModel = viewModel;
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
        // Disposal happens only on destroy, not on pause or stop.
        this.viewModel.dispose();
    }
}
