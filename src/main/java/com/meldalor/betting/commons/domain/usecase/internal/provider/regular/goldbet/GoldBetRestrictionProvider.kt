/*
 * Maps each emission of optional stake limits to an optional gold-bet restriction. Limits that
 * involve a gold bet produce a restriction holding that gold bet and an error text from the
 * content repository, whether or not they still allow the stake. Normal limits or absent limits
 * produce an empty Optional.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.goldbet

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.betting.api.domain.data.StakeLimits
import com.meldalor.betting.api.domain.usecase.internal.data.GoldBetRestriction
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.goldbet.IGoldBetRestrictionProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IStakeLimitsProvider
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.GoldBet

import io.reactivex.Observable

class GoldBetRestrictionProvider(
    stakeLimitsProvider: IStakeLimitsProvider,
    private val contentRepository: IContentRepositoryRx
) : IGoldBetRestrictionProvider {

    /**
     * Both nested when expressions produce values, so they must cover every StakeLimits subtype. A
     * new subtype will not compile until it is mapped here.
     */
    override val rxGoldBetRestriction: Observable<Optional<GoldBetRestriction>> = stakeLimitsProvider.rxStakeLimits
        .map { stakeLimitsOpt ->
            when (val stakeLimits = stakeLimitsOpt.toNullable()) {
                is StakeLimits.Permissive -> when (stakeLimits) {
                    is StakeLimits.Permissive.Normal -> null
                    is StakeLimits.Permissive.AffectedByGoldBet -> createGoldBetRestriction(stakeLimits.goldBet)
                }
                is StakeLimits.Prohibitive -> when (stakeLimits) {
                    is StakeLimits.Prohibitive.GoldBetIncompatible -> createGoldBetRestriction(stakeLimits.goldBet)
                }
                // Limits that are not known yet mean no restriction, not an error.
                null -> null
            }.toOptional()
        }

    private fun createGoldBetRestriction(goldBet: GoldBet): GoldBetRestriction {
        // The text is looked up again for every gold-bet emission, so it reflects the repository's
        // content at that moment.
        val errorTextData =
            contentRepository.getPreparedEntryByAlias("maxBetAmountErrorText", "Content.Setting")
        // A missing entry or text falls back to an empty string VO, so the restriction is still
        // built, with blank error text.
        val errorTextVO = errorTextData?.getOptionalIStringVO() ?: emptyStringVO()

        return GoldBetRestriction(goldBet, errorTextVO)
    }
}
