package com.solrerix.ui.footer.api

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole

/**
 * Makes the footer's view delegate for a screen's view: it shows the view model's footer in the
 * widget (when the screen has one outside its list) and handles the footer's taps.
 */
interface IFooterViewDelegateFactory {
    fun createFooterViewDelegate(
        viewLifecycleOwner: LifecycleOwner,
        footerVMDelegate: IFooterVMDelegate,
        footerWidget: FooterWidget?,
        router: IRouter,
        intentHandler: IIntentHandler,
        context: Context,
        screenRole: ScreenRole
    ): IFooterViewDelegate
}
