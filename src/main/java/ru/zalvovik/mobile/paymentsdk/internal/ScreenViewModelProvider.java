/*
 * Single-method supplier of a ScreenViewModel.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public interface ScreenViewModelProvider {

    ScreenViewModel getViewModel();
}
