package com.meldalor.footer.api.ui

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.ScreenKind
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import io.reactivex.Observable

/**
 * The footer of a screen (Rx screens): its state as a stream and as live data, for the screen set
 * with setScreen; changeFooterType keeps the user's expand or collapse choice.
 */
interface IFooterVMDelegate {
    val rxFooterState: Observable<FooterState>

    val footerState: LiveData<FooterState>

    fun setScreen(screen: ScreenKind)

    fun changeFooterType(type: FooterType)
}
