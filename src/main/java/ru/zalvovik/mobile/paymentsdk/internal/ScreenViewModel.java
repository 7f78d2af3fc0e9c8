package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * The view model that a {@link ViewModelProvider2} holder exposes; its callers use no member of it.
 */
public interface ScreenViewModel {
}
