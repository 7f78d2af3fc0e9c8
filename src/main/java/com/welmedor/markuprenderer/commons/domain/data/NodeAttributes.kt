package com.welmedor.markuprenderer.commons.domain.data

import com.welmedor.markuprenderer.commons.domain.extensions.comment.Comment
import com.welmedor.markuprenderer.commons.domain.extensions.spoiler.Spoiler
import org.commonmark.ext.gfm.strikethrough.Strikethrough
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.Heading
import org.commonmark.node.Image
import org.commonmark.node.Link
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text
import org.commonmark.node.ThematicBreak

/**
 * What the collectors need to know of one markup node: the node itself and what its enclosing
 * nodes make of it (link, emphasis, heading, list item).
 */
internal class NodeAttributes(val node: Node) {

    /** The node when it is an image. */
    val image: Image? = node as? Image

    /** The node or its nearest enclosing link. */
    val link: Link? = node.selfOrAncestor()

    /** The node when it is text, else its first child when that is text (an image's caption). */
    val text: Text? = node as? Text ?: node.firstChild as? Text

    val thematicBreak: ThematicBreak? = node as? ThematicBreak

    val spoiler: Spoiler? = node as? Spoiler

    val comment: Comment? = node as? Comment

    val heading: Heading? = node.selfOrAncestor()

    val listItem: ListItem? = node.selfOrAncestor()

    val style: TextToken.Style
        get() = TextToken.Style(
            isBold = node.selfOrAncestor<StrongEmphasis>() != null,
            isItalic = node.selfOrAncestor<Emphasis>() != null,
            isStrikethrough = node.selfOrAncestor<Strikethrough>() != null,
            isCode = node is Code,
            headingLevel = heading?.level
        )

    /**
     * Nodes whose content their collector reads as a whole, so their children are not visited
     * one by one.
     */
    val isSelfContained: Boolean
        get() = image != null || spoiler != null || comment != null || thematicBreak != null

    private inline fun <reified T : Node> Node.selfOrAncestor(): T? {
        var current: Node? = this
        while (current != null) {
            if (current is T) return current
            current = current.parent
        }
        return null
    }
}
