/*
 * Returns the fixed name onSelectBankClick, the same text on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object SelectBankClickName : () -> String { override fun invoke() = "onSelectBankClick" }
