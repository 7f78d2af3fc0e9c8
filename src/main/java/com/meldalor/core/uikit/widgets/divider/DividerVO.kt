/*
 * Describes a divider as a sealed view object with horizontal and vertical variants, each with an
 * id, transparent-by-default colors, a thickness and two zero-by-default paddings.
 */
package com.meldalor.core.uikit.widgets.divider

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.ui.vo.IViewObject

sealed class DividerVO : IViewObject, IViewObjectV2 {

    abstract val color: IColorVO
    abstract val backgroundColor: IColorVO

    /**
     * Making equals and hashCode abstract forces each concrete subclass to supply them; the data
     * class variants meet this with generated value-based versions.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    enum class Orientation(val value: Int) {
        HORIZONTAL(0), VERTICAL(1);

        companion object {
            /**
             * Maps a stored integer back to an orientation and falls back to HORIZONTAL for
             * unknown values, so find(5) returns HORIZONTAL.
             */
            fun find(value: Int) = values().find { it.value == value } ?: HORIZONTAL
        }
    }

    data class Horizontal(
        override val id: String,
        override val color: IColorVO = IColorVO.Transparent,
        override val backgroundColor: IColorVO = IColorVO.Transparent,

        val height: ISizeVO,

        val paddingStart: ISizeVO = ISizeVO.Zero,
        val paddingEnd: ISizeVO = ISizeVO.Zero
    ) : DividerVO()
    data class Vertical(
        override val id: String,
        override val color: IColorVO = IColorVO.Transparent,
        override val backgroundColor: IColorVO = IColorVO.Transparent,

        val width: ISizeVO,

        val paddingTop: ISizeVO = ISizeVO.Zero,
        val paddingBottom: ISizeVO = ISizeVO.Zero
    ) : DividerVO()
}
