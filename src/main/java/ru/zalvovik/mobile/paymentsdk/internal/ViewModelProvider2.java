package ru.zalvovik.mobile.paymentsdk.internal;

public interface ViewModelProvider2 {

    /**
     * Implemented by holders that expose a ScreenViewModel.
     */
    ScreenViewModel getViewModel();
}
