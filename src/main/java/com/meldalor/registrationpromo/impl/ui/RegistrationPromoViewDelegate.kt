/*
 * Attaches and detaches the registration popup widget in the screen's container as the view-model
 * delegate's shouldShowPopUp changes, and routes the popup's buttons. Both observers are bound to
 * lifecycleOwner, so they stop with it. Closing or registering removes the widget and sends the
 * matching analytics action. Registering then starts sign-up, whose openScreenEvent is passed to
 * the router.
 */
package com.meldalor.registrationpromo.impl.ui

import android.content.Context
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.meldalor.core.commons.ui.viewgroup.BaseFrameLayout
import com.meldalor.ident.api.data.AnalyticsAction
import com.meldalor.navigation.api.IRouter
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoVMDelegate
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoViewDelegate
import com.meldalor.registrationpromo.impl.ui.widget.RegistrationPopUpWidget
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate

internal class RegistrationPromoViewDelegate(
    private val container: BaseFrameLayout,
    private val vmDelegate: IRegistrationPromoVMDelegate,
    private val signUpVMDelegate: ISignUpVMDelegate,
    private val router: IRouter,
    context: Context,
    lifecycleOwner: LifecycleOwner
) : IRegistrationPromoViewDelegate {

    /**
     * One widget is created per delegate and reused for every show, so the contains checks below
     * compare against this instance.
     */
    private val registrationPopUpWidget = RegistrationPopUpWidget(context).apply {
        setOnCloseClickListener { onClosePopUpClick() }
        setOnButtonClickListener { onRegistrationButtonClick() }
    }

    init {
        signUpVMDelegate.openScreenEvent.observe(lifecycleOwner, Observer { payload ->
            router.openScreen(payload)
        })
        vmDelegate.shouldShowPopUp.observe(lifecycleOwner, Observer {
            handleShouldShowPopUp(it)
        })
    }

    private fun handleShouldShowPopUp(shouldShow: Boolean) {
        if (shouldShow) {
            // Skipping the add when the widget is already attached avoids adding a view that
            // already has a parent, which Android rejects.
            if (!container.children.contains(registrationPopUpWidget)) {
                container.addView(registrationPopUpWidget)
            }
            // SHOW is sent for every true value observed, even if the widget was already attached.
            onPopUpShown()
        } else {
            if (container.children.contains(registrationPopUpWidget)) {
                container.removeView(registrationPopUpWidget)
            }
        }
    }

    private fun onClosePopUpClick() {
        handleShouldShowPopUp(false)
        vmDelegate.sendAnalyticsEvent(AnalyticsAction.CLOSE)
    }

    private fun onRegistrationButtonClick() {
        handleShouldShowPopUp(false)
        vmDelegate.sendAnalyticsEvent(AnalyticsAction.REGISTER)
        signUpVMDelegate.signUp()
    }

    private fun onPopUpShown() {
        vmDelegate.sendAnalyticsEvent(AnalyticsAction.SHOW)
    }
}
