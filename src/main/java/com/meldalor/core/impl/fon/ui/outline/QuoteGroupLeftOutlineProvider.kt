package com.meldalor.core.impl.fon.ui.outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.solrerix.ui.core.common.vo.ISizeVO

/** Clips a quote group to rounded the left corners (the right edge runs on under the next group) with [radius]. */
class QuoteGroupLeftOutlineProvider(private val radius: ISizeVO) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val r = radius.get(view.context).toFloat()
        outline.setRoundRect(0, 0, view.width + r.toInt(), view.height, r)
    }
}
