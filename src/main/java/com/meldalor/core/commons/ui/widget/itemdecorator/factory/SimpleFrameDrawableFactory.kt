/*
 * supports accepts a model class that is one of modelClasses or extends one; create makes a new
 * GradientDrawable on each call, so each row sets bounds on its own copy.
 */
package com.meldalor.core.commons.ui.widget.itemdecorator.factory

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** A rounded frame ([cornerRadius], [strokeWidth] of [strokeColor]) around the rows of [modelClasses]. */
class SimpleFrameDrawableFactory(
    private val cornerRadius: Float,
    private val strokeColor: Int,
    private val strokeWidth: Int,
    private val modelClasses: Array<Class<*>>,
) {
    fun supports(modelClass: Class<*>): Boolean = modelClasses.any { it.isAssignableFrom(modelClass) }

    fun create(): Drawable = GradientDrawable().apply {
        cornerRadius = this@SimpleFrameDrawableFactory.cornerRadius
        setStroke(strokeWidth, strokeColor)
    }
}
