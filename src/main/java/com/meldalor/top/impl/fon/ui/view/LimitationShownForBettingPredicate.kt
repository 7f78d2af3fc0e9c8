/*
 * Predicate that hands each limitation to LimitationsUtil.isLimitationShownForBetting and returns
 * its answer unchanged.
 */
package com.meldalor.top.impl.fon.ui.view

import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.commons.util.LimitationsUtil

internal class LimitationShownForBettingPredicate(
    private val limitationsUtil: LimitationsUtil
) : (LimitationVO<*, *>) -> Boolean {
    /**
     * The parameter is non-null, so null limitations must be filtered out first.
     */
    override fun invoke(it: LimitationVO<*, *>): Boolean {
        return limitationsUtil.isLimitationShownForBetting(it)
    }
}
