package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PaymentOptions {
    boolean isVisible();

    boolean isEnabled();

    int getCurrent();

    int getMax();

    int getTotal();

    List<InfoItem> getItems();

    /**
     * Suspending refresh that returns COROUTINE_SUSPENDED when it suspends, per the Kotlin
     * continuation convention.
     */
    Object refresh(Continuation<? super Unit> continuation);
}
