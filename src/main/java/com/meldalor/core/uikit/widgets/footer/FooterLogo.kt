/*
 * Pairs a logo image with an optional URL that is passed to the link listener when the logo is
 * tapped.
 */
package com.meldalor.core.uikit.widgets.footer

import com.solrerix.ui.core.common.vo.IImageVO

data class FooterLogo(
    val logoUrl: IImageVO,
    val clickUrl: String?,
)
