package com.solrerix.worldcup.api.ui.data

/** A page of the play-off: one of the overview's two pages or one of the details' rounds. */
interface PlayOffPageType {
    val name: String

    /** The page's place in its row of pages. */
    val position: Int
}
