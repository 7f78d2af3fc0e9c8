package com.solrerix.ui.footer.api

import com.meldalor.core.uikit.widgets.footer.FooterVO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The footer of a screen (coroutine screens): its state, the widget's view object for it (none
 * while disabled), and the user's expand or collapse choice.
 */
interface IFooterVMDelegate {
    val footerState: StateFlow<FooterState>

    val footerVO: Flow<FooterVO?>

    fun onFooterRollClick(isExpand: Boolean)
}
