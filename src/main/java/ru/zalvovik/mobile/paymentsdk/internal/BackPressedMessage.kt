package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A stateless message, so one shared instance serves every back press.
 */
internal object BackPressedMessage : () -> Any? {
    override fun invoke(): String = "onBackPressed"
}
