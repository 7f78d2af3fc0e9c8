package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * The view model that a {@link ScreenViewModelProvider} holder exposes (declared nowhere in the first
 * commit); its callers use no member of it.
 */
public interface ScreenViewModel {
}
