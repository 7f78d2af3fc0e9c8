/*
 * Defines the fixed set of view objects a markup list can show, an image, a text block and a
 * thematic break, each with an id and optional spoiler data.
 */
package com.welmedor.markuprenderer.commons.ui.vo

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.ui.data.MarkupEntitySpoilerData
import com.meldalor.core.api.ui.vo.IViewObject

sealed class MarkupEntityVO : IViewObject {

    /**
     * Each case overrides this, so code holding any MarkupEntityVO can read the id without
     * matching on the subtype.
     */
    abstract val id: String

    data class Image(
        override val id: String,
        val entity: MarkupEntity.Image,
        val spoilerData: MarkupEntitySpoilerData?
    ) : MarkupEntityVO()

    data class Text(
        override val id: String,
        val entity: MarkupEntity.Text,
        val spoilerData: MarkupEntitySpoilerData?
    ) : MarkupEntityVO()

    /**
     * Unlike Image and Text, it wraps no domain entity and holds only the id and spoiler data.
     */
    data class ThematicBreak(
        override val id: String,
        val spoilerData: MarkupEntitySpoilerData?
    ) : MarkupEntityVO()

}
