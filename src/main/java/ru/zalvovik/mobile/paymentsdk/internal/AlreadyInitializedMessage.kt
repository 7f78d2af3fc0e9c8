package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Сообщение о повторной инициализации SDK
 */
object AlreadyInitializedMessage : () -> String {
    /**
     * Built only when the logger invokes it.
     */
    override fun invoke(): String = "ZalvovikPaymentSdk.init() is called more than once"
}
