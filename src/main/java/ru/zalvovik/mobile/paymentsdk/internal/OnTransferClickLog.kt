package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Сообщение о клике кнопки перехода к переводу
 */
object OnTransferClickLog : () -> String {
    /**
     * Fixed text, so a single shared instance is enough.
     */
    override fun invoke(): String = "onTransferClick"
}
