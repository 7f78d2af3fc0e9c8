package com.solrerix.data.bonuses.api

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.Optional
import com.solrerix.domain.bonuses.model.BonusActivationInfo
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.bonuses.model.UsePromoCodeResult
import kotlinx.coroutines.flow.Flow

/**
 * The client's rewards as last loaded from the server (free bets, bonuses, free spins), their
 * updates, and the activation of a promo code.
 */
interface IBonusesRepository {

    /** The free bets of the last update; empty until one succeeds. */
    val freeBets: Flow<List<Reward.FreeBet>>

    /** The bonuses of the last update; empty until one succeeds. */
    val bonuses: Flow<List<Reward.Bonus>>

    /** The casino free spins of the last update; empty until one succeeds. */
    val freeSpins: Flow<List<Reward.FreeSpin>>

    suspend fun updateFreeBets(lang: String): FResult<Unit>

    suspend fun updateBonuses(lang: String): FResult<Unit>

    suspend fun updateFreeSpins(lang: String): FResult<Unit>

    /**
     * Activates the client's bonus: joined to a loyalty promo (in progress, with its promo) or set
     * for wagering; any other answer is an error.
     */
    suspend fun activateBonus(bonusID: String): FResult<BonusActivationInfo>

    /**
     * Activates [promoCode]: None when the server accepted it, Some with the reason when it refused
     * it (logic error), an error when the request failed.
     */
    suspend fun activatePromoCode(promoCode: String): FResult<Optional<UsePromoCodeResult>>
}
