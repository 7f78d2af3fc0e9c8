/*
 * Code-entry page of the deposit limits process. createUi inflates the layout and groups the
 * title, PIN and resend widgets into a DigitalCodeWrapper; setupUi wires submit and cancel;
 * createBindings links that wrapper to the view model's codeField. Entered code reaches the view
 * model through that binding, while form validity comes back through onIsFormValidChanged to drive
 * the submit button.
 */
package com.meldalor.process.android.depositlimits.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeTitleWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeWrapper
import com.meldalor.core.impl.fon.ui.widget.digitalcode.ResendCodeButton
import com.meldalor.process.android.R
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState
import com.meldalor.process.android.depositlimits.ui.viewmodel.IDepositLimitsWaitForCodeViewModel
import com.meldalor.process.commons.fon.ui.bindings.codeconfirm.frontend.CodeConfirmWrapperBinding
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding

class DepositLimitsWaitForCodeFragment : BaseDepositLimitsPageFragment<IDepositLimitsWaitForCodeViewModel, DepositLimitsViewState.WaitForCodeViewState>() {

    companion object {
        fun instantiate() = DepositLimitsWaitForCodeFragment()
    }

    /**
     * Lateinit fields assigned in createUi; reading any of them before it runs throws.
     */
    private lateinit var digitalCodeWrapper: DigitalCodeWrapper
    private lateinit var cancelBtn: Button
    private lateinit var nextBtn: Button
    override val tagIsUsedForAnalytics get() = true

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val uiView = inflater.inflate(R.layout.f_deposit_limits_wait_for_code, container, false)

        val titleWidget: DigitalCodeTitleWidget = uiView.findViewById(R.id.title)
        val pinWidget: PinWidget = uiView.findViewById(R.id.pin)
        val resendCodeButton: ResendCodeButton = uiView.findViewById(R.id.resend_code_btn)
        cancelBtn = uiView.findViewById(R.id.cancel_btn)
        nextBtn = uiView.findViewById(R.id.submit_btn)

        digitalCodeWrapper = DigitalCodeWrapper(
            titleWidget, pinWidget, resendCodeButton
        )

        return uiView
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        nextBtn.setOnClickListener {
            digitalCodeWrapper.pinWidget.hideKeyboard()
            viewModel.submit()
        }

        cancelBtn.setOnClickListener {
            // Passes cancelProcess as the callback of the dialog built from the base class's
            // cancelProcessDialogConfig.
            showCancelProcessDialog(viewModel::cancelProcess)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Depends on createUi having set digitalCodeWrapper; focus is requested after the base
        // class has started observing state.
        digitalCodeWrapper.requestFocusAndShowKeyboard()
    }

    /**
     * Renders nothing itself: every observed state is passed back to the view model's updateState.
     */
    override fun updateState(state: DepositLimitsViewState.WaitForCodeViewState) {
        viewModel.updateState(state)
    }

    override fun createBindings(): List<IViewBinding> {
        return listOf(
            CodeConfirmWrapperBinding(digitalCodeWrapper, viewModel.codeField)
        )
    }

    /**
     * Mirrors form validity onto the submit button's enabled flag.
     */
    override fun onIsFormValidChanged(isValidForm: Boolean) {
        nextBtn.isEnabled = isValidForm
    }
}
