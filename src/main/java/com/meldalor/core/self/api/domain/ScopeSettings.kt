package com.meldalor.core.self.api.domain

/**
 * The session rules of the user's scope: after [fullAuthIntervalMillis] a full sign-in is due,
 * after [inactivityTimeoutMillis] idle the session lapses (null: no such rule).
 */
data class ScopeSettings(
    val fullAuthIntervalMillis: Long?,
    val inactivityTimeoutMillis: Long?,
    val shouldShowLastSignInPopup: Boolean,
) {
    companion object {
        /** Before any settings were fetched: no rules. */
        val default = ScopeSettings(null, null, false)
    }
}
