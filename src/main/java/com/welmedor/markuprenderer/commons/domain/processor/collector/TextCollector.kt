/*
 * Gathers a run of text-like commonmark nodes into the token list of one text entity. The factory
 * starts a collector on the first text node, and the processor then feeds it each later node
 * through tryContinue until a non-text node ends the run. Block nodes add only separators and list
 * markers, while inline leaves add text or link tokens carrying the style the attrs give them.
 * Container inlines such as Emphasis or Link are accepted so the run is not broken, but they add
 * no token of their own.
 */
package com.welmedor.markuprenderer.commons.domain.processor.collector

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.domain.data.NodeAttributes
import com.welmedor.markuprenderer.commons.domain.data.TextToken
import org.commonmark.ext.gfm.strikethrough.Strikethrough
import org.commonmark.node.BlockQuote
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.ListItem
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text

/**
 * Collector for text: paragraphs, headings, lists, quotes and code, with their inline styles and
 * links, until an image, a break, a spoiler or a comment interrupts it. Blocks are separated by
 * paragraph breaks, list items by line breaks, and each item starts with its bullet or number.
 */
internal class TextCollector : IMarkupEntityCollector<MarkupEntity.Text> {

    private val tokens = mutableListOf<TextToken>()

    /**
     * Leading and trailing breaks are trimmed, so an entity never starts or ends with blank lines.
     */
    override fun buildEntity() = MarkupEntity.Text(
        tokens.dropWhile { it.isBreak() }.dropLastWhile { it.isBreak() }
    )

    override fun tryContinue(attrs: NodeAttributes): Boolean {
        if (!attrs.isText()) return false
        add(attrs)
        return true
    }

    private fun add(attrs: NodeAttributes) {
        // A paragraph that opens a list item adds no break, so the item's text stays on the
        // marker's line.
        when (val node = attrs.node) {
            is Paragraph -> if (!(node.parent is ListItem && node.previous == null)) paragraphBreak()
            is Heading, is BlockQuote -> paragraphBreak()
            is ListItem -> {
                // Items after the first, and items of a list nested inside another item, start on
                // a new line. The first item of a top-level list starts a new paragraph.
                if (node.previous != null || node.parent?.parent is ListItem) tokens += TextToken.LineBreak else paragraphBreak()
                tokens += TextToken.Text(node.marker(), attrs.style)
            }
            is Text -> addInline(node.literal, attrs)
            is Code -> addInline(node.literal, attrs)
            is SoftLineBreak -> addInline(" ", attrs)
            is HardLineBreak -> tokens += TextToken.LineBreak
            is FencedCodeBlock -> codeBlock(node.literal, attrs)
            is IndentedCodeBlock -> codeBlock(node.literal, attrs)
        }
    }

    /**
     * Text under a link becomes a Link token carrying the link destination; anywhere else it
     * becomes a plain Text token.
     */
    private fun addInline(text: String, attrs: NodeAttributes) {
        val link = attrs.link
        tokens += if (link != null) {
            TextToken.Link(text, link.destination, attrs.style)
        } else {
            TextToken.Text(text, attrs.style)
        }
    }

    private fun codeBlock(literal: String, attrs: NodeAttributes) {
        paragraphBreak()
        // Trailing newlines are cut, so "a\nb\n" is stored as "a\nb". The whole block becomes one
        // token marked as code.
        tokens += TextToken.Text(literal.trimEnd('\n'), attrs.style.copy(isCode = true))
    }

    private fun paragraphBreak() {
        // Pending line breaks are removed first, so a paragraph break replaces them instead of
        // following them. Two paragraph breaks are never added in a row, and nothing is added to
        // an empty list.
        while (tokens.lastOrNull() == TextToken.LineBreak) tokens.removeAt(tokens.lastIndex)
        if (tokens.isNotEmpty() && tokens.last() != TextToken.ParagraphBreak) {
            tokens += TextToken.ParagraphBreak
        }
    }

    /**
     * "• " for bullet items, "N. " for ordered ones (numbered from the list's start number),
     * indented by four spaces per enclosing list item.
     */
    private fun ListItem.marker(): String {
        // Depth counts the ListItem ancestors. A top-level item has depth 0 and no indent; an item
        // inside one other item gets four spaces.
        var depth = 0
        var current = parent
        while (current != null) {
            if (current is ListItem) depth++
            current = current.parent
        }
        val indent = "    ".repeat(depth)
        return when (val list = parent) {
            is OrderedList -> {
                // The index counts earlier siblings. With a start number of 3, the third item
                // shows "5. ". A missing start number counts from 1, and a missing delimiter
                // becomes ".".
                var index = 0
                var sibling = previous
                while (sibling != null) {
                    index++
                    sibling = sibling.previous
                }
                "$indent${(list.markerStartNumber ?: 1) + index}${list.markerDelimiter ?: "."} "
            }
            else -> "$indent\u2022 "
        }
    }

    private fun TextToken.isBreak() = this == TextToken.LineBreak || this == TextToken.ParagraphBreak

    /**
     * The new collector takes the starting node at once, so tryStart both tests the node and
     * consumes it.
     */
    class Factory : IMarkupEntityCollector.Factory<MarkupEntity.Text> {

        override fun tryStart(attrs: NodeAttributes): IMarkupEntityCollector<MarkupEntity.Text>? =
            if (attrs.isText()) TextCollector().also { it.add(attrs) } else null
    }
}

/**
 * Containers such as lists, emphasis and links count as text so the run stays open across them,
 * even though add gives them no token.
 */
private fun NodeAttributes.isText(): Boolean = when (node) {
    is Paragraph, is Heading, is BlockQuote, is BulletList, is OrderedList, is ListItem,
    is Text, is Code, is SoftLineBreak, is HardLineBreak, is Emphasis, is StrongEmphasis,
    is Strikethrough, is Link, is FencedCodeBlock, is IndentedCodeBlock -> true
    else -> false
}
