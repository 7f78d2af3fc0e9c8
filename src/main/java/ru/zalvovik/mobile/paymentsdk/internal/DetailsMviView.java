package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.view.MviView;

/**
 * Marker type that adds nothing to MviView beyond a distinct type: the mobile-wallet form's view
 * ([PaymentScreenRenderer]), drawing [TinkoffPayStore]'s state and sending its intents.
 */
public interface DetailsMviView extends MviView<TinkoffPayStore.State, TinkoffPayStore.Intent> {
}
