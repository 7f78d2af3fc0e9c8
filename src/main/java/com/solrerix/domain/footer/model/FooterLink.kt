package com.solrerix.domain.footer.model

/**
 * A link in a footer column: its caption and address.
 */
data class FooterLink(
    val text: String,
    val url: String,
)
