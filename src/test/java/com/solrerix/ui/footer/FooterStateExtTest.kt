/*
 * Checks the extension functions that turn an enabled footer state into footer view objects. The
 * plain conversion takes the background color from its argument. The two divider variants return
 * lists of view objects identified by id, with the footer between its dividers. Every check reads
 * the one shared state below.
 */
package com.solrerix.ui.footer

import com.meldalor.core.uikit.widgets.footer.FooterLinksVO
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.footer.impl.fon.ext.toVO
import com.meldalor.footer.impl.fon.ext.toVoWithTopAndBottomDivider
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.solrerix.domain.footer.model.FooterLink
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.solrerix.ui.core.common.vo.IViewObjectV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The older screens' footer: built straight from the state, links as the CMS gives them. */
class FooterStateExtTest {

    /**
     * Only the email and the first column of links carry values. The null second column and the
     * blank age, info and license texts let the checks show what passes through unchanged and what
     * is left out.
     */
    private val state = FooterState.Enabled(
        footerType = FooterType.EXPANDED,
        phone = "",
        email = "help@site.example",
        contactsInfo = "",
        column1Links = listOf(FooterLink("Rules", "/rules")),
        column2Links = null,
        age = "",
        infoAge = "",
        licenseInfo = "",
        domainBaseUrl = "https://site.example/",
        originBaseUrl = "https://static.example/",
        listOfLogos = emptyList()
    )

    @Test
    fun `the footer view object keeps the links as given and takes the screen's background`() {
        val footer = state.toVO(IColorVO.Transparent)

        assertEquals(true, footer.isExpanded)
        // The email gets a mailto: prefix.
        assertEquals("mailto:help@site.example", footer.footerContactsVO!!.emailUrl)
        // The relative path stays as given and is not joined with domainBaseUrl, unlike in the
        // injected mapper's output.
        assertEquals(listOf(FooterLinksVO.Link(IStringVO.Plain("Rules"), "/rules")), footer.footerLinksVO.column1Links)
        assertNull(footer.footerLinksVO.column2Links)
        // With age, infoAge and licenseInfo all blank, no info block is made.
        assertNull(footer.footerInfoVO)
        assertEquals(IColorVO.Transparent, footer.backgroundColor)

        // Each variant is cast to IViewObjectV2 only to read its id, and the order of ids is the
        // order on screen.
        assertEquals(listOf("footer_divider", "FooterVO"), state.toVoWithTopDivider().map { (it as IViewObjectV2).id })
        assertEquals(
            listOf("top_footer_divider", "FooterVO", "bottom_footer_divider"),
            state.toVoWithTopAndBottomDivider().map { (it as IViewObjectV2).id }
        )
        // The divider variants take no color, so their footer keeps a null background.
        assertNull((state.toVoWithTopDivider()[1] as FooterVO).backgroundColor)
    }
}
