/*
 * Returns the fixed name onMainButtonClick, the same text on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object MainButtonClickName : () -> String { override fun invoke() = "onMainButtonClick" }
