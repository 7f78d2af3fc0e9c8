/*
 * Checks how the markup parser splits markdown-like text into entities. Block-level images,
 * thematic breaks, spoilers and comments each become their own entity, and the runs of text
 * between them become Text entities made of tokens. The plain() helper flattens a Text entity's
 * tokens into one string, so a test can compare a whole run at once. It can then pick out single
 * tokens to check heading level, bold, strikethrough or link URL.
 */
package com.welmedor.markuprenderer

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.domain.data.TextToken
import com.welmedor.markuprenderer.commons.domain.parser.MarkupParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MarkupParserTest {

    private val parser = MarkupParser()

    /**
     * A link contributes only its visible text and drops its URL. A line break becomes one newline
     * and a paragraph break becomes two.
     */
    private fun MarkupEntity.Text.plain() = tokens.joinToString("") {
        when (it) {
            is TextToken.Text -> it.text
            is TextToken.Link -> it.text
            TextToken.LineBreak -> "\n"
            TextToken.ParagraphBreak -> "\n\n"
        }
    }

    @Test
    fun `images, breaks and spoilers split the text into entities`() {
        val entities = parser.parseMarkup(
            """
            # Title
            Some **bold** and [a link](/help).

            [![Logo](img/logo.png)](https://partner.example)

            ---
            ::: spoiler More
            Hidden ~~old~~ text
            :::
            After
            """.trimIndent()
        )

        // The heading and the paragraph share one Text entity. The linked image, "---", the
        // spoiler block and "After" each start a new entity, which gives five in all.
        assertEquals(
            listOf(MarkupEntity.Text::class, MarkupEntity.Image::class, MarkupEntity.ThematicBreak::class, MarkupEntity.Spoiler::class, MarkupEntity.Text::class),
            entities.map { it::class }
        )
        val text = entities[0] as MarkupEntity.Text
        // The "#", "**" and link markup are removed. The heading is followed by a paragraph break,
        // so "Title" and "Some" are joined by two newlines.
        assertEquals("Title\n\nSome bold and a link.", text.plain())
        // A single "#" gives heading level 1 on the first token.
        assertEquals(1, (text.tokens[0] as TextToken.Text).style.headingLevel)
        assertTrue((text.tokens.first { it is TextToken.Text && it.text == "bold" } as TextToken.Text).style.isBold)
        assertEquals("/help", (text.tokens.first { it is TextToken.Link } as TextToken.Link).url)

        assertEquals(MarkupEntity.Image("img/logo.png", "https://partner.example", "Logo"), entities[1])

        val spoiler = entities[3] as MarkupEntity.Spoiler
        // The word after "spoiler" on the opening line becomes the header. The lines up to the
        // closing ":::" become the content, where "~~" marks strikethrough.
        assertEquals("More", (spoiler.header.single() as MarkupEntity.Text).plain())
        val hidden = spoiler.content.single() as MarkupEntity.Text
        assertEquals("Hidden old text", hidden.plain())
        assertTrue((hidden.tokens.first { it is TextToken.Text && it.text == "old" } as TextToken.Text).style.isStrikethrough)
        assertEquals("After", (entities[4] as MarkupEntity.Text).plain())
    }

    @Test
    fun `lists are numbered from their start and nested items indented`() {
        val text = parser.parseMarkup(
            """
            3. first
            4. second
                - inner
            """.trimIndent()
        ).single() as MarkupEntity.Text

        assertEquals("3. first\n4. second\n    \u2022 inner", text.plain())
    }

    @Test
    fun `comments are kept apart from the text, on one line or several`() {
        val entities = parser.parseMarkup(
            """
            Shown
            
            <!-- note to editors -->
            Also shown

            <!--
            ## hidden title
            -->
            """.trimIndent()
        )

        // listOfNotNull turns a missing or non-Text first entity into a list mismatch instead of a
        // ClassCastException.
        assertEquals(listOf("Shown"), listOfNotNull((entities[0] as? MarkupEntity.Text)?.plain()))
        // A comment's inner text is parsed like any other markup. In the multi-line case the "##"
        // heading marker is stripped as well.
        val oneLine = entities[1] as MarkupEntity.Comment
        assertEquals("note to editors", (oneLine.content.single() as MarkupEntity.Text).plain())
        assertEquals("Also shown", (entities[2] as MarkupEntity.Text).plain())
        val multiLine = entities[3] as MarkupEntity.Comment
        assertEquals("hidden title", (multiLine.content.single() as MarkupEntity.Text).plain())
    }
}
