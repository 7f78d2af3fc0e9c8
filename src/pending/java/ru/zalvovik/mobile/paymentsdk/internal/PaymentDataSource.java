package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspend calls take a Continuation and may return the suspension marker instead of a result.
 */
public interface PaymentDataSource {
    int getCount();

    String getSubtitle();

    Object loadItems(Continuation<? super List<SbpBank>> continuation);

    Object saveItem(SbpBankViewState sbpBankViewState, String str, Continuation<? super Unit> continuation);

    ViewState getPolicy();

    String getTitle();

    boolean isEnabled();

    boolean isSelected();

    boolean isVisible();

    int getIndex();
}
