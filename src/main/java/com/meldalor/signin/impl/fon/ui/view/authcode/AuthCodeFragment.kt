/*
 * Presents an authorization-code entry screen and forwards the user's input to a view model.
 * createUi inflates the layout and caches the four views. setupUi configures the pin widget and
 * wires text edits and button clicks to the view model. onViewStateRestored then subscribes to the
 * progress, error, state and button-enabled streams and renders each one. The Loaded state sizes
 * and shows the pin widget, while both the Error state and a back press go through onBackClick.
 */
package com.meldalor.signin.impl.fon.ui.view.authcode

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.widget.doOnTextChanged
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.ext.showKeyboard
import com.solrerix.ui.core.common.ext.showKeyboardWithoutFocus
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.signin.impl.fon.R
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class AuthCodeFragment : Hilt_AuthCodeFragment<IAuthCodeViewModel>() {

    override val viewModelClass: KClass<AuthCodeViewModel>
        get() = AuthCodeViewModel::class

    /**
     * These views are assigned in createUi, so reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: MaterialTextView
    private lateinit var pinCodeWidget: PinWidget
    private lateinit var cancelBtn: Button
    private lateinit var nextBtn: Button

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_auth_code, container, false)

        titleTextView = view.findViewById(R.id.f_auth_code_title_tv)
        pinCodeWidget = view.findViewById(R.id.f_auth_code_pin_pw)
        cancelBtn = view.findViewById(R.id.f_auth_code_cancel_b)
        nextBtn = view.findViewById(R.id.f_auth_code_next_b)

        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Empties any leftover code so entry starts blank; the safe call skips the clear when the
        // text is null.
        pinCodeWidget.text?.clear()
        pinCodeWidget.setAnimationEnable(true)

        // Pressed state colour first, default colour second
        pinCodeWidget.setPinColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
                intArrayOf(
                    IColorVO.Attribute(R.attr.color_bg_grey_500_40).get(pinCodeWidget.context),
                    IColorVO.Attribute(R.attr.color_bg_grey_500_20).get(pinCodeWidget.context)
                )
            )
        )

        // This listener is registered after the clear above, so that clear never reaches
        // onCodeChanged; every later edit is passed on as a String or null.
        pinCodeWidget.doOnTextChanged { text, _, _, _ -> viewModel.onCodeChanged(text?.toString()) }
        // A Loaded state with a positive code length calls requestFocus, so the keyboard appears
        // through this listener.
        pinCodeWidget.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) v.showKeyboardWithoutFocus(300) }

        cancelBtn.setOnClickListener { viewModel.onCancelClick() }
        // Sends the widget's text as it stands at click time, independent of what onCodeChanged
        // last received.
        nextBtn.setOnClickListener { viewModel.onSendCodeClick(pinCodeWidget.text.toString()) }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery when this view is destroyed, and a new
        // set of observers is added for each new view.
        viewModel.isProgressVisible.observe(viewLifecycleOwner) { showBlockingProgress(it) }
        viewModel.error.observe(viewLifecycleOwner) { showErrorDialog(it) }
        viewModel.state.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                // An error state leaves the screen the same way the back button does.
                AuthCodeViewState.Error -> {
                    viewModel.onBackClick()
                }
                is AuthCodeViewState.Loaded -> {
                    titleTextView.setTextOrMakeGone(viewState.title)
                    pinCodeWidget.run {
                        // For example, a codeLength of 6 shows the widget with six cells and
                        // focuses it, while 0 hides it, sets zero cells and skips focus;
                        // visibility is written only when it changes.
                        if (viewState.codeLength > 0) {
                            if (!isVisible) visibility = View.VISIBLE
                        } else if (!isGone) {
                            visibility = View.GONE
                        }
                        setItemCount(viewState.codeLength)
                        if (viewState.codeLength > 0) requestFocus()
                    }
                }
            }
        }
        viewModel.nextButtonEnabledState.observe(viewLifecycleOwner) { nextBtn.isEnabled = it }
        adjustToolbarNavigation(true)
    }

    private fun requestFocusAndShowKeyboad() {
        pinCodeWidget.requestFocus()
        pinCodeWidget.showKeyboard()
    }

    companion object {

        fun instantiate(): AuthCodeFragment {
            return AuthCodeFragment()
        }
    }

    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(IStringVO.Resource(R.string.section_sign_in))
    }

    /**
     * Returning true marks the back press as handled here and leaves navigation to onBackClick.
     */
    override fun handleBackPressed(): Boolean {
        viewModel.onBackClick()

        return true
    }
}
