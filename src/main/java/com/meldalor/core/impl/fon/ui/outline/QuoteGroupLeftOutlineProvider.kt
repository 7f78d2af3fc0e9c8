package com.meldalor.core.impl.fon.ui.outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.solrerix.ui.core.common.vo.ISizeVO

/** Clips a quote group's row: rounded on the left, square on the right. */
class QuoteGroupLeftOutlineProvider(private val radius: ISizeVO) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val radiusPx = radius.get(view.context)
        outline.setRoundRect(0, 0, view.width + radiusPx, view.height, radiusPx.toFloat())
    }
}
