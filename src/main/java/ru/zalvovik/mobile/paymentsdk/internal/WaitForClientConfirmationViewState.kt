/*
 * View state for waiting on client confirmation. Its hash multiplies by 31 while adding title,
 * message and the flag. Equality stays the generated comparison of all fields, so equal states
 * still hash the same.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class WaitForClientConfirmationViewState(
    val showSbpIcon: Boolean,
    val title: String,
    val message: String
) {
    // Hashed and printed in title, message, showSbpIcon order.
    override fun hashCode(): Int =
        (title.hashCode() * 31 + message.hashCode()) * 31 + (if (showSbpIcon) 1 else 0)

    override fun toString(): String =
        "WaitForClientConfirmationViewState(title=$title, message=$message, showSbpIcon=$showSbpIcon)"
}
