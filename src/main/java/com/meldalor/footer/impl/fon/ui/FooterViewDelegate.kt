/*
 * Binds the footer state from a view-model delegate to an optional footer widget and routes the
 * widget's clicks back out. The init block subscribes to the state stream and registers the click
 * listeners. Enabled states refresh and show the widget, and Disabled states hide it. Phone, email
 * and link clicks go through the intent handler, or through the router for links it can't take. Rx
 * subscriptions are added to the scope provider's onClearDisposables. The screen role decides
 * whether follow-up screens open modally or as forward screens.
 */
package com.meldalor.footer.impl.fon.ui

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ext.toVO
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.navigation.api.screen.properties.ScreenRole
import io.reactivex.rxkotlin.addTo

/**
 * footerWidget may be null; then state updates and listener setup do nothing, but the interface
 * click methods still work when called directly.
 */
class FooterViewDelegate(
    private val vmDelegate: IFooterVMDelegate,
    private val footerWidget: FooterWidget?,
    private val router: IRouter,
    private val rxScopeProvider: IScopesProvider,
    private val intentHandler: IIntentHandler,
    private val context: Context,
    private val role: ScreenRole,
    lifecycleOwner: LifecycleOwner
) : IFooterViewDelegate {

    init {
        // State delivery is tied to lifecycleOwner, which is only used here and not kept as a
        // field.
        vmDelegate.footerState.observe(lifecycleOwner, ::updateState)
        footerWidget?.apply {
            setOnFooterRollClickListener { isExpand: Boolean -> this@FooterViewDelegate.onFooterRollClick(isExpand) }
            // Phone and email buttons share one handler because both pass a URL string to the
            // intent handler.
            setOnPhoneButtonClickListener { url: String -> this@FooterViewDelegate.onPhoneOrEmailButtonClick(url) }
            setOnEmailButtonClickListener { url: String -> this@FooterViewDelegate.onPhoneOrEmailButtonClick(url) }
            setOnLinkClickListener { url: String -> this@FooterViewDelegate.onLinkClickListener(url) }
        }
    }

    private fun updateState(footerState: FooterState) {
        when (footerState) {
            is FooterState.Enabled -> {
                footerWidget?.apply {
                    // The view object is rebuilt on every Enabled state, even when the widget is
                    // already shown.
                    setViewObject(footerState.toVO())
                    // Visibility is only written when it actually changes.
                    if (!isVisible()) {
                        visibility = View.VISIBLE
                    }
                }
            }

            is FooterState.Disabled -> {
                footerWidget?.apply {
                    if (!isGone()) {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onPhoneOrEmailButtonClick(url: String) {
        // The subscription is added to onClearDisposables, so it is disposed together with that
        // container.
        intentHandler.handleUriWithDefaultHandler(context, router, url).subscribe()
            .addTo(rxScopeProvider.onClearDisposables)
    }

    override fun onLinkClickListener(url: String) {
        // Links the intent handler can't process are opened in an internal web screen
        if (intentHandler.uriCanBeHandled(Uri.parse(url))) {
            // The chain config depends on the role, so a link opened from a modal screen continues
            // as a modal chain.
            intentHandler.handleUriWithDefaultHandler(
                context,
                router,
                url,
                chainConfig = getScreenChainConfig()
            ).subscribe()
                .addTo(rxScopeProvider.onClearDisposables)
        } else {
            // The web payload keeps the drawer menu item, and the screen config is supplied lazily
            // through the lambda.
            router.openScreen(
                WebPayload.internal(url, drawerMenuItemPolicy = DrawerMenuItemPolicy.Retain)
            ) { getScreenConfig() }
        }
    }

    override fun onFooterRollClick(isExpand: Boolean) {
        // For example, isExpand true sends EXPANDED and false sends COLLAPSED.
        vmDelegate.changeFooterType(if (isExpand) FooterType.EXPANDED else FooterType.COLLAPSED)
    }

    private fun getScreenChainConfig() = when {
        // Only a Modal role chooses ForwardModal; every other role falls through to Forward.
        role is ScreenRole.Modal -> ScreenChainConfig.ForwardModal()
        else -> ScreenChainConfig.Forward()
    }

    /**
     * This mirrors getScreenChainConfig: modal for a Modal role, primaryForward for everything
     * else.
     */
    private fun getScreenConfig() = when {
        role is ScreenRole.Modal -> ScreenConfig.modal
        else -> ScreenConfig.primaryForward
    }
}
