/*
 * Carries one message from the web page: its type and untyped data.
 */
package com.meldalor.tournaments.impl.ui.view

data class TournamentsWebToApplicationMessage(
    val type: String?,
    val data: Any?
)
