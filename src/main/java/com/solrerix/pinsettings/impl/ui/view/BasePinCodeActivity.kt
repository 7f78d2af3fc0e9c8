/*
 * Base screen for PIN entry that subclasses build on. onCreate inflates the shared layout and
 * binds its views. It also extends the layout under the status bar, with a placeholder sized to
 * fill that area. Pad clicks go to handlePinPadElementClick, which edits the view model's
 * pinValue. An observer on pinValue then redraws the filled entries and the delete button, so the
 * UI follows the view model rather than the clicks. Subclasses supply the view model type and the
 * logout-button choice. They can override click handling and block edits through
 * isPinEditingAllowed.
 */
package com.solrerix.pinsettings.impl.ui.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.transition.TransitionManager
import com.solrerix.ui.core.common.ext.getStatusBarHeight
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator
import com.meldalor.core.commons.helper.VibratorHelper
import com.meldalor.core.commons.ui.theme.setContentView
import com.meldalor.core.commons.ui.view.activity.BaseViewModelActivity
import com.meldalor.pinsettings.api.domain.data.PinPadElement
import com.meldalor.pinsettings.impl.R
import com.meldalor.pinsettings.impl.ui.viewmodel.IBasePinCodeViewModel
import com.meldalor.pinsettings.impl.ui.widget.PinEntriesWidget
import com.meldalor.pinsettings.impl.ui.widget.PinPadWidget
import javax.inject.Inject

abstract class BasePinCodeActivity<VM : IBasePinCodeViewModel> : BaseViewModelActivity<VM>() {

    @Inject protected lateinit var controllerCoordinator: IControllersCoordinator

    protected lateinit var pinCodeRoot: ViewGroup
    protected lateinit var closeBtn: ImageView
    protected lateinit var pinCodeTitle: TextView
    protected lateinit var pinCodeDescription: TextView
    protected lateinit var pinPad: PinPadWidget
    protected lateinit var pinEntriesWidget: PinEntriesWidget
    protected lateinit var pinFingerprint: ImageView

    /**
     * When false, digit and backspace clicks are still reported as handled but leave the PIN
     * unchanged.
     */
    protected var isPinEditingAllowed = true
    abstract fun shouldShowLogoutButton(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(this, R.layout.a_pin_code, themeManager)

        pinCodeRoot = findViewById(R.id.pin_code_root)
        closeBtn = findViewById(R.id.close_btn)
        pinCodeTitle = findViewById(R.id.pin_code_title)
        pinCodeDescription = findViewById(R.id.pin_code_description)
        pinEntriesWidget = findViewById(R.id.pin_widget)
        pinPad = findViewById(R.id.pin_pad)
        pinFingerprint = findViewById(R.id.pin_fingerprint)

        // Stable fullscreen layout lets content sit under the status bar, and adjustStatusBar then
        // fills that strip.
        with(window.decorView) { systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN }
        adjustStatusBar()

        controllerCoordinator.bindCoordinatorToLifecycle(lifecycle)

        pinPad.showExitButton(shouldShowLogoutButton())
        pinPad.onPinButtonClicked { handlePinPadElementClick(it) }

        // For example, "12" gives two filled entries and shows delete, while "" hides delete.
        viewModel.pinValue.observe(this) {
            pinEntriesWidget.setFilledEntries(it.length)
            pinPad.showDeleteButton(it.isNotEmpty())
        }
    }

    override fun onStop() {
        // Runs before super.onStop, while the activity is still in its stopping state.
        viewModel.extendGliSession()
        super.onStop()
    }

    private fun adjustStatusBar() {
        val statusBarPlaceholder = findViewById<View>(R.id.status_bar_placeholder)
        statusBarPlaceholder.setBackgroundColor(IColorVO.Attribute(R.attr.color_nav_bg).get(this))
        statusBarPlaceholder.layoutParams = statusBarPlaceholder.layoutParams.apply { height = getStatusBarHeight(resources) }
    }

    protected open fun handlePinPadElementClick(pinPadElement: PinPadElement): Boolean {
        // Length is read before any change and is 0 when pinValue has no value yet.
        val entriesSize: Int = viewModel.pinValue.value.orEmpty().length

        return when (pinPadElement) {
            is PinPadElement.Numeric -> {
                if (isPinEditingAllowed) {
                    // The PIN is capped at four digits: "1234" plus "5" becomes "12345", which
                    // take(4) cuts back to "1234".
                    viewModel.setPinValue((viewModel.pinValue.value ?: "").plus(pinPadElement.num).take(4))
                }
                true
            }
            PinPadElement.Backspace -> {
                if (isPinEditingAllowed) {
                    // Clamping to 0 keeps take from getting a negative count on an empty PIN.
                    // "123" becomes take(2), giving "12", and "" stays "".
                    val entriesSizeRemove: Int = (entriesSize - 1).coerceAtLeast(0)
                    viewModel.setPinValue(viewModel.pinValue.value.orEmpty().take(entriesSizeRemove))
                }
                true
            }
            PinPadElement.SignOut -> {
                // SignOut is not handled here, so it returns false and an overriding subclass can
                // act on it.
                false
            }
        }
    }

    protected fun performVibrationFeedback() {
        VibratorHelper.vibrate(this, 125)
    }

    protected fun performTransition(block: () -> Unit) {
        // Must be called before block so the layout changes block makes under pinCodeRoot are
        // animated.
        TransitionManager.beginDelayedTransition(pinCodeRoot)
        block()
    }
}
