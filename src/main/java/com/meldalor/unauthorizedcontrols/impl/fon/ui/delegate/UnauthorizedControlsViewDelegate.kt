/*
 * Binds the controls widget to the view-model delegate and the router. Sign-in clicks open the
 * sign-in screen, sign-up clicks go to the delegate, and the delegate's screen events are routed.
 * The widget is shown only when both the caller's flag and the session-driven LiveData flag are
 * true. Every change to either flag runs updateVisibility, which fades the widget in on appearance
 * and reports its height, or 0, to the registered listeners.
 */
package com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.navigation.api.IRouter
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget

internal class UnauthorizedControlsViewDelegate(
        vmDelegate: IUnauthorizedControlsVMDelegate,
        private val widget: UnauthorizedControlsWidget,
        router: IRouter,
        lifecycleOwner: LifecycleOwner,
        private val controlsWidgetHeight: Int,
        private val container: ViewGroup,
        internal val exitOnSignInComplete: Boolean = true
) : IUnauthorizedControlsViewDelegate {

    /**
     * Set by the host through setControlsVisibility and ANDed with shouldShowControls.
     */
    private var isControlsVisible: Boolean = true

    /**
     * Mirrors the view-model's shouldShowUnauthorizedControls value.
     */
    private var shouldShowControls: Boolean = true

    /**
     * Being a set, adding the same listener instance twice registers it only once.
     */
    private val heightChangeListeners: MutableSet<(Int) -> Unit> = mutableSetOf()

    init {
        widget.setOnSignInClickListener {
            router.openScreen(SignInPayload(exitOnSignInComplete = exitOnSignInComplete))
        }
        widget.setOnSignUpClickListener {
            vmDelegate.signUp()
        }

        vmDelegate.openScreenEvent.observe(lifecycleOwner) {
            router.openScreen(it)
        }

        vmDelegate.shouldShowUnauthorizedControls.observe(lifecycleOwner) {
            shouldShowControls = it
            updateVisibility()
        }
    }

    override fun setControlsVisibility(isVisible: Boolean) {
        isControlsVisible = isVisible
        updateVisibility()
    }

    override fun addControlsHeightChangeListener(listener: (Int) -> Unit) {
        heightChangeListeners.add(listener)
    }

    override fun removeControlsHeightChangeListener(listener: (Int) -> Unit) {
        heightChangeListeners -= listener
    }

    private fun updateVisibility() {
        val shouldShow = isControlsVisible && shouldShowControls
        // Skips the transition and the visibility write when the widget is already in the target
        // state.
        if (widget.isVisible != shouldShow) {
            // Fade in only when the controls appear
            if (shouldShow) {
                // Must start before the visibility change so the change is animated; the fade is
                // limited to the widget.
                TransitionManager.beginDelayedTransition(container, Fade().apply {
                    addTarget(widget)
                })
            }
            if (shouldShow) {
                if (!widget.isVisible) {
                    widget.visibility = View.VISIBLE
                }
            } else if (!widget.isGone) {
                widget.visibility = View.GONE
            }
        }
        // Runs on every call, even if visibility did not change; for example, caller flag true and
        // session flag false reports 0.
        heightChangeListeners.forEach {
            it(if (shouldShow) controlsWidgetHeight else 0)
        }
    }
}
