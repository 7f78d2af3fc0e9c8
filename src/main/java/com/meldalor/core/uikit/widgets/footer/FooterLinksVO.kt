package com.meldalor.core.uikit.widgets.footer

import com.solrerix.ui.core.common.vo.IStringVO

/** Two columns of footer links; a null or empty column is hidden. */
data class FooterLinksVO(
    val column1Links: List<Link>?,
    val column2Links: List<Link>?,
) {
    data class Link(
        val text: IStringVO,
        val url: String,
    )
}
