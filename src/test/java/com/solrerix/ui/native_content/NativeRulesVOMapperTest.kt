/*
 * Feeds one rules page model into NativeRulesVOMapper, built through its argument-free factory. It
 * then reads back the caption, summary, closing text, summary links and sections. The expected
 * values show which texts have newlines turned into <br> breaks. They also show how each content
 * part of a section expands into separate text, picture and link items.
 */
package com.solrerix.ui.native_content

import com.solrerix.core.common.data.UrlData
import com.solrerix.domain.native_content.model.rule.NativeRule
import com.solrerix.domain.native_content.model.rule.NativeRuleContent
import com.solrerix.domain.native_content.model.rule.NativeRuleLink
import com.solrerix.domain.native_content.model.rule.NativeRules
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.native_content.impl.rules.NativeRulesVOMapper_Factory
import com.solrerix.ui.native_content.widget.rules.NativeRulesImageVO
import com.solrerix.ui.native_content.widget.rules.NativeRulesTextVO
import org.junit.Assert.assertEquals
import org.junit.Test

class NativeRulesVOMapperTest {

    private val mapper = NativeRulesVOMapper_Factory.create().get()

    /**
     * Fails the test at once on an address that does not parse, since parse returns a nullable
     * value.
     */
    private fun url(value: String) = UrlData.parse(value)!!

    @Test
    fun `the rules page lists its sections with their texts, pictures and links in order`() {
        // The input has one section with two content parts. The first part has text, a picture and
        // a link. The second has no text, picture or links.
        val vo = mapper.map(
            NativeRules(
                caption = "Rules\nof betting",
                summary = "Read\ncarefully",
                summaryLinks = listOf(NativeRuleLink(url("https://site.example/full"), "Full\ntext")),
                text = "Last\nchanged today",
                textLinks = emptyList(),
                rules = listOf(
                    NativeRule(
                        id = "r1",
                        title = "Stakes",
                        text = "Minimum\nstake",
                        content = listOf(
                            NativeRuleContent(
                                id = "c1",
                                levelFromZero = 1,
                                text = "1.1\nOne",
                                picture = url("https://static.example/p.png"),
                                links = listOf(NativeRuleLink(url("https://site.example/limits"), "Limits")),
                                sortOrder = "1.1"
                            ),
                            NativeRuleContent("c2", 0, null, null, emptyList(), "1.2")
                        ),
                        sortOrder = "1"
                    )
                )
            )
        )

        // newlines become line breaks everywhere but in the caption and the closing text
        assertEquals(IStringVO.Plain("Rules\nof betting"), vo.caption)
        // The summary's newline becomes <br>, while the caption above keeps its newline.
        assertEquals(IStringVO.Plain("Read<br>carefully"), vo.summary)
        assertEquals(IStringVO.Plain("Last\nchanged today"), vo.text)
        val summaryLink = vo.summaryLinks.single()
        // A summary link's id joins the view object's class name, the field name and the link's
        // index: the first link gets suffix _0.
        assertEquals("NativeRulesTextVO_summaryLinks_0", summaryLink.id)
        // Link texts get the same newline-to-<br> change as the summary.
        assertEquals(IStringVO.Plain("Full<br>text"), summaryLink.text)
        assertEquals("https://site.example/full", summaryLink.url)

        val section = vo.rules.single()
        assertEquals(IStringVO.Plain("Stakes"), section.title)
        assertEquals(IStringVO.Plain("Minimum<br>stake"), section.text)
        // The first content part expands, in order, into its text, its picture and then its link.
        val (text, picture, link) = section.content
        assertEquals(IStringVO.Plain("1.1<br>One"), (text as NativeRulesTextVO).text)
        // The text item's level comes from levelFromZero and its sortOrder from the part, 1 and
        // "1.1" here.
        assertEquals(1, text.level)
        assertEquals("1.1", text.sortOrder)
        assertEquals(IImageVO.Url("https://static.example/p.png"), (picture as NativeRulesImageVO).image)
        assertEquals("https://site.example/limits", (link as NativeRulesTextVO).url)
        // A link item made from a content part carries an empty sortOrder, not its part's.
        assertEquals("", link.sortOrder)
        // a content part with nothing to show gives no item
        assertEquals(3, section.content.size)
    }
}
