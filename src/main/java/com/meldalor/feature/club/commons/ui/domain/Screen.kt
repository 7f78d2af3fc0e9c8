package com.meldalor.feature.club.commons.ui.domain

/** The clubs screen's pages. */
sealed class Screen {
    object Map : Screen()
    object List : Screen()
}
