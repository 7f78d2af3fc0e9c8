/*
 * Runs ParseMarkdownUC over markdown joined from separate lines and compares whole item lists, so
 * any extra, missing or reordered item fails. Each input is parsed with STATIC as the static host
 * and SITE as the site host. Expected image URLs are built with the same UrlFormatter, so they
 * match whatever that formatter produces. The cases cover blank lines, nested lists, a table
 * header, spoilers with and without content, and plain and linked images.
 */
package com.solrerix.domain.native_content

import com.solrerix.domain.native_content.impl.ParseMarkdownUC
import com.solrerix.domain.native_content.model.content.NativeContentItem
import com.solrerix.domain.native_content.model.content.NativeContentItem.DividerLine
import com.solrerix.domain.native_content.model.content.NativeContentItem.EmptyLine
import com.solrerix.domain.native_content.model.content.NativeContentItem.Paragraph
import com.solrerix.domain.native_content.model.content.NativeContentTableCell
import com.solrerix.domain.native_content.model.content.NativeContentTableRow
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter
import com.solrerix.ui.core.common.formatter.UrlFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The markdown of the CMS pages as ParseMarkdownUC reads it into the native content items.
 */
@RunWith(RobolectricTestRunner::class)
class ParseMarkdownUCTest {
    private val urls = UrlFormatter()
    /**
     * One UrlFormatter instance goes both into ImageUrlFormatter and straight into the use case.
     */
    private val parse = ParseMarkdownUC(ImageUrlFormatter(urls), urls)

    private fun items(vararg lines: String) = parse(lines.joinToString("\n"), STATIC, SITE)

    /**
     * p wraps a single text in a one-part Paragraph, the shape plain lines parse into.
     */
    private fun p(text: String) = Paragraph(listOf(text))

    @Test
    fun blankLinesCollapseAndAListItemEndingInAColonHoldsTheOtherListKind() {
        // "<br>" and the blank line after it collapse into one EmptyLine. The item "1) Stakes:"
        // ends in a colon, so it holds each following "- " line as its own nested Ul. The blank
        // line before "---" gives an EmptyLine ahead of the DividerLine.
        assertEquals(
            listOf(
                p("Intro"),
                EmptyLine,
                NativeContentItem.Ol(
                    "1.",
                    listOf(p("Stakes:"), NativeContentItem.Ul("", listOf(p("single"))), NativeContentItem.Ul("", listOf(p("double")))),
                ),
                EmptyLine,
                DividerLine,
            ),
            items("Intro", "<br>", "", "1) Stakes:", "- single", "- double", "", "---"),
        )
    }

    @Test
    fun aTableRowFollowedByTheDividerIsTheHeaderAndASpoilerRunsToItsClosingMark() {
        // Each cell becomes a NativeContentTableCell holding one Paragraph.
        fun row(header: Boolean, vararg cells: String) =
            NativeContentTableRow(header, cells.map { NativeContentTableCell(listOf(p(it))) })
        // The row before "|---|---|" is the header, and the divider row itself yields no row. The
        // spoiler takes the lines up to ":::", so "After" parses as a paragraph outside it.
        assertEquals(
            listOf(
                NativeContentItem.Table(listOf(row(true, "Market", "Odds"), row(false, "Win", "1.5"))),
                NativeContentItem.Spoiler(null, "Limits", listOf(p("Max stake 100"))),
                p("After"),
            ),
            items("|Market|Odds|", "|---|---|", "|Win|1.5|", "::: spoiler Limits", "Max stake 100", ":::", "After"),
        )
    }

    @Test
    fun aSpoilerWhoseTitleIsTheLastLineIsEmpty() {
        // "::: id-faq" gives the spoiler the id "faq" and the next line gives its title. Nothing
        // follows, so the content is empty.
        assertEquals(
            listOf(p("Intro"), NativeContentItem.Spoiler("faq", "Rules", emptyList())),
            items("Intro", "::: id-faq", "::: spoiler Rules"),
        )
    }

    @Test
    fun imagesComeFromTheStaticHostAndOnlyALinkedImageLinksToTheSite() {
        // The linked image keeps its alt text and links to the site, while the plain image gets a
        // null alt and no link. Both image paths, with or without a leading slash, resolve against
        // the static host.
        assertEquals(
            listOf(
                NativeContentItem.Image("Logo", urls.format(STATIC, "/img/logo.png")!!, urls.format(SITE, "/promo")),
                NativeContentItem.Image(null, urls.format(STATIC, "maps/a.png")!!, null),
            ),
            items("[![Logo](/img/logo.png)](/promo)", "![Map](maps/a.png)"),
        )
    }

    private companion object {
        const val STATIC = "https://static.example.com"
        const val SITE = "https://www.example.com"
    }
}
