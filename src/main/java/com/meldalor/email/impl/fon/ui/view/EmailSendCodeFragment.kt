/*
 * Shows the screen where the user types a code sent during the email change flow, and forwards
 * submit and cancel to the view model. createUi inflates the layout, looks up the views in
 * initViews and then wires them in setupViews. That order matters because the lateinit views must
 * be assigned before listeners, the footer delegate or createBindings use them. Code entry is
 * bound to viewModel.codeField, and form validity drives the submit button.
 */
package com.meldalor.email.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeTitleWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeWrapper
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.email.impl.fon.R
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.email.impl.fon.ui.viewmodel.IEmailSendCodeViewModel
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.process.commons.fon.ui.bindings.codeconfirm.frontend.CodeConfirmWrapperBinding
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import javax.inject.Inject
import javax.inject.Named

internal class EmailSendCodeFragment : BaseEmailPageFragment<IEmailSendCodeViewModel, EmailViewState.SendCodeViewState>() {
    override val tagIsUsedForAnalytics: Boolean = true

    private lateinit var digitalCodeWrapper: DigitalCodeWrapper
    private lateinit var nextBtn: Button
    private lateinit var cancelBtn: Button
    private var footerViewDelegate: IFooterViewDelegate? = null
    private lateinit var footerWidget: FooterWidget

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    @Named("fragment_scopes_provider")
    lateinit var rxScopeProvider: IScopesProvider

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.f_email_change_send_code, container, false)
        initViews(v)
        setupViews()
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base class setup, so the pin field is already inflated and can take focus
        // and open the keyboard.
        digitalCodeWrapper.requestFocusAndShowKeyboard()
    }

    private fun initViews(v: View) {
        val digitalCodeTitleWidget = v.findViewById<DigitalCodeTitleWidget>(R.id.title)
        val pinWidget = v.findViewById<PinWidget>(R.id.pin)
        cancelBtn = v.findViewById(R.id.cancel_btn)
        nextBtn = v.findViewById(R.id.submit_btn)
        footerWidget = v.findViewById(R.id.footer_widget)
        digitalCodeWrapper = DigitalCodeWrapper(digitalCodeTitleWidget, pinWidget, null)
    }

    private fun setupViews() {
        // Built from the injected providers together with the view's lifecycle owner, so this must
        // run while the view is being created.
        footerViewDelegate = FooterViewDelegate(
            viewModel,
            footerWidget,
            router,
            rxScopeProvider,
            intentHandler,
            requireContext(),
            role,
            viewLifecycleOwner
        )

        nextBtn.setOnClickListener {
            // The keyboard is closed before submit() is called.
            digitalCodeWrapper.pinWidget.hideKeyboard()
            viewModel.submit()
        }
        // cancelProcess is handed to the dialog as a callback rather than called here.
        cancelBtn.setOnClickListener { showCancelProcessDialog(viewModel::cancelProcess) }
    }

    override fun updateState(state: EmailViewState.SendCodeViewState) {
        // Every state the base class delivers is passed to the view model unchanged.
        viewModel.updateState(state)
    }

    override fun createBindings(): List<IViewBinding> = listOf(
        CodeConfirmWrapperBinding(
            digitalCodeWrapper,
            viewModel.codeField
        )
    )

    /**
     * The submit button is enabled only while the form reports itself valid.
     */
    override fun onIsFormValidChanged(isValidForm: Boolean) {
        nextBtn.isEnabled = isValidForm
    }

    override fun requiresToolbarDivider(): Boolean = true

    companion object {
        /**
         * Takes no arguments, so no Bundle is attached to the new fragment.
         */
        fun instantiate(): EmailSendCodeFragment {
            return EmailSendCodeFragment()
        }
    }
}
