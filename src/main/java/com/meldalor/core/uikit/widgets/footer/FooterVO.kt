/*
 * Holds all footer state: the expanded flag FooterWidget uses to show or hide sections, each
 * section's view object, the logos and an optional background colour.
 */
package com.meldalor.core.uikit.widgets.footer

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.ui.vo.IViewObject

data class FooterVO(
    override val id: String = "FooterVO",
    val isExpanded: Boolean,
    val footerRollVO: FooterRollVO,
    val footerContactsVO: FooterContactsVO?,
    val footerLinksVO: FooterLinksVO,
    val footerInfoVO: FooterInfoVO?,
    val listOfLogos: List<FooterLogo>,
    val backgroundColor: IColorVO? = null,
) : IViewObject, IViewObjectV2
