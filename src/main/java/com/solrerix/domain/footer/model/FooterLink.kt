package com.solrerix.domain.footer.model

/**
 * A footer link: its text and its address (possibly relative to the site).
 */
data class FooterLink(
    val text: String,
    val url: String
)
