/*
 * Stateless singleton predicate that filters nullable limitations by their restriction target.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.api.fon.domain.data.RestrictionTarget

/**
 * Matches limitations targeted at the sticky deposit area.
 */
internal object DepositStickyLimitationFilter : (LimitationVO<*, *>?) -> Boolean {
    /**
     * A null limitation makes the safe call yield null, which never equals DEPOSIT_STICKY, so the
     * result is false.
     */
    override fun invoke(limitation: LimitationVO<*, *>?) = limitation?.target == RestrictionTarget.DEPOSIT_STICKY
}
