/*
 * Maps an enabled footer state to UI view objects. The main mapping builds the roll header,
 * contacts, link columns, info block and logo list, and drops the contacts and info sections when
 * all of their text is blank. The two list helpers place that footer between fixed-height
 * horizontal dividers for lists of view objects.
 */
package com.meldalor.footer.impl.fon.ext

import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.footer.FooterContactsVO
import com.meldalor.core.uikit.widgets.footer.FooterInfoVO
import com.meldalor.core.uikit.widgets.footer.FooterLinksVO
import com.meldalor.core.uikit.widgets.footer.FooterRollVO
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.footer.impl.fon.R

/**
 * The contacts section is built when any of phone, email or contactsInfo is non-blank, and it then
 * carries all three. For example, phone "", email "a@b" and contactsInfo "" still yield a section.
 * The info section follows the same rule with age, infoAge and licenseInfo.
 */
fun FooterState.Enabled.toVO(backgroundColor: IColorVO? = null) =
    FooterVO(
        isExpanded = footerType == FooterType.EXPANDED,
        footerRollVO = FooterRollVO(
            title = IStringVO.Resource(R.string.footer_title),
            isExpanded = footerType == FooterType.EXPANDED
        ),
        footerContactsVO = if (phone.isBlank() && email.isBlank() && contactsInfo.isBlank()) null else
            FooterContactsVO(
                title = IStringVO.Resource(R.string.footer_contacts_title),
                phone = phone.asVO(),
                email = email.asVO(),
                contactsInfo = contactsInfo.asVO(),
                phoneUrl = "tel:$phone",
                emailUrl = "mailto:$email",
                domainBaseUrl = domainBaseUrl,
                originBaseUrl = originBaseUrl
            ),
        footerLinksVO = FooterLinksVO(
            column1Links = this.column1Links?.map {
                // A null link column stays null rather than becoming an empty list, because the
                // map is reached through a safe call.
                FooterLinksVO.Link(
                    it.text.asVO(),
                    it.url
                )
            },
            column2Links = this.column2Links?.map {
                FooterLinksVO.Link(
                    it.text.asVO(),
                    it.url
                )
            },
        ),
        footerInfoVO = if (age.isBlank() && infoAge.isBlank() && licenseInfo.isBlank()) null else
            FooterInfoVO(
                age = age.asVO(),
                infoAge = infoAge.asVO(),
                licenseInfo = licenseInfo.asVO(),
                domainBaseUrl = domainBaseUrl,
                originBaseUrl = originBaseUrl,
            ),
        listOfLogos = listOfLogos.map {
            // Each logo becomes an image loaded from its logoUrl, paired with its click target
            // unchanged.
            com.meldalor.core.uikit.widgets.footer.FooterLogo(IImageVO.Url(it.logoUrl), it.clickUrl)
        },
        backgroundColor = backgroundColor
    )

/**
 * Adds a 48dp spacer above the footer, which gets no background colour.
 */
fun FooterState.Enabled.toVoWithTopDivider(): List<IViewObject> = listOf(
    DividerVO.Horizontal(id = "footer_divider", height = ISizeVO.Dip(48)),
    toVO()
)

/**
 * Places a 48dp spacer above and a 16dp spacer below. Each divider has its own id, so the list
 * items stay distinct.
 */
fun FooterState.Enabled.toVoWithTopAndBottomDivider(): List<IViewObject> = listOf(
    DividerVO.Horizontal(id = "top_footer_divider", height = ISizeVO.Dip(48)),
    toVO(),
    DividerVO.Horizontal(id = "bottom_footer_divider", height = ISizeVO.Dip(16))
)
