/*
 * Declares rendering of one text entity, or of an entity list as rich text with an optional list
 * sign.
 */
package com.welmedor.rtrenderer.android.api

import com.welmedor.rtrenderer.android.api.data.RTEntityVO

interface IRTTextRenderer {
    fun renderText(vo: RTEntityVO.Text)

    fun renderRichText(
        items: List<RTEntityVO>,
        appendListSign: Boolean = false,
    )
}
