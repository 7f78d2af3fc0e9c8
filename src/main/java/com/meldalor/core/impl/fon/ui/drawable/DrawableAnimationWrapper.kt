/*
 * Forwards bounds, intrinsic size, alpha, colour filter and opacity to the wrapped drawable. This
 * lets the wrapper lay out and blend like the drawable it wraps.
 */
package com.meldalor.core.impl.fon.ui.drawable

import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

/** Draws [drawable] in its own bounds; subclasses animate how it is drawn. */
internal abstract class DrawableAnimationWrapper(protected val drawable: Drawable) : Drawable() {

    /**
     * The wrapped drawable gets the same bounds, so drawing it fills the wrapper exactly.
     */
    override fun onBoundsChange(bounds: Rect) {
        drawable.bounds = bounds
    }

    override fun getIntrinsicWidth(): Int = drawable.intrinsicWidth

    override fun getIntrinsicHeight(): Int = drawable.intrinsicHeight

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = drawable.opacity
}
