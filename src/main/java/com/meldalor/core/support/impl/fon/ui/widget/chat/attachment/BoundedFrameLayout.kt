/*
 * Replaces the width spec before FrameLayout measures. With maxWidth 600, an EXACTLY 1000 spec
 * becomes AT_MOST 600, while an EXACTLY 400 spec passes unchanged.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat.attachment

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** A frame that wraps its content but never grows wider than [maxWidth]. */
class BoundedFrameLayout(context: Context) : FrameLayout(context) {

    var maxWidth: Int = Int.MAX_VALUE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // An UNSPECIFIED spec carries no usable size, so it is replaced by the cap as well.
        val spec = if (width > maxWidth || View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST)
        } else {
            widthMeasureSpec
        }
        super.onMeasure(spec, heightMeasureSpec)
    }
}
