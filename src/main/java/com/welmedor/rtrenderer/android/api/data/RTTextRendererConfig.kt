/*
 * Groups the style resources and link paint settings that a text renderer reads when it draws rich
 * text; both nested classes only hold values.
 */
package com.welmedor.rtrenderer.android.api.data

import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

/** How rich text is drawn: a text appearance per kind of text, and the links' colour and typeface. */
class RTTextRendererConfig(
    val textAppearances: TextAppearances,
    val linkAppearance: LinkAppearance,
) {
    /**
     * Style resource ids, one per kind of text. RTTextRenderer applies only text, to the whole
     * view.
     */
    class TextAppearances(
        @StyleRes val text: Int,
        @StyleRes val heading1: Int,
        @StyleRes val heading2: Int,
        @StyleRes val heading3: Int,
        @StyleRes val headingOther: Int,
        @StyleRes val term: Int,
        @StyleRes val quote: Int,
        @StyleRes val caption: Int,
        @StyleRes val smallText: Int,
        @StyleRes val list1Caption: Int,
        @StyleRes val listOtherCaption: Int,
        @StyleRes val spoiler1: Int,
        @StyleRes val spoiler2: Int,
        @StyleRes val spoilerOther: Int,
        @StyleRes val tableHeaderCell: Int,
        @StyleRes val tableNormalCell: Int,
    )

    /**
     * Read by each link span whenever it is drawn, to set the paint's colour and typeface.
     */
    class LinkAppearance(@ColorInt val color: Int, val typeface: Typeface)
}
