/*
 * Runs the password-change step where the user enters the new password. createUi inflates the
 * layout, initViews looks up the input, buttons and footer, and setupViews wires the buttons, with
 * submit disabled from the start. The only binding links the password EditText and its
 * TextInputLayout to the view model's newPasswordField, and view model events enable submit
 * through onIsFormValidChanged. instantiate is the way in that attaches the payload the payload
 * property reads.
 */
package com.meldalor.passwordchange.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeEnterNewPasswordPayload
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.impl.fon.R
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IPasswordChangeEnterNewPasswordViewModel
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.text.frontend.TextViewBinding
import com.google.android.material.textfield.TextInputLayout

class PasswordChangeEnterNewPasswordFragment :
    BasePasswordChangePageFragment<IPasswordChangeEnterNewPasswordViewModel, PasswordChangeViewState.EnterNewPasswordState>() {

    private lateinit var newPasswordEt: EditText
    private lateinit var newPasswordIl: TextInputLayout
    private lateinit var submitBtn: Button
    private lateinit var cancelBtn: Button
    private lateinit var footerWidget: FooterWidget
    private lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * Read lazily through the getPayload delegate from whatever instantiate attached with
     * addPayload, so a fragment created directly with the constructor has no payload.
     */
    val payload: PasswordChangeEnterNewPasswordPayload by getPayload()

    override val tagIsUsedForAnalytics: Boolean = true

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.f_password_change_set_password, container, false)
        initViews(view)
        setupViews()
        return view
    }

    private fun initViews(rv: View) = with(rv) {
        newPasswordEt = findViewById(R.id.new_password_et)
        newPasswordIl = findViewById(R.id.new_password_il)
        submitBtn = findViewById(R.id.submit_btn)
        cancelBtn = findViewById(R.id.cancel_btn)
        footerWidget = findViewById(R.id.footer_widget)
        // The footer delegate is built from the view model and the base class's router, scope
        // provider, intent handler and role, plus the view lifecycle owner.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = footerWidget,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler= intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner
        )
    }

    private fun setupViews() {
        // Submit stays disabled until onIsFormValidChanged reports a valid form, so an empty
        // password cannot be submitted before the first validation.
        submitBtn.isEnabled = false
        submitBtn.setOnClickListener { viewModel.submit() }
        cancelBtn.setOnClickListener { showCancelProcessDialog(viewModel::cancelProcess) }
    }

    override fun createBindings(): List<IViewBinding> {
        return listOf(
            // New password
            TextViewBinding(
                view = newPasswordEt,
                field = viewModel.newPasswordField,
                inputLayout = newPasswordIl
            )
        )
    }

    override fun onIsFormValidChanged(isValidForm: Boolean) {
        submitBtn.isEnabled = isValidForm
    }

    override fun updateState(state: PasswordChangeViewState.EnterNewPasswordState) {
        // Unlike the code screen, this step only forwards the state to the view model and changes
        // no views itself.
        viewModel.updateState(state)
    }

    companion object {
        fun instantiate(payload: PasswordChangeEnterNewPasswordPayload) =
            PasswordChangeEnterNewPasswordFragment().addPayload(payload)
    }
}
