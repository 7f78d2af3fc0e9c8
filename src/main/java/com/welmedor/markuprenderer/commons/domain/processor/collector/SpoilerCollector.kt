/*
 * Turns a spoiler node into a spoiler entity whose header and content lists are built once, in the
 * factory. The collector declines every following node, so each spoiler stands alone, and text
 * before and after it lands in separate entities.
 */
package com.welmedor.markuprenderer.commons.domain.processor.collector

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.domain.data.NodeAttributes
import com.welmedor.markuprenderer.commons.domain.extensions.spoiler.Spoiler
import org.commonmark.node.Node

/**
 * Collector for spoiler blocks: the header and the content are each processed as markup of their
 * own.
 */
internal class SpoilerCollector(
    private val header: List<MarkupEntity>,
    private val content: List<MarkupEntity>
) : IMarkupEntityCollector<MarkupEntity.Spoiler> {

    override fun buildEntity() = MarkupEntity.Spoiler(header, content)

    override fun tryContinue(attrs: NodeAttributes) = false

    class Factory(
        private val process: (Node) -> List<MarkupEntity>
    ) : IMarkupEntityCollector.Factory<MarkupEntity.Spoiler> {

        override fun tryStart(attrs: NodeAttributes): IMarkupEntityCollector<MarkupEntity.Spoiler>? {
            val spoiler = attrs.spoiler ?: return null
            var header: Node? = null
            var content: Node? = null
            var child = spoiler.firstChild
            while (child != null) {
                // If several Header or Content children appear, the last of each kind wins. A
                // missing one gives an empty list.
                when (child) {
                    is Spoiler.Header -> header = child
                    is Spoiler.Content -> content = child
                }
                child = child.next
            }
            return SpoilerCollector(
                header = header?.let(process).orEmpty(),
                content = content?.let(process).orEmpty()
            )
        }
    }
}
