/*
 * Holds the data a header-with-counter row is bound from; equality covers title, count and
 * textSizeSp while hashCode uses only title, so objects differing just in count or size share a
 * hash yet compare unequal.
 */
package com.meldalor.core.ui.holder

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

class HeaderWithCounterVO(
    val title: IStringVO,
    val count: String? = null,
    val textSizeSp: Int = 12
) : IViewObject {

    /**
     * Equality compares title, count and textSizeSp.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HeaderWithCounterVO

        if (title != other.title) return false
        if (count != other.count) return false
        if (textSizeSp != other.textSizeSp) return false

        return true
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }
}
