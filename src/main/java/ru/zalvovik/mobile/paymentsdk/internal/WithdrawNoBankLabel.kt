/*
 * Fixed log message for a withdraw click with no bank selected.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object WithdrawNoBankLabel : () -> String {
    override fun invoke(): String = "onWithdrawButtonClick: no bank selection"
}
