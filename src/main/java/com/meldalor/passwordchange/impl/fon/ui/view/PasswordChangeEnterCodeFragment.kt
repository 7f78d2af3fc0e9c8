/*
 * Runs the screen where the user types the confirmation code during a password change. createUi
 * inflates the layout, initViews looks up the widgets and builds the code wrapper and footer
 * delegate, and setupViews then wires the buttons, so the lateinit fields exist before any
 * listener or binding reads them. The view model drives the screen: updateState shows or hides the
 * switch-method button, onIsFormValidChanged gates submit, and createBindings links the code
 * widget to the view model's code field.
 */
package com.meldalor.passwordchange.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeTitleWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeWrapper
import com.meldalor.core.impl.fon.ui.widget.digitalcode.ResendCodeButton
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.passwordchange.commons.domain.data.AuthMethod
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.impl.fon.R
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IPasswordChangeEnterCodeViewModel
import com.meldalor.process.commons.fon.ui.bindings.codeconfirm.frontend.CodeConfirmWrapperBinding
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding

class PasswordChangeEnterCodeFragment :
    BasePasswordChangePageFragment<IPasswordChangeEnterCodeViewModel, PasswordChangeViewState.EnterCodeViewState>() {

    /**
     * Groups the title, PIN input and resend button into one object, which both the code binding
     * and the focus request in onViewCreated use.
     */
    private lateinit var digitalCodeWrapper: DigitalCodeWrapper
    private lateinit var resendCodeBtn: ResendCodeButton
    private lateinit var authMethodBtn: Button
    private lateinit var submitBtn: Button
    private lateinit var cancelBtn: Button
    private lateinit var footerWidget: FooterWidget
    private lateinit var footerViewDelegate: IFooterViewDelegate

    override val tagIsUsedForAnalytics: Boolean = true

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to container here because the returned view is attached by the
        // caller.
        val rv = inflater.inflate(R.layout.f_password_change_enter_code, container, false)
        initViews(rv)
        setupViews()
        return rv
    }

    private fun initViews(rv: View) = with(rv) {
        val digitalCodeTitleW: DigitalCodeTitleWidget = findViewById(R.id.title)
        val digitalCodePinW: PinWidget = findViewById(R.id.pin)
        cancelBtn = findViewById(R.id.cancel_btn)
        submitBtn = findViewById(R.id.submit_btn)
        resendCodeBtn = findViewById(R.id.resend_code_btn)
        digitalCodeWrapper = DigitalCodeWrapper(
            digitalCodeTitleW,
            digitalCodePinW,
            resendCodeBtn
        )
        authMethodBtn = findViewById(R.id.auth_method_btn)
        footerWidget = findViewById(R.id.footer_widget)
        // The footer gets the view model, the base class's router, scope provider, intent handler
        // and role, and the view lifecycle owner.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = footerWidget,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner
        )
        Unit
    }

    private fun setupViews() {
        submitBtn.setOnClickListener { viewModel.submit() }
        // cancelProcess is passed as a reference, so it runs only if the dialog invokes it, not on
        // the click itself.
        cancelBtn.setOnClickListener { showCancelProcessDialog(viewModel::cancelProcess) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after createUi has built the wrapper, so the code field gets focus and the keyboard
        // once the view exists.
        digitalCodeWrapper.requestFocusAndShowKeyboard()
    }

    override fun onIsFormValidChanged(isValidForm: Boolean) {
        submitBtn.isEnabled = isValidForm
    }

    override fun updateState(state: PasswordChangeViewState.EnterCodeViewState) {
        viewModel.updateState(state)
        // The first method other than the current one is offered; for example, if the possible
        // methods are PHONE and EMAIL and the current one is EMAIL, this yields PHONE and the
        // button reads as "send SMS".
        val anotherAuthMethod = state.possibleAuthMethods.minus(state.authMethod).firstOrNull()
        if (anotherAuthMethod == null) {
            // With one possible method, or none, there is nothing to switch to, so the button is
            // removed from the layout.
            authMethodBtn.isGone = true
        } else {
            when (anotherAuthMethod) {
                AuthMethod.PHONE -> {
                    authMethodBtn.isVisible = true
                    authMethodBtn.setText(R.string.confirmation_code_send_sms)
                    // The listener is set again on every state update and replaces the previous
                    // one, so a click always requests the method computed from the latest state.
                    authMethodBtn.setOnClickListener { viewModel.setAuthMethod(anotherAuthMethod) }
                }
                AuthMethod.EMAIL -> {
                    authMethodBtn.isVisible = true
                    authMethodBtn.setText(R.string.confirmation_code_send_email)
                    authMethodBtn.setOnClickListener { viewModel.setAuthMethod(anotherAuthMethod) }
                }
                else -> {}
            }
        }
    }

    /**
     * Reads the lateinit digitalCodeWrapper, so it must run after initViews; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    override fun createBindings(): List<IViewBinding> {
        return listOf(
            // Confirmation code
            CodeConfirmWrapperBinding(digitalCodeWrapper, viewModel.codeField)
        )
    }

    companion object {
        fun instantiate() = PasswordChangeEnterCodeFragment()
    }
}
