/*
 * Predicate that accepts any limitation that is present and rejects null.
 */
package com.meldalor.top.impl.fon.ui.view

import com.meldalor.restrictions.api.fon.domain.data.LimitationVO

internal object BetSheetLimitationStateFilter : (LimitationVO<*, *>?) -> Boolean {
    override fun invoke(it: LimitationVO<*, *>?): Boolean {
        return it != null
    }
}
