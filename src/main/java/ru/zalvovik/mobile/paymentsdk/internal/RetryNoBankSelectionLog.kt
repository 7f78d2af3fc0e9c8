/*
 * Lambda that returns a fixed log line for a retry click made with no bank selected.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val RetryNoBankSelectionLog: () -> String = { "onRetryMainButtonClick: no bank selection" }
