/*
 * Turns text containing {type=letters}text{/type} blocks into a SpannableStringBuilder with the
 * markers removed and each inner text made clickable. parse collects the regex matches in order of
 * position. tokenize splits the text recursively into plain and link tokens. handleSpanData joins
 * the tokens and uses their running offsets to place one ClickableSpan per link, which reports the
 * block's type value.
 */
package com.meldalor.core.commons.helper

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View

/**
 * Разбирает в тексте блоки вида {type=...}...{/type} и превращает их в кликабельные ссылки.
 */
object TextWithTypeLinksHelper {
    class SpanData(
        val fullBlock: String,
        val typeValue: String,
        val typeText: String,
    )

    private sealed class Token(val text: CharSequence) {
        class PlainText(text: CharSequence) : Token(text)
        class Link(val value: String, text: String) : Token(text)
    }

    /**
     * The type value may only contain ASCII letters. The inner text is non-greedy, needs at least
     * one character and cannot contain a line break, because "." does not match newlines.
     */
    private val typeRegex = """\{type=([a-zA-Z]+)\}(.+?)\{\/type\}""".toRegex()

    /**
     * With two groups, groupValues always has three entries, so the filter passes every match. The
     * default callback does nothing.
     */
    fun parse(text: CharSequence, onClickCallback: (typeValue: String) -> Unit = {}): CharSequence {
        return typeRegex.findAll(text)
            .filter { it.groupValues.size == 3 }
            .map { SpanData(it.value, it.groupValues[1], it.groupValues[2]) }
            .toList()
            .sortedBy { text.indexOf(it.fullBlock) }
            .let { handleSpanData(text.toString(), onClickCallback, it) }
    }

    private fun handleSpanData(text: String, onClickCallback: (typeValue: String) -> Unit, sortedSpans: List<SpanData>): CharSequence {
        // toMutableSet keeps insertion order. SpanData uses identity equality, so repeated
        // identical blocks stay as separate entries.
        val tokens = tokenize(text, sortedSpans.toMutableSet())
        val span = SpannableStringBuilder(tokens.joinToString(separator = "") { it.text })
        var textStartCursor = 0
        // A running sum of token lengths gives each token's start in the joined string. For "Go
        // {type=a}here{/type}!" the tokens are "Go ", "here" and "!", so the link covers 3 to 7.
        tokens.map { token ->
            val startIndex = textStartCursor
            textStartCursor += token.text.length
            Pair(startIndex, token)
        }.forEach {
            val start = it.first
            when (val token = it.second) {
                is Token.PlainText -> Unit // для plain text не надо оборачивать
                is Token.Link -> { // если встретили линк, то оборачиваем его в clickable span
                    span.setSpan(
                        createClickableSpan(onClickCallback, token.value),
                        start,
                        start + token.text.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE,
                    )
                }
            }
        }
        return span
    }

    private fun tokenize(text: String, sortedSpans: MutableSet<SpanData>): List<Token> {
        // When no blocks remain, whatever text is left becomes one plain token, which may be empty
        // and then adds nothing.
        val currentSpan = sortedSpans.firstOrNull() ?: return listOf(Token.PlainText(text))
        val currentTokens = listOf(
            Token.PlainText(text.substringBefore(currentSpan.fullBlock)),
            Token.Link(currentSpan.typeValue, currentSpan.typeText),
        )
        // Only the first occurrence is cut. Because blocks are consumed in order, each next block
        // lies in the remaining text.
        val textAfter = text.substringAfter(currentSpan.fullBlock)
        // This mutates the caller's set, and the recursion goes one level deep per block.
        sortedSpans.remove(currentSpan)
        val restTokens = tokenize(textAfter, sortedSpans)
        return currentTokens + restTokens
    }

    private fun createClickableSpan(onClickCallback: (typeValue: String) -> Unit, type: String): ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // The callback receives the type value, not the visible link text.
            onClickCallback(type)
        }
    }
}
