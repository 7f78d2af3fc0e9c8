/*
 * Holds styling for rendered markup: a color-int link color, a link underline switch, and
 * style-resource text appearances.
 */
package com.welmedor.markuprenderer.commons.ui.data

import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

data class MarkupTextRendererConfig(

    @ColorInt
    val linkColor: Int,

    val shouldUnderlineLinks: Boolean,

    val textAppearances: TextAppearances
) {

    /**
     * A plain class, not a data class, so the config's equality compares this object by identity,
     * not by its ids.
     */
    class TextAppearances(
        @StyleRes
        val normalTextAppearance: Int,
        @StyleRes
        val heading1TextAppearance: Int,
        @StyleRes
        val heading2TextAppearance: Int,
        @StyleRes
        val heading3TextAppearance: Int,
        @StyleRes
        val headingOtherTextAppearance: Int
    )
}
