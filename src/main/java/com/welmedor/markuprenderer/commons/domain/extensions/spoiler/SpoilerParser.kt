/*
 * Parses "::: spoiler" blocks at the document's top level into a Spoiler node with a Header and a
 * Content child. Factory.tryStart takes the text after "::: spoiler" as the header. tryContinue
 * buffers every following line verbatim until a line that is exactly ":::". On that line the
 * header and the buffered body are each parsed by a private Parser with the strikethrough and
 * comment extensions, and each result is attached to its node.
 */
package com.welmedor.markuprenderer.commons.domain.extensions.spoiler

import com.welmedor.markuprenderer.commons.domain.extensions.comment.CommentExtension
import com.welmedor.markuprenderer.commons.domain.extensions.util.getOrNull

import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.internal.DocumentBlockParser
import org.commonmark.node.Block
import org.commonmark.parser.Parser
import org.commonmark.parser.block.AbstractBlockParser
import org.commonmark.parser.block.AbstractBlockParserFactory
import org.commonmark.parser.block.BlockContinue
import org.commonmark.parser.block.BlockStart
import org.commonmark.parser.block.MatchedBlockParser
import org.commonmark.parser.block.ParserState

/**
 * Custom parser for spoiler blocks representation in markup.
 *
 * Supports:
 * ```
 * ::: spoiler Title
 *     Spoiler content:
 *         nice stuff
 *
 * :::
 * ```
 *
 */
internal class SpoilerParser(
    private val headerContent: String?
) : AbstractBlockParser() {
    private val spoiler = Spoiler()
    private val header = Spoiler.Header()
    private val content = Spoiler.Content()
    private val contentBuilder = StringBuilder()
    private val parser = Parser.builder()
        .extensions(
            listOf(
                StrikethroughExtension.create(),
                CommentExtension.create(),
            )
        )
        .build()

    /**
     * Header is appended before Content, which fixes their child order; both stay empty until the
     * closing line is seen.
     */
    init {
        spoiler.appendChild(header)
        spoiler.appendChild(content)
    }

    override fun getBlock(): Block = spoiler

    override fun tryContinue(state: ParserState): BlockContinue {
        val line = state.line.content

        // matches() needs the whole line, so "::: " with a trailing space, or ":::x", is kept as
        // body text and does not close the block.
        if (line.matches(closingSpoilerRegex)) {
            headerContent?.let { header.appendChild(parser.parse(it)) }

            content.appendChild(parser.parse(contentBuilder.toString()))

            return BlockContinue.finished()
        } else {
            // Lines are kept unchanged, indentation included, so the inner parser sees the body
            // exactly as written.
            contentBuilder
                .append(line)
                .append('\n')

            return BlockContinue.atIndex(state.index)
        }
    }

    internal companion object {
        /**
         * For "::: spoiler Title" group 1 captures "Title"; "::: spoilerX" gives "X", since \s*
         * may match nothing.
         */
        private val openingSpoilerRegex: Regex = "::: spoiler\\s*(.*)".toRegex()
        private val closingSpoilerRegex: Regex = ":::".toRegex()
    }

    class Factory : AbstractBlockParserFactory() {

        override fun tryStart(state: ParserState, matchedBlockParser: MatchedBlockParser): BlockStart? {
            // Spoilers open only at top level and outside indented code, so one cannot start
            // inside a list or a quote.
            if (state.indent >= 4 || matchedBlockParser.matchedBlockParser !is DocumentBlockParser) {
                return BlockStart.none()
            }

            return if (state.line.content.matches(openingSpoilerRegex)) {
                val header = openingSpoilerRegex
                    .find(state.line.content)
                    ?.groups
                    ?.getOrNull(1)
                    ?.value

                return BlockStart.of(SpoilerParser(header)).atIndex(state.nextNonSpaceIndex)
            } else {
                BlockStart.none()
            }
        }
    }
}
