/*
 * Creates a new FooterViewDelegate on every call and passes each argument straight to its
 * constructor in the same order. The factory keeps no state, so one injected instance can serve
 * any number of screens.
 */
package com.solrerix.ui.footer.impl

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.solrerix.ui.footer.api.IFooterViewDelegate
import com.solrerix.ui.footer.api.IFooterViewDelegateFactory
import javax.inject.Inject

/** Makes the footer's view delegate of a screen, for the screen's view lifecycle. */
class FooterViewDelegateFactory @Inject constructor() : IFooterViewDelegateFactory {
    /**
     * footerWidget may be null, for a screen that has no footer widget outside its list.
     */
    override fun createFooterViewDelegate(
        viewLifecycleOwner: LifecycleOwner,
        footerVMDelegate: IFooterVMDelegate,
        footerWidget: FooterWidget?,
        router: IRouter,
        intentHandler: IIntentHandler,
        context: Context,
        screenRole: ScreenRole
    ): IFooterViewDelegate =
        FooterViewDelegate(viewLifecycleOwner, footerVMDelegate, footerWidget, router, intentHandler, context, screenRole)
}
