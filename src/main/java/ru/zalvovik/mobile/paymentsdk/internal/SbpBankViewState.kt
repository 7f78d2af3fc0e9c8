/*
 * Holds how one SBP bank row displays, including its checked state and first and last flags.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class SbpBankViewState(
    val isChecked: Boolean,
    val name: String,
    val bankId: String,
    val logoUrl: String?,
    val webClientUrl: String?,
    val isDefaultBank: Boolean,
    val isMcplatBank: Boolean,
    val isFirst: Boolean,
    val isLast: Boolean,
) {

    fun withChecked(isChecked: Boolean): SbpBankViewState {
        // Returning the same instance when nothing changes lets an identity check detect that no
        // copy was made.
        if (this.isChecked == isChecked) return this
        return copy(isChecked = isChecked)
    }
}
