/*
 * Builds a comment entity from the markup under the comment's Content child, processed through the
 * callback the factory is given. The collector holds only that prebuilt content and declines every
 * later node, so each comment becomes an entity of its own.
 */
package com.welmedor.markuprenderer.commons.domain.processor.collector

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.domain.data.NodeAttributes
import com.welmedor.markuprenderer.commons.domain.extensions.comment.Comment
import org.commonmark.node.Node

/**
 * Collector for comments: their markup is processed and kept in the entity.
 */
internal class CommentCollector(
    private val content: List<MarkupEntity>
) : IMarkupEntityCollector<MarkupEntity.Comment> {

    override fun buildEntity() = MarkupEntity.Comment(content)

    override fun tryContinue(attrs: NodeAttributes) = false

    class Factory(
        private val process: (Node) -> List<MarkupEntity>
    ) : IMarkupEntityCollector.Factory<MarkupEntity.Comment> {

        override fun tryStart(attrs: NodeAttributes): IMarkupEntityCollector<MarkupEntity.Comment>? {
            val comment = attrs.comment ?: return null
            var content: Node? = comment.firstChild
            // Skips children up to the first Comment.Content. If there is none, content ends null
            // and the entity gets an empty list.
            while (content != null && content !is Comment.Content) content = content.next
            return CommentCollector(content?.let(process).orEmpty())
        }
    }
}
