package com.solrerix.ui.core.common.vo

import android.content.Context
import androidx.annotation.DimenRes
import java.io.Serializable

/**
 * A size for the screen, resolved to pixels only when shown.
 */
interface ISizeVO : Serializable {

    /** The size in pixels. */
    fun get(context: Context): Int

    data class Dip(val value: Int) : ISizeVO {
        override fun get(context: Context): Int =
            Math.round(value * context.resources.displayMetrics.density)
    }

    data class Dimen(@DimenRes val resId: Int) : ISizeVO {
        override fun get(context: Context): Int = context.resources.getDimensionPixelSize(resId)
    }

    /** A size already in pixels. */
    data class Value(val px: Int) : ISizeVO {
        override fun get(context: Context): Int = px
    }

    object Zero : ISizeVO {
        override fun get(context: Context): Int = 0
    }
}
