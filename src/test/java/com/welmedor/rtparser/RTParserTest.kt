/*
 * Feeds the rich-text parser JSON documents made of component nodes and checks the entity tree it
 * returns. doc() wraps node strings in a root object's children array, and plain() flattens a Text
 * entity's tokens to their visible text. The tests start with a plain article and then turn to the
 * parser's config switches: break handling and div discard strategies. After that come nodes that
 * are dropped or read as text, scopes carried down into spoilers, tables and tabs, and the id
 * given to a merged text run.
 */
package com.welmedor.rtparser

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welmedor.rtparser.base.api.data.FontWeight
import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.api.data.RTEntityScope
import com.welmedor.rtparser.base.api.data.TextAlignment
import com.welmedor.rtparser.base.api.data.TextToken
import com.welmedor.rtparser.base.impl.RTParser
import com.welmedor.rtparser.base.impl.component.RTConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RTParserTest {

    /**
     * The arguments are joined with commas, so each one must be a single JSON object. Malformed
     * input makes parseString throw.
     */
    private fun doc(vararg children: String): JsonObject =
        JsonParser.parseString("""{"children":[${children.joinToString(",")}]}""").asJsonObject

    private fun RTEntity.Text.plain() = tokens.joinToString("") {
        when (it) {
            is TextToken.Normal -> it.text
            is TextToken.Link -> it.text
            is TextToken.Tooltip -> it.text
        }
    }

    @Test
    fun `an article parses into headings, styled text runs, links and lists`() {
        val entities = RTParser().parseRichText(
            doc(
                """{"component":"h2","uuid":"h","text":"Rules","anchorId":"top"}""",
                """{"component":"div","style":{"textAlign":"center"},"children":[{"component":"p","uuid":"p","children":[
                    {"text":"Read "},
                    {"component":"span","style":{"fontWeight":"bold"},"children":[
                        {"text":"this "},
                        {"component":"span","style":{"fontWeight":"normal","fontStyle":"italic"},"text":"now"}]},
                    {"component":"a","data":{"url":"https://host/rules","targetAnchorId":"x"},"text":" here"}]}]}""",
                """{"component":"ul","uuid":"l1","children":[
                    {"component":"li","text":"one"},
                    {"component":"li","children":[{"component":"ol","uuid":"l2","children":[{"component":"li","text":"deep"}]}]}]}"""
            )
        )

        val heading = entities[0] as RTEntity.Text
        assertEquals("Rules", heading.plain())
        // "h2" gives Heading(2, uuid), and the node's anchorId is collected into anchorIds.
        assertEquals(listOf(RTEntityScope.Heading(2, "h")), heading.scopes)
        assertEquals(setOf("top"), heading.anchorIds)

        val paragraph = entities[1] as RTEntity.Text
        // The raw text, the nested spans and the link inside "p" merge into one Text in document
        // order: "Read " + "this " + "now" + " here".
        assertEquals("Read this now here", paragraph.plain())
        // The alignment comes from the enclosing div's textAlign. The div itself yields no entity.
        assertEquals(TextAlignment.Center, paragraph.alignment)
        assertEquals(listOf(RTEntityScope.Paragraph("p")), paragraph.scopes)
        // The link token maps to null here, so only indexes 0 to 2 hold styles.
        val styles = paragraph.tokens.map { (it as? TextToken.Normal)?.style }
        assertEquals(FontWeight.Normal, styles[0]!!.fontWeight)
        // The second run takes bold from its span. The first run, which has no span, stays Normal.
        assertEquals(FontWeight.Bold, styles[1]!!.fontWeight)
        // the inner span sets the weight back to normal and adds italics
        assertEquals(FontWeight.Normal, styles[2]!!.fontWeight)
        assertTrue(styles[2]!!.isItalic)
        // The link keeps both url and targetAnchorId from its data object, and its text keeps the
        // leading space.
        val link = paragraph.tokens[3] as TextToken.Link
        assertEquals("https://host/rules", link.url)
        assertEquals("x", link.targetAnchorId)

        // The outer "ul" is level 1 and unordered. An "li" whose only child is an "ol" becomes an
        // item holding a single nested list at level 2 and ordered.
        val list = entities[2] as RTEntity.RTList
        assertEquals(false, list.isOrdered)
        assertEquals(1, list.level)
        assertEquals("one", (list.items[0].single() as RTEntity.Text).plain())
        val nested = list.items[1].single() as RTEntity.RTList
        assertEquals(true, nested.isOrdered)
        assertEquals(2, nested.level)
    }

    @Test
    fun `a break splits the text run unless it is turned into a newline`() {
        val json = doc(
            """{"component":"span","uuid":"a","text":"first"}""",
            """{"component":"br","uuid":"b"}""",
            """{"component":"span","uuid":"c","text":"second"}"""
        )

        // With the default constructor, "br" becomes its own Break entity between two Text runs.
        val split = RTParser().parseRichText(json)
        assertEquals(listOf(RTEntity.Text::class, RTEntity.Break::class, RTEntity.Text::class), split.map { it::class })

        // With true as the second argument, the break becomes a "\n" inside a single Text instead.
        val joined = RTParser(RTConfig.DivTreatment.DiscardStrategy.KEEP_ALL, true).parseRichText(json)
        assertEquals("first\nsecond", (joined.single() as RTEntity.Text).plain())
    }

    @Test
    fun `div treatment decides which divs break the text flow`() {
        val json = doc(
            """{"component":"span","text":"a"}""",
            """{"component":"div","uuid":"outer","anchorId":"anchor","children":[
                {"component":"div","uuid":"inner","children":[{"component":"span","text":"b"},{"component":"span","text":"c"}]}]}""",
            """{"component":"div","children":[{"component":"span","text":"d"}]}"""
        )

        // With KEEP_ALL, every div boundary starts a new Text, while sibling spans inside one div
        // merge, as "b" and "c" do here.
        val keepAll = RTParser(RTConfig.DivTreatment.DiscardStrategy.KEEP_ALL).parseRichText(json)
        assertEquals(listOf("a", "bc", "d"), keepAll.map { (it as RTEntity.Text).plain() })

        // the useless outer div goes, and its anchor passes to the inner one
        val nested = RTParser(RTConfig.DivTreatment.DiscardStrategy.DISCARD_USELESS_NESTED_DIVS).parseRichText(json)
        assertEquals(listOf("a", "bc", "d"), nested.map { (it as RTEntity.Text).plain() })
        assertEquals(setOf("anchor"), nested[1].anchorIds)

        // a div around a single span disappears, so the span joins the text before it
        val tailing = RTParser(RTConfig.DivTreatment.DiscardStrategy.DISCARD_DIVS_WITH_SINGLE_CHILD)
            .parseRichText(doc("""{"component":"span","text":"a"}""", """{"component":"div","children":[{"component":"span","text":"d"}]}"""))
        assertEquals("ad", (tailing.single() as RTEntity.Text).plain())
    }

    @Test
    fun `nodes missing a mandatory part are left out and unknown ones read as text`() {
        // Five nodes: a linkButton without a url, a table with only an empty thead, a spoiler
        // without a spoilerBody, an unknown "marquee" that has text, and a valid linkButton.
        val entities = RTParser().parseRichText(
            doc(
                """{"component":"linkButton","uuid":"nourl","data":{"caption":"Go"}}""",
                """{"component":"table","uuid":"nobody","children":[{"component":"thead","children":[]}]}""",
                """{"component":"spoiler","uuid":"nobody2","children":[{"component":"spoilerHeader","text":"h"}]}""",
                """{"component":"marquee","uuid":"m","text":"unknown"}""",
                """{"component":"linkButton","uuid":"ok","data":{"url":"/deposit"},"text":"Deposit"}"""
            )
        )

        // Only the unknown node, read as plain text, and the valid button remain.
        assertEquals(2, entities.size)
        assertEquals("unknown", (entities[0] as RTEntity.Text).plain())
        val button = entities[1] as RTEntity.Button.Link
        assertEquals("/deposit", button.url)
        // The button's caption comes from its "text", not from data.
        assertEquals("Deposit", button.caption)
    }

    @Test
    fun `containers carry their scopes down to their content`() {
        val entities = RTParser().parseRichText(
            doc(
                """{"component":"spoiler","uuid":"s","children":[
                    {"component":"spoilerHeader","uuid":"sh","text":"Limits"},
                    {"component":"spoilerBody","uuid":"sb","children":[{"component":"p","uuid":"sp","text":"Daily"}]}]}""",
                """{"component":"table","uuid":"t","children":[
                    {"component":"thead","uuid":"th","children":[{"component":"tr","children":[{"component":"th","text":"Kind"}]}]},
                    {"component":"tbody","uuid":"tb","children":[
                        {"component":"tr","children":[{"component":"td","text":"A"}]},
                        {"component":"tr","children":[{"component":"td","text":"B"}]}]}]}""",
                """{"component":"tabs","uuid":"tabs","data":{"selectedId":"t2"},"children":[
                    {"component":"tabItems","children":[
                        {"component":"tabItem","uuid":"t1","children":[{"component":"tab","text":"Sport"}]},
                        {"component":"tabItem","uuid":"t2","children":[{"component":"tab","text":"Casino"}]}]},
                    {"component":"tabContent","uuid":"c2","data":{"tabId":"t2"},"text":"Slots"}]}"""
            )
        )

        val spoiler = entities[0] as RTEntity.Spoiler
        // The header's content carries the header's uuid "sh" as its scope.
        assertEquals(listOf(RTEntityScope.SpoilerHeader("sh")), spoiler.header.single().scopes)
        // Scopes are listed from the outer container inward: body first, then paragraph.
        assertEquals(
            listOf(RTEntityScope.SpoilerBody("sb"), RTEntityScope.Paragraph("sp")),
            spoiler.body.single().scopes
        )

        val table = entities[1] as RTEntity.Table
        val headCell = table.head!!.content.single()
        assertTrue(headCell.isHeader)
        // The scope carries the thead's uuid "th". The cell node itself has no uuid.
        assertEquals(listOf(RTEntityScope.TableHeaderCell("th")), headCell.scopes)
        // The body is a list of rows, each row holds cells, and each cell holds entities, so every
        // cell here resolves to one Text.
        assertEquals(listOf("A", "B"), table.body.map { (it.content.single().content.single() as RTEntity.Text).plain() })
        // Normal cells likewise carry the tbody's uuid "tb".
        assertEquals(listOf(RTEntityScope.TableNormalCell("tb")), table.body[0].content[0].scopes)

        val tabs = entities[2] as RTEntity.TabsContainer
        assertEquals(listOf("t1", "t2"), tabs.tabs.map { it.id })
        // The default tab is the one named by data.selectedId.
        assertEquals("t2", tabs.defaultTab?.id)
        // The single tabContent is matched to its tab through data.tabId "t2", so tab "t1" has no
        // content.
        assertTrue(tabs.tabs[0].content.isEmpty())
        assertEquals("Slots", (tabs.tabs[1].content.single() as RTEntity.Text).plain())
        assertEquals(listOf(RTEntityScope.TabItemHeader("t1")), tabs.tabs[0].header.single().scopes)
    }

    @Test
    fun `a text run made of several components gets one id from all of them`() {
        val twoParts = RTParser().parseRichText(
            doc("""{"component":"span","uuid":"x","text":"a"}""", """{"component":"span","uuid":"y","text":"b"}""")
        ).single()
        val onePart = RTParser().parseRichText(doc("""{"component":"span","uuid":"x","text":"a"}""")).single()

        // A run built from one component keeps that component's uuid as its id.
        assertEquals("x", onePart.id)
        assertTrue(twoParts.id != "x" && twoParts.id != "y")
        // A run merged from "x" and "y" gets an id that matches neither uuid but is the same on
        // every parse of the same input.
        assertEquals(twoParts.id, RTParser().parseRichText(
            doc("""{"component":"span","uuid":"x","text":"a"}""", """{"component":"span","uuid":"y","text":"b"}""")
        ).single().id)
        // With no textAlign from an enclosing div, the alignment is null.
        assertNull((onePart as RTEntity.Text).alignment)
    }
}
