package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.view.MviView;

/**
 * Marker interface with no members of its own. It types views by screen: the SMS-code screen's view
 * ([SmsCodeViewDelegate]), drawing [SmsConfirmationStore]'s state and sending its intents.
 */
public interface ScreenView extends MviView<SmsConfirmationStore.SmsConfirmationState, SmsConfirmationStore.Intent> {
}
