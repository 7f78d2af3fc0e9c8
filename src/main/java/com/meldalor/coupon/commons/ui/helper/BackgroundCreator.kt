package com.meldalor.coupon.commons.ui.helper

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.vo.IColorVO

/**
 * The rounded backgrounds of the bet slip's small tiles (deposit, carousel items): a fill, and a
 * thin border where one is given.
 */
object BackgroundCreator {

    fun createBackground(context: Context, bgColor: IColorVO, borderColor: IColorVO? = null): Drawable =
        createBackground(context, bgColor, borderColor, context.dip(8))

    /** The same with its own corner radius in pixels (the coupon item rows'). */
    fun createBackground(context: Context, bgColor: IColorVO, selectedBorderColor: IColorVO?, cornerRadius: Int): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius.toFloat()
            setColor(bgColor.get(context))
            selectedBorderColor?.let { setStroke(context.dip(1), it.get(context)) }
        }
}
