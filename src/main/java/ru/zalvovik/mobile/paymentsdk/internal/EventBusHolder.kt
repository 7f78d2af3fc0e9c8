package ru.zalvovik.mobile.paymentsdk.internal

/** The SDK's one event bus, as `PaymentApiComponent` looks it up; no caller uses a member of it. */
internal object EventBusHolder : AppEventBus {
    fun getInstance(): AppEventBus = this
}
