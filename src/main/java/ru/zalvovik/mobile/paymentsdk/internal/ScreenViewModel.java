package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * The view model that a {@link ScreenViewModelProvider} holder exposes; its callers use no member of it.
 */
public interface ScreenViewModel {
}
