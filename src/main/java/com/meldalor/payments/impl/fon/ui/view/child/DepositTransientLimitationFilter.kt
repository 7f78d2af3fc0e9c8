/*
 * Singleton predicate that selects limitations by restriction target and accepts nullable input.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.api.fon.domain.data.RestrictionTarget

/**
 * Matches limitations targeted at the transient deposit area.
 */
internal object DepositTransientLimitationFilter : (LimitationVO<*, *>?) -> Boolean {
    /**
     * For a null limitation the safe call gives null, which never equals DEPOSIT_TRANSIENT, so the
     * result is false.
     */
    override fun invoke(limitation: LimitationVO<*, *>?) = limitation?.target == RestrictionTarget.DEPOSIT_TRANSIENT
}
