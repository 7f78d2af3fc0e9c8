/*
 * View contract rendering PaymentSdkStore state and emitting its intents.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.view.MviView;

public interface LoadingView extends MviView<PaymentSdkStore.State, PaymentSdkStore.Intent> {

}
