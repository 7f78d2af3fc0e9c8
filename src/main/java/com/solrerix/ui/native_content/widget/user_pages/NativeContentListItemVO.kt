/*
 * Describes one list item as either a numbered (OL) or bulleted (UL) variant, each with nested
 * content, a nesting level and the marker text shown before it.
 */
package com.solrerix.ui.native_content.widget.user_pages

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.ui.vo.IViewObject

sealed class NativeContentListItemVO : IViewObjectV2, IViewObject {
    abstract override val id: String
    abstract val content: List<IViewObjectV2>
    /**
     * Nesting depth: the list item widget indents by dip(16) per level, so level 0 gets no extra
     * indent.
     */
    abstract val listLevel: Int

    /**
     * Declaring equals and hashCode abstract makes each variant supply value equality, which the
     * data classes generate.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    /**
     * Нумерованный список
     */
    data class OL(
        override val id: String,
        override val content: List<IViewObjectV2>,
        override val listLevel: Int,
        val liNumber: IStringVO,
    ) : NativeContentListItemVO()

    /**
     * Ненумерованный список
     */
    data class UL(
        override val id: String,
        override val content: List<IViewObjectV2>,
        override val listLevel: Int,
        val padding: IStringVO,
    ) : NativeContentListItemVO()
}
