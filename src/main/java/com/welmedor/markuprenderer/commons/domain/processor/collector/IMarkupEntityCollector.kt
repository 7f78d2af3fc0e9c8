package com.welmedor.markuprenderer.commons.domain.processor.collector

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.domain.data.NodeAttributes

/**
 * Gathers consecutive markup nodes into one entity. The processor offers each node to the open
 * collector first; once it declines, its entity is built and the factories are asked for a new one.
 */
internal interface IMarkupEntityCollector<out E : MarkupEntity> {

    fun buildEntity(): E

    /**
     * True when the node belongs to this entity (and has been taken into it).
     */
    fun tryContinue(attrs: NodeAttributes): Boolean

    interface Factory<out E : MarkupEntity> {
        /**
         * A collector holding the node, or null when the node does not start this kind of entity.
         */
        fun tryStart(attrs: NodeAttributes): IMarkupEntityCollector<E>?
    }
}
