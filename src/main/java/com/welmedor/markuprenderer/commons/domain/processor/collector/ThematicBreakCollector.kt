/*
 * Produces a ThematicBreak entity for a node whose attributes carry a thematic break; the
 * collector holds no data.
 */
package com.welmedor.markuprenderer.commons.domain.processor.collector

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.domain.data.NodeAttributes

/**
 * Collector for thematic breaks representation in markup.
 */
internal class ThematicBreakCollector : IMarkupEntityCollector<MarkupEntity.ThematicBreak> {
    override fun buildEntity() = MarkupEntity.ThematicBreak

    /**
     * Always false: a break is complete once started and takes no further attributes.
     */
    override fun tryContinue(attrs: NodeAttributes) = false

    class Factory : IMarkupEntityCollector.Factory<MarkupEntity.ThematicBreak> {

        override fun tryStart(attrs: NodeAttributes): IMarkupEntityCollector<MarkupEntity.ThematicBreak>? {
            return if (attrs.thematicBreak != null) {
                ThematicBreakCollector()
            } else {
                null
            }
        }
    }
}
