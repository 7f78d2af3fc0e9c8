package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store

/**
 * The SMS-code screen's store, made from its [SmsCodeComponent]: the component's initial state and
 * reducer, the executor of its executors' factory ([SmsCodeResender] with the code and cancel hooks),
 * and a bootstrapper that starts the resend timer from the send answer's remaining seconds.
 */
internal class SmsConfirmationStoreImpl(
    component: SmsCodeComponent,
) : SmsConfirmationStore,
    Store<SmsConfirmationStore.Intent, SmsConfirmationStore.SmsConfirmationState, SmsConfirmationStore.Label> by
    SmsCodeComponent.getStoreFactory(component).create(
        name = "SmsConfirmationStore",
        initialState = SmsCodeComponent.getInitialState(component),
        bootstrapper = SimpleBootstrapper(
            SmsConfirmationStore.TimerIntent.StartTimer(SmsCodeComponent.getSendMessageResponse(component).remainingSeconds),
        ),
        executorFactory = { SmsCodeComponent.getExecutorsFactory(component).create() },
        reducer = SmsCodeComponent.getReducer(component),
    )
