/*
 * Predicate for the restriction widget that accepts any non-null limitation and rejects null.
 */
package com.meldalor.top.impl.fon.ui.view

import com.meldalor.restrictions.api.fon.domain.data.LimitationVO

internal object RestrictionWidgetLimitationStateFilter : (LimitationVO<*, *>?) -> Boolean {
    override fun invoke(it: LimitationVO<*, *>?): Boolean {
        return it != null
    }
}
