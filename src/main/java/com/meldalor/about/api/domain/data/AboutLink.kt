/*
 * Plain value holding one about-section link's caption, target url and sort key.
 */
package com.meldalor.about.api.domain.data

data class AboutLink(
    val caption: String,
    val url: String,
    val sortOrder: Double,
)
