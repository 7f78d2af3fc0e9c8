/*
 * UI state for a support screen: the list of pages and the selected page index.
 */
package com.meldalor.support.ui.model

data class SupportUiState(
    val pages: List<Page>,
    val selectedIndex: Int?,
    val forceUiUpdate: Boolean = false,
) {
    sealed class Page {
        object Chat : Page()
        object Contacts : Page()
        object Tickets2 : Page()
    }
}
