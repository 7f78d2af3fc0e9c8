package com.meldalor.loyalty.impl.fon.ui.widget.outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.solrerix.ui.core.common.ext.dip

/** The rounded-rectangle outline of a banner card (corners of [cornerRadiusDp]). */
class BannerOutlineProvider(private val cornerRadiusDp: Int = 12) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, view.dip(cornerRadiusDp).toFloat())
    }
}
