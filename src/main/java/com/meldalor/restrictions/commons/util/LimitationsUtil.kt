package com.meldalor.restrictions.commons.util

import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.api.fon.domain.data.RestrictionTarget

/**
 * Filters over the client's limitations that screens hand to the restriction agent.
 */
object LimitationsUtil {

    /** The predicate a screen gives the agent's setup: every limitation there is counts. */
    fun hasLimitations(limitation: LimitationVO<*, *>?): Boolean = limitation != null

    /** A limitation shown on the betting screens: inline or in the sticky bottom block. */
    fun isLimitationShownForBetting(limitation: LimitationVO<*, *>): Boolean =
        limitation.target == RestrictionTarget.BET || limitation.target == RestrictionTarget.BOTTOM_STICKY

    /** A limitation shown on the deposit screen: its transient or its sticky block. */
    fun isLimitationShownForDeposit(limitation: LimitationVO<*, *>): Boolean =
        limitation.target == RestrictionTarget.DEPOSIT_TRANSIENT || limitation.target == RestrictionTarget.DEPOSIT_STICKY
}
