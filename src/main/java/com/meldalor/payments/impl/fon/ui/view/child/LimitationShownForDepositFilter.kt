/*
 * Predicate on non-null limitations that leaves the whole decision to the injected LimitationsUtil
 * instance.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.commons.util.LimitationsUtil

/**
 * Matches limitations that are shown on the deposit screen.
 */
internal class LimitationShownForDepositFilter(
    private val limitationsUtil: LimitationsUtil
) : (LimitationVO<*, *>) -> Boolean {
    /**
     * Unlike the target-based filters, this one takes a non-null limitation and returns the result
     * of isLimitationShownForDeposit as it is.
     */
    override fun invoke(limitation: LimitationVO<*, *>) = limitationsUtil.isLimitationShownForDeposit(limitation)
}
