package com.solrerix.ui.core.common.ext

import android.widget.ImageView
import com.solrerix.ui.core.common.vo.IColorVO

/** Tints the image with [color], resolved against the view's theme. */
fun ImageView.setColorFilter(color: IColorVO) {
    setColorFilter(color.get(context))
}
