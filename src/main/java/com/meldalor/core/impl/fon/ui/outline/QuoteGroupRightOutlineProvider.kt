package com.meldalor.core.impl.fon.ui.outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.solrerix.ui.core.common.vo.ISizeVO

/** Clips a quote group to rounded the right corners (the left edge runs on under the previous group) with [radius]. */
class QuoteGroupRightOutlineProvider(private val radius: ISizeVO) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val r = radius.get(view.context).toFloat()
        outline.setRoundRect(-r.toInt(), 0, view.width, view.height, r)
    }
}
