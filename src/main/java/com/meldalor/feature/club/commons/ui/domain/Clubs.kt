package com.meldalor.feature.club.commons.ui.domain

/** The clubs of the area in view: all of them, or those the search query kept. */
sealed class Clubs(val items: List<Club>) {
    class Plain(items: List<Club>) : Clubs(items)
    class Filtered(items: List<Club>) : Clubs(items)
}
