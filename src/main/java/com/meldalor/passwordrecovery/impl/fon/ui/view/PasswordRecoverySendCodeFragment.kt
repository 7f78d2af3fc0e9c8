/*
 * Shows the password-recovery step where the user enters a confirmation code. createUi inflates
 * the layout, finds the title, pin, resend, cancel, submit and footer views and attaches the click
 * handlers. onViewCreated then groups the title, pin and resend button into a DigitalCodeWrapper
 * and focuses it with the keyboard shown. createBindings connects that wrapper to
 * viewModel.codeField, so it depends on onViewCreated having run first, since digitalCodeWrapper
 * is lateinit. Submit calls viewModel.submit, cancel asks for confirmation before cancelProcess,
 * and each new view state is handed to the view model.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeTitleWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeWrapper
import com.meldalor.core.impl.fon.ui.widget.digitalcode.ResendCodeButton
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.passwordrecovery.impl.fon.R
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.IPasswordRecoverySendCodeViewModel
import com.meldalor.process.commons.fon.ui.bindings.codeconfirm.frontend.CodeConfirmWrapperBinding
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import javax.inject.Inject

class PasswordRecoverySendCodeFragment :
    BasePasswordRecoveryPageFragment<IPasswordRecoverySendCodeViewModel, PasswordRecoveryViewState.SendCodeViewState>() {

    @Inject
    lateinit var analyticsController: IAnalyticsController

    companion object {
        fun instantiate() = PasswordRecoverySendCodeFragment()
    }

    override val tagIsUsedForAnalytics: Boolean
        get() = true

    private lateinit var titleWidget: DigitalCodeTitleWidget
    private lateinit var pinWidget: PinWidget
    private lateinit var resendBtn: ResendCodeButton
    private lateinit var cancelBtn: Button
    private lateinit var nextBtn: Button
    /**
     * Set in onViewCreated rather than initViews, so it is not ready until the inflated view has
     * reached onViewCreated.
     */
    private lateinit var digitalCodeWrapper: DigitalCodeWrapper

    private lateinit var footerWidget: FooterWidget
    private var footerViewDelegate: IFooterViewDelegate? = null

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_password_recovery_send_code, container, false).apply {
            initViews(this)
            setupViews()
        }

    private fun initViews(view: View) = with(view) {
        titleWidget = findViewById(R.id.title)
        pinWidget = findViewById(R.id.pin)
        resendBtn = findViewById(R.id.resend_code_btn)
        cancelBtn = findViewById(R.id.cancel_btn)
        nextBtn = findViewById(R.id.submit_btn)
        footerWidget = findViewById(R.id.footer_widget)
        footerViewDelegate =
            FooterViewDelegate(
                viewModel,
                footerWidget,
                router,
                rxScopeProvider,
                intentHandler,
                requireContext(),
                role,
                viewLifecycleOwner
            )
    }

    /**
     * Although the block is scoped to nextBtn, it also wires cancelBtn through its explicit
     * receiver.
     */
    private fun setupViews() = with(nextBtn) {
        setOnClickListener {
            viewModel.submit()
        }

        cancelBtn.setOnClickListener {
            // The view model's cancelProcess is passed as a reference, so it runs only if the
            // dialog invokes it, not on the click itself.
            showCancelProcessDialog(viewModel::cancelProcess)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calls the base class first so its setup runs before the code wrapper is built.
        super.onViewCreated(view, savedInstanceState)

        digitalCodeWrapper = DigitalCodeWrapper(
            titleWidget,
            pinWidget,
            resendBtn,
        ).also {
            // Puts focus on the code input and opens the keyboard as soon as the screen is shown.
            it.requestFocusAndShowKeyboard()
        }
    }

    override fun updateState(state: PasswordRecoveryViewState.SendCodeViewState) {
        // Forwards the new state to the view model instead of updating views directly.
        viewModel.updateState(state)
    }

    override fun createBindings(): List<IViewBinding> = listOf(
        CodeConfirmWrapperBinding(
            digitalCodeWrapper = digitalCodeWrapper,
            textField = viewModel.codeField
        )
    )

    override fun onIsFormValidChanged(isValidForm: Boolean) {
        nextBtn.isEnabled = isValidForm
    }

}
