/*
 * Describes a colour as a theme attribute, a hex string, a colour resource or a fixed ARGB int,
 * and turns it into an ARGB int only when get is called with a context. Callers build one through
 * the companion's factories. Each private data class holds its source and resolves it in its own
 * way, and two values built from equal sources compare equal.
 */
package com.solrerix.ui.core.common.vo

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.io.Serializable

/**
 * A colour for the screen that is resolved only when shown, against the context's theme.
 */
interface IColorVO : Serializable {

    @ColorInt
    operator fun get(context: Context): Int

    companion object {

        val Transparent: IColorVO = Value(Color.TRANSPARENT)

        /** A theme attribute holding a colour. */
        fun Attribute(@AttrRes attrRes: Int): IColorVO = AttributeColor(attrRes)

        /** A colour written as "#RRGGBB" or "#AARRGGBB". */
        fun Hex(hex: String): IColorVO = HexColor(hex)

        /** A colour resource. */
        fun Resource(@ColorRes colorRes: Int): IColorVO = ResourceColor(colorRes)

        /** A ready colour value. */
        fun Value(@ColorInt argbColor: Int): IColorVO = ValueColor(argbColor)
    }

    private data class AttributeColor(val attrRes: Int) : IColorVO {
        override fun get(context: Context): Int {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(attrRes, typedValue, true)
            // An attribute that points to a colour resource is resolved through that resource; a
            // colour written directly in the theme comes back in data.
            return if (typedValue.resourceId != 0) {
                ContextCompat.getColor(context, typedValue.resourceId)
            } else {
                typedValue.data
            }
        }
    }

    private data class HexColor(val hex: String) : IColorVO {
        /**
         * Color.parseColor throws IllegalArgumentException on a malformed string, and it parses
         * again on every get.
         */
        override fun get(context: Context): Int = Color.parseColor(hex)
    }

    private data class ResourceColor(val colorRes: Int) : IColorVO {
        override fun get(context: Context): Int = ContextCompat.getColor(context, colorRes)
    }

    private data class ValueColor(val argbColor: Int) : IColorVO {
        override fun get(context: Context): Int = argbColor
    }
}
