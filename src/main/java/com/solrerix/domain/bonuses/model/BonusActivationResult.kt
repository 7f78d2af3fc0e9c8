/*
 * Bonus activation outcomes: activated carrying a URL, not found, or set for winback.
 */
package com.solrerix.domain.bonuses.model

sealed class BonusActivationResult {
    data class Activated(val url: String) : BonusActivationResult()
    object NotFound : BonusActivationResult()
    object SetForWinback : BonusActivationResult()
}
