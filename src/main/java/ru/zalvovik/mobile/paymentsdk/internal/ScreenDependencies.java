/*
 * Exposes a CoroutineScopeHolder and a SheetStateHolder to a screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public interface ScreenDependencies {

    CoroutineScopeHolder getPaymentComponent();

    SheetStateHolder getStateHolder();
}
