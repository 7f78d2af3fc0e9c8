/*
 * Turns a parsed commonmark tree into a flat list of markup entities by walking it depth-first and
 * offering each node to collectors. Only one collector is open at a time, and each node goes to it
 * first. Only when it declines are the factories asked for a new one, and the previous collector's
 * entity is emitted at that moment. The spoiler and comment factories call back into process for
 * their inner markup, so nested markup goes through the same walk.
 */
package com.welmedor.markuprenderer.commons.domain.processor

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.domain.data.NodeAttributes
import com.welmedor.markuprenderer.commons.domain.data.TextToken
import com.welmedor.markuprenderer.commons.domain.processor.collector.CommentCollector
import com.welmedor.markuprenderer.commons.domain.processor.collector.IMarkupEntityCollector
import com.welmedor.markuprenderer.commons.domain.processor.collector.ImageCollector
import com.welmedor.markuprenderer.commons.domain.processor.collector.SpoilerCollector
import com.welmedor.markuprenderer.commons.domain.processor.collector.TextCollector
import com.welmedor.markuprenderer.commons.domain.processor.collector.ThematicBreakCollector
import org.commonmark.node.Node

/**
 * Walks a parsed markup tree in document order and turns it into entities. A node the open
 * collector declines and no factory starts (raw HTML, for one) is skipped without ending the open
 * entity; text that holds nothing to show gives no entity.
 */
internal class MarkupProcessor {

    /**
     * The first factory whose tryStart returns a collector wins, so the list order sets
     * precedence, and the text factory is tried last.
     */
    private val factories: List<IMarkupEntityCollector.Factory<MarkupEntity>> = listOf(
        ImageCollector.Factory(),
        ThematicBreakCollector.Factory(),
        SpoilerCollector.Factory(::process),
        CommentCollector.Factory(::process),
        TextCollector.Factory()
    )

    fun process(root: Node): List<MarkupEntity> {
        val entities = mutableListOf<MarkupEntity>()
        var collector: IMarkupEntityCollector<MarkupEntity>? = null

        fun visit(node: Node) {
            val attrs = NodeAttributes(node)
            // With no open collector the safe call gives null rather than true, so the first node
            // goes straight to the factories.
            if (collector?.tryContinue(attrs) != true) {
                val started = factories.firstNotNullOfOrNull { it.tryStart(attrs) }
                if (started != null) {
                    collector?.let { entities += it.buildEntity() }
                    collector = started
                }
            }
            // For a self-contained node the children are not walked here; they are left to
            // whatever collector took the node.
            if (attrs.isSelfContained) return
            var child = node.firstChild
            while (child != null) {
                visit(child)
                child = child.next
            }
        }

        var child = root.firstChild
        while (child != null) {
            visit(child)
            child = child.next
        }
        // The last open collector never meets a node it declines, so its entity is added after the
        // walk.
        collector?.let { entities += it.buildEntity() }

        // Drops text entities whose tokens are all breaks or blank text. An entity with no tokens
        // is dropped too, since none() on an empty list is true.
        return entities.filterNot { it is MarkupEntity.Text && it.tokens.none { token -> token.isVisible() } }
    }

    private fun TextToken.isVisible() = when (this) {
        is TextToken.Text -> text.isNotBlank()
        is TextToken.Link -> text.isNotBlank()
        else -> false
    }
}
