/*
 * A logo image URL paired with an optional click URL that may be null.
 */
package com.solrerix.domain.footer.model

data class FooterLogo(
    val logoUrl: String,
    val clickUrl: String?,
)
