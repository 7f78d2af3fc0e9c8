/*
 * Drives four footer widgets under Robolectric: each is built from a themed context, given a view
 * object through setViewObject, then checked by looking up child views by id and clicking them.
 * Listeners append the values they are handed to plain lists, so both the count and the order of
 * callbacks can be asserted. The last test feeds the composite FooterWidget twice, collapsed and
 * then expanded, to see which sections it shows. Every widget shares one context that wraps the
 * application in Theme_UiKit, so theme attributes in the inflated layouts resolve against that
 * theme.
 */
package com.meldalor.core.uikit.widgets.footer

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.meldalor.core.uikit.widgets.R
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IImageVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The footer's link columns and its roll row. */
@RunWith(RobolectricTestRunner::class)
class FooterPartsTest {

    /**
     * Built once per test instance; each widget below is created from it, so each inflates against
     * Theme_UiKit.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.meldalor.R.style.Theme_UiKit)

    @Test
    fun linksFillTheirColumnAnEmptyColumnIsHiddenAndAClickGivesTheUrl() {
        val widget = FooterLinksWidget(context)
        val clicked = mutableListOf<String>()
        // Each click appends one URL, so the list shows how many clicks reached the listener and
        // in what order.
        widget.setOnLinkClickListener { clicked += it }
        widget.setViewObject(
            FooterLinksVO(
                column1Links = listOf(
                    FooterLinksVO.Link("Rules".asVO(), "https://example.test/rules"),
                    FooterLinksVO.Link("Contacts".asVO(), "https://example.test/contacts"),
                ),
                column2Links = emptyList(),
            )
        )

        // Column one gets one child view per link, in list order.
        val column1 = widget.findViewById<LinearLayout>(R.id.links1_container)
        assertEquals(2, column1.childCount)
        // Index 1 is the second link of column1Links, which shows that order is kept.
        assertEquals("Contacts", (column1.getChildAt(1) as TextView).text.toString())
        // An empty column2Links hides the whole second container rather than showing an empty
        // block.
        assertEquals(View.GONE, widget.findViewById<View>(R.id.links2_container).visibility)

        // Clicking the first child must report the first link's URL only, so the list holds
        // exactly one entry.
        column1.getChildAt(0).performClick()
        assertEquals(listOf("https://example.test/rules"), clicked)
    }

    @Test
    fun collapsedRollShowsItsBottomDividerAndAClickAsksForTheOtherState() {
        val widget = FooterRollWidget(context)
        val asked = mutableListOf<Boolean>()
        // Each click appends the Boolean the widget passes back.
        widget.setOnFooterRollClickListener { asked += it }

        widget.setViewObject(FooterRollVO(title = "About us".asVO(), isExpanded = false))
        assertEquals("About us", widget.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals(View.VISIBLE, widget.findViewById<View>(R.id.bottom_divider).visibility)
        // Shown collapsed (isExpanded = false), so this click should ask for true.
        widget.findViewById<View>(R.id.container).performClick()

        // The new state reaches the widget only through another setViewObject, the way a caller
        // would apply it after the click.
        widget.setViewObject(FooterRollVO(title = "About us".asVO(), isExpanded = true))
        assertEquals(View.GONE, widget.findViewById<View>(R.id.bottom_divider).visibility)
        widget.findViewById<View>(R.id.container).performClick()

        // Clicks made from states false and then true give [true, false]: each click asks for the
        // opposite of the state on screen.
        assertEquals(listOf(true, false), asked)
    }

    @Test
    fun contactButtonsGiveTheirUrlsAndTheContactsTextIsRenderedFromMarkdown() {
        val widget = FooterContactsWidget(context)
        val opened = mutableListOf<String>()
        // Phone and email feed one list, so the order phone-then-email can be checked.
        widget.setOnPhoneButtonClickListener { opened += it }
        widget.setOnEmailButtonClickListener { opened += it }
        widget.setViewObject(
            FooterContactsVO(
                title = "Contacts".asVO(),
                phone = "8 800 000 00 00".asVO(),
                email = "help@example.test".asVO(),
                contactsInfo = "Write to **support**".asVO(),
                phoneUrl = "tel:88000000000",
                emailUrl = "mailto:help@example.test",
                domainBaseUrl = "https://example.test",
                originBaseUrl = "https://example.test",
            )
        )

        // The button's label is the phone text, while its click hands back phoneUrl, not the
        // label.
        assertEquals("8 800 000 00 00", widget.findViewById<TextView>(R.id.phone_btn).text.toString())
        widget.findViewById<View>(R.id.phone_btn).performClick()
        widget.findViewById<View>(R.id.email_btn).performClick()
        assertEquals(listOf("tel:88000000000", "mailto:help@example.test"), opened)
        // markdown emphasis is rendered, not shown as asterisks
        assertEquals("Write to support", widget.findViewById<TextView>(R.id.info_tv).text.toString())
    }

    @Test
    fun collapsedFooterShowsOnlyItsRollAndExpandedShowsEverySectionItHas() {
        val widget = FooterWidget(context)
        // Both footers differ only in expansion, and the roll's isExpanded follows the footer's.
        fun footer(expanded: Boolean) = FooterVO(
            isExpanded = expanded,
            footerRollVO = FooterRollVO("About us".asVO(), expanded),
            footerContactsVO = null,
            footerLinksVO = FooterLinksVO(listOf(FooterLinksVO.Link("Rules".asVO(), "https://example.test/rules")), null),
            footerInfoVO = FooterInfoVO("18+".asVO(), "Adults only".asVO(), "Licence".asVO(), "https://example.test", "https://example.test"),
            listOfLogos = listOf(FooterLogo(IImageVO.Resource(com.meldalor.R.drawable.ic_hold), "https://example.test/partner")),
        )
        // Kept in a fixed order so the four visibilities can be compared as one list.
        val sections = listOf(R.id.footer_contacts_widget, R.id.footer_links_widget, R.id.footer_info_widget, R.id.icons_hsv)

        widget.setViewObject(footer(expanded = false))
        // Collapsed, all four stay gone even though links, info and a logo are given.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE), sections.map { widget.findViewById<View>(it).visibility })

        val opened = mutableListOf<String>()
        widget.setOnLinkClickListener { opened += it }
        widget.setViewObject(footer(expanded = true))
        // no contacts given: that section stays gone
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE), sections.map { widget.findViewById<View>(it).visibility })
        // The first logo's click reports its link through the same listener that text links use.
        widget.findViewById<LinearLayout>(R.id.icons_container).getChildAt(0).performClick()
        assertEquals(listOf("https://example.test/partner"), opened)
    }
}
