package com.solrerix.domain.about.model

/**
 * One link of the about screen, read from the "Content.AboutLink" content entries: the address as
 * the content gives it (relative to the site) and the web-page parameters of the app (language,
 * system id, theme) that the screen appends to it.
 */
data class AboutLink(
    val caption: String,
    val relativeUrl: String,
    val lang: String,
    val sysId: String,
    val theme: String,
)
