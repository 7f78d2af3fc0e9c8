/*
 * Describes where a bet's stake came from: various monetary stake sources, some carrying data, or
 * a bonus source carrying its payload.
 */
package com.meldalor.betting.api.domain.data

import com.meldalor.core.quotes.api.domain.BetSettings

/**
 * Being sealed, a when over these sources can be exhaustive without an else branch.
 */
sealed class BetInputSource {

    sealed class Monetary : BetInputSource() {

        data class Manual(val isRestoredFromSavedState: Boolean) : Monetary()

        data class Favourite(val type: BetSettings.FavoriteBetType) : Monetary()

        object FastBet : Monetary()

        object AllIn : Monetary()

        object StakeMin : Monetary()

        object StakeMax : Monetary()

        object Empty : Monetary()
    }

    data class Bonus(val payload: BonusBet) : BetInputSource()
}
