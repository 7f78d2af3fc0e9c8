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
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = context.dip(8).toFloat()
            setColor(bgColor.get(context))
            borderColor?.let { setStroke(context.dip(1), it.get(context)) }
        }
}
