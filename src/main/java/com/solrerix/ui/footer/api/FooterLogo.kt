/*
 * Holds one footer logo image URL and an optional URL to open on click.
 */
package com.solrerix.ui.footer.api

data class FooterLogo(
    val logoUrl: String,
    val clickUrl: String?
)
