/*
 * Renders markup end to end under Robolectric. The view-object provider parses markup into a flat
 * list of items, each with an id, and Epoxy models for text and spoiler headers bind those items
 * into real views. The helpers set up each model by hand (view object, base URLs, click callbacks
 * and renderer config) and then bind it through a view holder. The main test follows a spoiler
 * from closed to open and checks how the provider remembers open spoilers across later
 * updateMarkupContent calls.
 */
package com.welmedor.markuprenderer

import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.ViewParent
import android.widget.FrameLayout
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import android.view.View
import android.view.ContextThemeWrapper
import android.graphics.Typeface
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textview.MaterialTextView
import com.welmedor.markuprenderer.commons.domain.parser.MarkupParser
import com.welmedor.markuprenderer.commons.ui.data.MarkupEntitySpoilerData
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.commons.ui.provider.MarkupViewObjectProvider
import com.welmedor.markuprenderer.commons.ui.vo.MarkupEntityVO
import com.welmedor.markuprenderer.fon.R
import com.welmedor.markuprenderer.fon.ui.holder.FonMarkupSpoilerHeaderEpoxyModel
import com.welmedor.markuprenderer.fon.ui.holder.FonMarkupTextEpoxyModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkupRenderingTest {

    /**
     * Every view in these tests is built with this themed context.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_MaterialComponents_DayNight_NoActionBar
    )

    /**
     * 0xFF0000FF is an ARGB literal of type Long, so toInt() is needed. It gives opaque blue.
     */
    private val config = MarkupTextRendererConfig(
        linkColor = 0xFF0000FF.toInt(),
        shouldUnderlineLinks = true,
        textAppearances = MarkupTextRendererConfig.TextAppearances(
            android.R.style.TextAppearance_Small,
            android.R.style.TextAppearance_Large,
            android.R.style.TextAppearance_Medium,
            android.R.style.TextAppearance_Medium,
            android.R.style.TextAppearance_Small
        )
    )

    /**
     * One paragraph with bold text and a relative link, a titled spoiler with one line of body, an
     * untitled empty spoiler, and a closing line.
     */
    private val markup = """
        Intro with **rules** and [terms](/rules/terms).

        ::: spoiler Limits
        Daily limit
        :::
        ::: spoiler
        :::
        Outro
    """.trimIndent()

    @Test
    fun `a markup page renders its items and opens and closes its spoilers`() {
        val provider = MarkupViewObjectProvider(MarkupParser())
        val clicked = mutableListOf<String>()

        // With null as the second argument, every spoiler starts closed. Ids encode the entity
        // index: "text_1/h/0" is the header of spoiler 0 at entity 1, and the untitled spoiler at
        // entity 2 appears as "spoiler_2_header".
        val collapsed = provider.updateMarkupContent(markup, null)
        assertEquals(
            listOf("text_0", "text_1/h/0", "spoiler_2_header", "text_3"),
            collapsed.map { it.id }
        )

        val intro = bindText(collapsed[0] as MarkupEntityVO.Text) { clicked += it }
        assertEquals("Intro with rules and terms.", intro.text.toString())
        val spanned = intro.text as Spanned
        // Exactly one StyleSpan is expected, and its range must cover "rules".
        val bold = spanned.getSpans(0, spanned.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals("rules", spanned.subSequence(spanned.getSpanStart(bold), spanned.getSpanEnd(bold)).toString())
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single().onClick(intro)
        assertEquals(listOf("https://site.example/rules/terms"), clicked)

        val toggled = mutableListOf<Int>()
        val header = bindSpoilerHeader(collapsed[1] as MarkupEntityVO.Text) { toggled += it }
        assertEquals("Limits", header.findViewById<MaterialTextView>(R.id.fon_markup_tv).text.toString())
        // The indicator is at 0 degrees while the spoiler is closed and at 180 degrees once it is
        // open, as checked further down.
        assertEquals(0f, header.findViewById<View>(R.id.expanded_indicator_iv).rotation)
        // The click only reports the spoiler index 0 to onSpoilerToggled. The provider's state
        // changes only when toggleSpoiler is called below.
        header.performClick()
        assertEquals(listOf(0), toggled)

        val expanded = provider.toggleSpoiler(0)
        // Opening the spoiler inserts its content item "text_1/c/0" right after its header and
        // leaves the other ids as they were.
        assertEquals(listOf("text_0", "text_1/h/0", "text_1/c/0", "spoiler_2_header", "text_3"), expanded.map { it.id })
        assertEquals(MarkupEntitySpoilerData.ContentReferent(0), (expanded[2] as MarkupEntityVO.Text).spoilerData)
        val openHeader = bindSpoilerHeader(expanded[1] as MarkupEntityVO.Text) {}
        assertEquals(180f, openHeader.findViewById<View>(R.id.expanded_indicator_iv).rotation)

        // new markup keeps the spoilers the user opened; a given set is used once
        assertEquals(5, provider.updateMarkupContent(markup, null).size)
        assertEquals(4, provider.updateMarkupContent(markup, emptySet()).size)
        // The toggle returns the closed ids, so spoiler 0 was still remembered as open after the
        // emptySet() call, and this toggle closed it.
        assertEquals(collapsed.map { it.id }, provider.toggleSpoiler(0).map { it.id })
    }

    @Test
    fun `a spoiler without a title still gets a header to open it by`() {
        val provider = MarkupViewObjectProvider(MarkupParser())
        // An untitled spoiler with a body, rendered with no spoilers open.
        val items = provider.updateMarkupContent("::: spoiler\nBody\n:::", emptySet())

        val header = items.single() as MarkupEntityVO.Text
        assertTrue(header.entity.tokens.isEmpty())
        // The header item refers to spoiler 0.
        assertEquals(MarkupEntitySpoilerData.HeaderReferent(0, false), header.spoilerData)
        // Opening the spoiler adds its body, giving header plus body.
        assertEquals(2, provider.toggleSpoiler(0).size)
    }

    private fun bindText(vo: MarkupEntityVO.Text, onUrl: (String) -> Unit): MaterialTextView {
        // The test supplies the model's holder itself through createNewHolder.
        val model = object : FonMarkupTextEpoxyModel() {
            override fun createNewHolder(parent: ViewParent) = Holder()
        }.apply {
            viewObject = vo
            domainBaseUrl = "https://site.example/"
            originBaseUrl = "https://static.example/"
            onUrlClickListener = onUrl
            markupTextRendererConfig = config
        }
        return bindThroughEpoxy(model).findViewById(R.id.fon_markup_tv)
    }

    private fun bindSpoilerHeader(vo: MarkupEntityVO.Text, onToggle: (Int) -> Unit): View {
        val model = object : FonMarkupSpoilerHeaderEpoxyModel() {
            override fun createNewHolder(parent: ViewParent) = Holder()
        }.apply {
            viewObject = vo
            // This cast fails if the given item is not a spoiler header.
            spoilerHeaderReferent = vo.spoilerData as MarkupEntitySpoilerData.HeaderReferent
            domainBaseUrl = "https://site.example/"
            originBaseUrl = "https://static.example/"
            onUrlClickListener = {}
            onSpoilerToggled = onToggle
            markupTextRendererConfig = config
        }
        return bindThroughEpoxy(model)
    }

    /** As Epoxy's adapter does: the model builds its view, a view holder binds the model to it. */
    private fun bindThroughEpoxy(model: EpoxyModel<*>): View {
        val parent = FrameLayout(context)
        val view = model.buildView(parent)
        // The built view is attached to the parent before it is bound.
        parent.addView(view)
        // The false argument tells the holder not to save the view's initial state. The null
        // previous model and empty payload list make this a full bind at position 0.
        EpoxyViewHolder(parent, view, false).bind(model, null, emptyList(), 0)
        return view
    }
}
