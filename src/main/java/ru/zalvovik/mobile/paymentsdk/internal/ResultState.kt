/*
 * Two result outcomes, each paired with its lowercase string value.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal enum class ResultState(internal val value: String) {
    OK("ok"),
    ERROR("error");
}
