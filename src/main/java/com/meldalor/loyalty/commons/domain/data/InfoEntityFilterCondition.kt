package com.meldalor.loyalty.commons.domain.data

/** Who is looking at the info banners now: what decides which banners apply to them. */
sealed class InfoEntityFilterCondition {

    /** A guest; [hasBeenEverSignedIn] tells a returning client from a new visitor. */
    data class SignedOut(val hasBeenEverSignedIn: Boolean) : InfoEntityFilterCondition()

    /** A signed-in client: an empty balance, no deposit yet, any bet yet, and their segments. */
    data class SignedIn(
        val isZeroBalance: Boolean,
        val hasHadNoDeposits: Boolean,
        val hasBets: Boolean,
        val segments: Set<String>,
    ) : InfoEntityFilterCondition()
}
