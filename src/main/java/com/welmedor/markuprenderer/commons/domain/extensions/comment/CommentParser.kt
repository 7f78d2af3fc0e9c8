/*
 * Recognises HTML-style comment blocks at the top level of a document and keeps their inner text
 * as parsed markup. Factory.tryStart opens a parser on a line beginning with "<!--". The
 * constructor stores that line's inner text and marks a one-line comment complete. tryContinue
 * then gathers further lines until one ending in "-->". The gathered text is parsed once by a
 * private Parser with strikethrough, and that tree is placed under the Content child of the
 * Comment node.
 */
package com.welmedor.markuprenderer.commons.domain.extensions.comment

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
 * Custom parser for comments representation in markup.
 *
 * Supports:
 * - Single-line comments:
 *   ```
 *   <!-- Here we go again! -->
 *   ```
 *
 * - Multi-line comments:
 *   ```
 *   <!--
 *   ## Some title
 *   Some ordinary `markup` text here
 *
 *   -->
 *   ```
 *
 */
internal class CommentParser(firstLine: CharSequence) : AbstractBlockParser() {
    /**
     * Root node handed to the document tree; content is its only child, attached in init.
     */
    private val comment = Comment()
    private val content = Comment.Content()
    /**
     * Gathers the inner text one line at a time, each line followed by a newline, until the
     * closing line is reached.
     */
    private val contentBuilder = StringBuilder()
    private val parser = Parser.builder()
        .extensions(listOf(StrikethroughExtension.create()))
        .build()

    /**
     * Set only in init, when the opening line already ends in "-->"; multi-line comments finish
     * through tryContinue instead.
     */
    private var isComplete = false

    init {
        comment.appendChild(content)

        contentBuilder.append(firstLine.extractContent()).append('\n')

        // matches() needs the whole line to fit, so "<!-- hi -->" sets the flag while "<!-- hi"
        // does not.
        if (closingCommentRegex.matches(firstLine)) {
            isComplete = true
        }
    }

    override fun getBlock(): Block = comment

    override fun closeBlock() {
        // A one-line comment on the document's last line has no following line to parse it.
        if (isComplete && content.firstChild == null) {
            content.appendChild(parser.parse(contentBuilder.toString()))
        }
    }

    override fun tryContinue(state: ParserState): BlockContinue? {
        // The line after a one-line comment is not part of it: the stored text is parsed now, and
        // none() lets that line start another block.
        if (isComplete) {
            content.appendChild(parser.parse(contentBuilder.toString()))
            return BlockContinue.none()
        }

        val line = state.line.content
        // A closing line keeps its inner text, so "done -->" adds "done", and finished() consumes
        // the line so it is not parsed again.
        return if (line.matches(fullCommentRegex) || line.matches(closingCommentRegex)) {
            contentBuilder.append(line.extractContent()).append('\n')

            content.appendChild(parser.parse(contentBuilder.toString()))
            BlockContinue.finished()
        } else {
            // A middle line without markers falls through every pattern in extractContent and is
            // kept as written.
            contentBuilder.append(line.extractContent()).append('\n')
            BlockContinue.atIndex(state.index)
        }
    }

    internal companion object {
        private val fullCommentRegex: Regex = "<!--\\s?(.*?)\\s?-->".toRegex()
        private val openingCommentRegex: Regex = "<!--\\s?(.*)".toRegex()
        private val closingCommentRegex: Regex = "(.*?)\\s?-->".toRegex()

        private fun CharSequence.extractContent(
            excludeClosing: Boolean = false,
            defaultContent: CharSequence? = this
        ): CharSequence? {
            // Tries the full, then the opening, then the closing pattern. For "<!-- hi -->" the
            // optional \s? on either side of the lazy group takes the spaces, leaving "hi". A line
            // with no markers returns defaultContent, which is the line itself unless a caller
            // passes another value.
            return fullCommentRegex.find(this)?.groups?.getOrNull(1)?.value
                ?: openingCommentRegex.find(this)?.groups?.getOrNull(1)?.value
                ?: if (excludeClosing) {
                    null
                } else {
                    closingCommentRegex.find(this)?.groups?.getOrNull(1)?.value
                        ?: defaultContent
                }
        }
    }

    class Factory : AbstractBlockParserFactory() {

        override fun tryStart(state: ParserState, matchedBlockParser: MatchedBlockParser): BlockStart? {
            // Only non-indented lines directly under the document can open a comment, so text
            // inside lists or quotes is left to other parsers.
            if (state.indent >= 4 || matchedBlockParser.matchedBlockParser !is DocumentBlockParser) {
                return BlockStart.none()
            }

            return if (state.line.content.matches(openingCommentRegex)) {
                BlockStart.of(CommentParser(state.line.content)).atIndex(state.nextNonSpaceIndex)
            } else {
                BlockStart.none()
            }
        }
    }
}
