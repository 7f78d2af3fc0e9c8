/*
 * Runs the SMS code entry page of the phone change flow. It inflates the layout and wraps the
 * title and pin widgets in a DigitalCodeWrapper. CodeConfirmWrapperBinding then links that wrapper
 * to viewModel.codeField. Submit hides the keyboard and calls viewModel.submit. Cancel goes
 * through showCancelProcessDialog before viewModel.cancelProcess. The lateinit views are assigned
 * only in createUi, so any override that uses them before createUi would throw.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.solrerix.ui.core.common.ext.hideKeyboard
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeTitleWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeWrapper
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.impl.fon.ru.R
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.IPhoneChangeSendSmsCodeViewModel
import com.meldalor.process.commons.fon.ui.bindings.codeconfirm.frontend.CodeConfirmWrapperBinding
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding

class PhoneChangeSendSmsCodeFragment : BasePhoneChangePageFragment<IPhoneChangeSendSmsCodeViewModel, PhoneChangeViewState.SendSmsCodeViewState>() {

    private lateinit var digitalCodeWrapper: DigitalCodeWrapper
    private lateinit var cancelBtn: Button
    private lateinit var nextBtn: Button

    override val tagIsUsedForAnalytics = true

    /**
     * initViews must come before setupViews, because setupViews attaches listeners to the buttons
     * that initViews assigns.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_phone_change_send_sms_code, container, false).apply {
            initViews(this)
            setupViews()
        }
    }

    private fun initViews(view: View) {
        digitalCodeWrapper = DigitalCodeWrapper(
            view.findViewById<DigitalCodeTitleWidget>(R.id.title),
            view.findViewById<PinWidget>(R.id.pin),
            null
        )
        cancelBtn = view.findViewById(R.id.cancel_btn)
        nextBtn = view.findViewById(R.id.submit_btn)
    }

    private fun setupViews() {
        nextBtn.setOnClickListener {
            // The keyboard is dismissed from the pin widget before the submit request starts.
            hideKeyboard(digitalCodeWrapper.pinWidget)
            viewModel.submit()
        }
        cancelBtn.setOnClickListener {
            showCancelProcessDialog(viewModel::cancelProcess)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focuses the code input and opens the keyboard once the view exists, so the code can be
        // typed straight away.
        digitalCodeWrapper.requestFocusAndShowKeyboard()
    }

    override fun updateState(state: PhoneChangeViewState.SendSmsCodeViewState) {
        // The incoming state is passed to the view model unchanged.
        viewModel.updateState(state)
    }

    override fun createBindings(): List<IViewBinding> {
        // This single binding keeps the entered code and viewModel.codeField in sync.
        return listOf(CodeConfirmWrapperBinding(digitalCodeWrapper, viewModel.codeField))
    }

    override fun onIsFormValidChanged(isValidForm: Boolean) {
        // Submit stays disabled while the form is invalid, so viewModel.submit is reached only
        // with valid input.
        nextBtn.isEnabled = isValidForm
    }

    override fun requiresToolbarDivider() = true

    companion object {
        fun instantiate(): PhoneChangeSendSmsCodeFragment {
            return PhoneChangeSendSmsCodeFragment()
        }
    }

}
