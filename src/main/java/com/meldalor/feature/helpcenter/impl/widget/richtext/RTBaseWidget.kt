package com.meldalor.feature.helpcenter.impl.widget.richtext

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.dip
import com.meldalor.feature.helpcenter.impl.widget.richtext.data.VerticalPaddings
import com.welmedor.rtparser.base.api.data.RTEntityScope
import com.welmedor.rtrenderer.android.api.data.RTEntityScopeMeta
import com.welmedor.rtrenderer.android.api.data.RTPositionInList

/**
 * The base of the rich-text block rows: the block sits in its content container, spaced from the
 * rows around it; a list's items are spaced only after the list's last item.
 */
abstract class RTBaseWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun getContentContainer(): ViewGroup

    @Suppress("UNUSED_PARAMETER")
    fun updateScope(scopes: List<RTEntityScope>, scopeMeta: RTEntityScopeMeta, positionInList: RTPositionInList?) {
        val space = context.dip(BLOCK_SPACE_DP)
        val paddings = if (positionInList == null) VerticalPaddings(space, space)
        else VerticalPaddings(0, if (positionInList.isLastElement) space else 0)
        getContentContainer().setPadding(getContentContainer().paddingLeft, paddings.paddingTop,
            getContentContainer().paddingRight, paddings.paddingBottom)
    }

    private companion object {
        const val BLOCK_SPACE_DP = 8
    }
}
