package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse;
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary;

public interface PaymentSummaryScreen {
    int getIcon();
    int getTitle();
    boolean isExpanded();

    int getCount();

    /**
     * Suspending load that drives the given event handler and may return COROUTINE_SUSPENDED.
     */
    Object load(EventHandler<? super BackAction.Label, ? super BackAction.Intent, BackAction.State, LegalInfoStoreFactory.LegalInfoAction, BackAction.Effect> eventHandler, Continuation<? super Unit> continuation);

    /**
     * Builds display items from the legal info response and payment summary.
     */
    List<InfoItem> mapItems(LegalInfoResponse result, PaymentSummary summary);
}
