/*
 * Immutable state for the email confirmation screen: entered address and loading flag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class EmailConfirmationViewState(
    val email: String,
    val isLoading: Boolean,
)
