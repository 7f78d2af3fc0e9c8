/*
 * Drives the injected footer mapper, which has two forms. Called with divider flags, it returns a
 * list of view objects. Called without them, it returns a single nullable FooterVO. The state
 * helper fills an enabled footer with blank or default values, so each case sets only the fields
 * it checks. The link and phone expectations show how addresses are formed from the state.
 */
package com.solrerix.ui.footer

import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.footer.FooterLinksVO
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.solrerix.domain.footer.model.FooterLink
import com.solrerix.ui.core.common.formatter.UrlFormatter
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterLogo
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.solrerix.ui.footer.impl.FooterStateToFooterVOMapper_Factory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import javax.inject.Provider

class FooterStateToFooterVOMapperTest {

    /**
     * The mapper is built through its factory from a UrlFormatter provider, so the formatter in
     * play is a real one, not a mock.
     */
    private val mapper = FooterStateToFooterVOMapper_Factory.create(Provider { UrlFormatter() }).get()

    /**
     * The defaults are a collapsed footer, no contacts, an empty second column and one logo. Each
     * call changes only the named arguments.
     */
    private fun state(
        footerType: FooterType = FooterType.COLLAPSED,
        phone: String = "",
        email: String = "",
        contactsInfo: String = "",
        column1Links: List<FooterLink>? = null,
        age: String = "",
    ) = FooterState.Enabled(
        footerType = footerType,
        phone = phone,
        email = email,
        contactsInfo = contactsInfo,
        column1Links = column1Links,
        column2Links = emptyList(),
        age = age,
        infoAge = "",
        licenseInfo = "",
        domainBaseUrl = "https://site.example/",
        originBaseUrl = "https://static.example/",
        listOfLogos = listOf(FooterLogo("https://static.example/logo.png", null))
    )

    @Test
    fun `a screen's footer is laid out between its dividers`() {
        // With both flags true the result is a list: top divider, footer, bottom divider.
        val items = mapper.map(
            state(
                phone = "+100200",
                column1Links = listOf(FooterLink("Rules", "/rules"), FooterLink("Partner", "https://partner.example/x"))
            ),
            withTopDivider = true,
            withBottomDivider = true
        )

        assertEquals(listOf("top_footer_divider", "FooterVO", "bottom_footer_divider"), items.map { it.id })
        assertTrue(items.first() is DividerVO.Horizontal)
        val footer = items[1] as FooterVO
        assertEquals(false, footer.isExpanded)
        // A non-blank phone is enough to make the contacts block, and the phone gets a tel:
        // prefix.
        assertEquals("tel:+100200", footer.footerContactsVO!!.phoneUrl)
        // The blank email still yields a bare mailto: inside that block.
        assertEquals("mailto:", footer.footerContactsVO!!.emailUrl)
        // The relative link is joined to domainBaseUrl, while the absolute partner link is kept as
        // it is.
        assertEquals(
            listOf(
                FooterLinksVO.Link(IStringVO.Plain("Rules"), "https://site.example/rules"),
                FooterLinksVO.Link(IStringVO.Plain("Partner"), "https://partner.example/x")
            ),
            footer.footerLinksVO.column1Links
        )
        assertNull(footer.footerInfoVO)
        // The logo's address string becomes an IImageVO.Url.
        assertEquals(IImageVO.Url("https://static.example/logo.png"), footer.listOfLogos.single().logoUrl)
    }

    @Test
    fun `blank blocks are left out, links that make no address are dropped, a disabled footer shows nothing`() {
        // Without divider flags the nullable single-footer form is used, and the !! asserts that
        // an enabled state gives a footer.
        val footer = mapper.map(
            state(footerType = FooterType.EXPANDED, age = "18+", column1Links = listOf(FooterLink("Broken", "http://")))
        )!!

        assertTrue(footer.isExpanded)
        // EXPANDED sets both the footer's flag and its roll's flag.
        assertTrue(footer.footerRollVO.isExpanded)
        // Phone, email and contactsInfo are all blank, so there is no contacts block, unlike the
        // case above.
        assertNull(footer.footerContactsVO)
        assertEquals(IStringVO.Plain("18+"), footer.footerInfoVO!!.age)
        // The only link has just a scheme, so it forms no address and is dropped. The column
        // becomes an empty list, not null.
        assertEquals(emptyList<FooterLinksVO.Link>(), footer.footerLinksVO.column1Links)

        // A disabled footer gives null in the single form and an empty list even when both
        // dividers are asked for.
        assertNull(mapper.map(FooterState.Disabled))
        assertEquals(emptyList<Any>(), mapper.map(FooterState.Disabled, withTopDivider = true, withBottomDivider = true))
        // With both flags false the list holds the footer alone.
        assertEquals(listOf("FooterVO"), mapper.map(state(), withTopDivider = false, withBottomDivider = false).map { it.id })
    }
}
