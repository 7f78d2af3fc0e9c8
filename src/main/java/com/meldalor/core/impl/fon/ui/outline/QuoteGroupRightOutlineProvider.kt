package com.meldalor.core.impl.fon.ui.outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.solrerix.ui.core.common.vo.ISizeVO

/** Clips a quote group's row: square on the left, rounded on the right. */
class QuoteGroupRightOutlineProvider(private val radius: ISizeVO) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val radiusPx = radius.get(view.context)
        outline.setRoundRect(-radiusPx, 0, view.width, view.height, radiusPx.toFloat())
    }
}
