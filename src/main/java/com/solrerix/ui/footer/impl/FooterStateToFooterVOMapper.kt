/*
 * Turns a footer state into view objects for the UI kit footer widget. A disabled state gives no
 * footer: an empty list from the list variant of map, or null from the single variant. An enabled
 * state goes through toVO into one FooterVO, and the list variant can put fixed-id horizontal
 * dividers around it. toVO drops the contacts and info sections when all of their strings are
 * blank. It turns link paths into full URLs through the injected url formatter and leaves out any
 * link the formatter cannot resolve.
 */
package com.solrerix.ui.footer.impl

import com.solrerix.domain.footer.model.FooterLink
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.footer.FooterContactsVO
import com.meldalor.core.uikit.widgets.footer.FooterInfoVO
import com.meldalor.core.uikit.widgets.footer.FooterLinksVO
import com.meldalor.core.uikit.widgets.footer.FooterLogo
import com.meldalor.core.uikit.widgets.footer.FooterRollVO
import com.meldalor.core.uikit.widgets.footer.FooterVO
import javax.inject.Inject

/**
 * Mapper's implementation
 */
class FooterStateToFooterVOMapper @Inject constructor(
    private val urlFormatter: IUrlFormatter
) : IFooterStateToFooterVOMapper {
    override fun map(
        footerState: FooterState,
        withTopDivider: Boolean,
        withBottomDivider: Boolean
    ): List<IViewObjectV2> {
        return when (footerState) {
            is FooterState.Disabled -> {
                emptyList()
            }
            is FooterState.Enabled -> {
                // listOfNotNull removes the null placeholders left by unset flags, so the list
                // holds one to three items in the order top divider, footer, bottom divider; for
                // example, top true and bottom false gives a 48dip divider followed by the footer.
                listOfNotNull(
                    if (withTopDivider) getTopDivider() else null,
                    toVO(footerState),
                    if (withBottomDivider) getBottomDivider() else null,
                )
            }
        }
    }

    override fun map(footerState: FooterState): FooterVO? {
        return when (footerState) {
            is FooterState.Disabled -> {
                null
            }
            is FooterState.Enabled -> {
                toVO(footerState)
            }
        }
    }

    /**
     * Both isExpanded values come from the same footerType check, so the footer and its roll
     * header always agree. The contacts section is dropped only when phone, email and contactsInfo
     * are all blank; otherwise both the tel: and mailto: URLs are built even when one of those
     * fields is blank. A null link column stays null, while a column whose links all fail to
     * resolve becomes an empty list.
     */
    private fun toVO(state: FooterState.Enabled): FooterVO = FooterVO(
        isExpanded = state.footerType == FooterType.EXPANDED,
        footerRollVO = FooterRollVO(
            title = IStringVO.Resource(R.string.footer_title),
            isExpanded = state.footerType == FooterType.EXPANDED
        ),
        footerContactsVO = if (state.phone.isBlank() && state.email.isBlank() && state.contactsInfo.isBlank())
            null
        else
            FooterContactsVO(
                title = IStringVO.Resource(R.string.footer_contacts_title),
                phone = state.phone.asVO(),
                email = state.email.asVO(),
                contactsInfo = state.contactsInfo.asVO(),
                phoneUrl = phoneRef + state.phone,
                emailUrl = emailRef + state.email,
                domainBaseUrl = state.domainBaseUrl,
                originBaseUrl = state.originBaseUrl
            ),
        footerLinksVO = FooterLinksVO(
            column1Links = state.column1Links?.mapNotNull { mapToVOLink(it, state.domainBaseUrl) },
            column2Links = state.column2Links?.mapNotNull { mapToVOLink(it, state.domainBaseUrl) }
        ),
        footerInfoVO = if (state.age.isBlank() && state.infoAge.isBlank() && state.licenseInfo.isBlank())
            null
        else
            FooterInfoVO(
                age = state.age.asVO(),
                infoAge = state.infoAge.asVO(),
                licenseInfo = state.licenseInfo.asVO(),
                domainBaseUrl = state.domainBaseUrl,
                originBaseUrl = state.originBaseUrl
            ),
        listOfLogos = state.listOfLogos.map {
            // Each logo URL is wrapped as a URL-backed image, and its click URL is passed through
            // unchanged.
            FooterLogo(
                logoUrl = IImageVO.Url(
                    url = it.logoUrl
                ),
                clickUrl = it.clickUrl
            )
        }
    )

    /**
     * Fixed ids mean a returned list never holds more than one top divider or more than one bottom
     * divider.
     */
    private fun getTopDivider() = DividerVO.Horizontal(
        id = topFooterDividerKey,
        height = ISizeVO.Dip(48),
    )

    private fun getBottomDivider() = DividerVO.Horizontal(
        id = bottomFooterDividerKey,
        height = ISizeVO.Dip(16),
    )

    /**
     * Returns null when the formatter returns null or when its fullUrl is null, and the mapNotNull
     * calls in toVO then drop that link. Relative link paths are resolved against the state's
     * domainBaseUrl.
     */
    private fun mapToVOLink(link: FooterLink, domainBaseUrl: String): FooterLinksVO.Link? {
        return link.let { footerLink ->
            val url = urlFormatter.format(domainBaseUrl, footerLink.url)?.fullUrl
            if (url != null) {
                FooterLinksVO.Link(
                    text = footerLink.text.asVO(),
                    url = url
                )
            } else {
                null
            }
        }
    }

    /**
     * Holds the URI scheme prefixes for the contact URLs and the ids for the two dividers.
     */
    private companion object {
        const val phoneRef = "tel:"
        const val emailRef = "mailto:"
        const val topFooterDividerKey = "top_footer_divider"
        const val bottomFooterDividerKey = "bottom_footer_divider"
    }
}
