package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Сообщение в логгер о результате onSkipConfirmationResult
 * @param result результат, добавляемый в сообщение
 */
internal class SkipConfirmationResultLog(private val result: SkipConfirmationDialog.SkipConfirmationResult) : () -> String {
    /**
     * The message and result's toString are built only when invoked.
     */
    override fun invoke(): String = "onSkipConfirmationResult, result=$result"
}
