/*
 * Shows the password-recovery step where the user types a new password. createUi inflates the
 * layout. Then initViews looks up the input, submit button and footer and builds the footer
 * delegate, and setupViews attaches the click handler; setupViews must follow initViews because
 * nextBtn is lateinit. createBindings ties the edit text to viewModel.passwordField, and
 * onIsFormValidChanged turns the submit button on or off. Each click sends a click-stream
 * analytics event before asking the view model to submit.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.passwordrecovery.impl.fon.R
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.IPasswordRecoveryNewPassViewModel
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.text.frontend.TextViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale
import javax.inject.Inject

class PasswordRecoveryNewPassFragment :
    BasePasswordRecoveryPageFragment<IPasswordRecoveryNewPassViewModel, PasswordRecoveryViewState.SetPasswordViewState>() {

    @Inject
    lateinit var analyticsController: IAnalyticsController

    companion object {
        /**
         * Builds the screen with no arguments, so nothing is passed in through a Bundle.
         */
        fun instantiate() = PasswordRecoveryNewPassFragment()
    }

    override val tagIsUsedForAnalytics: Boolean
        get() = true

    private lateinit var passwordInputLayout: TextInputLayout
    private lateinit var passwordEditText: TextInputEditText
    private lateinit var nextBtn: Button

    private lateinit var footerWidget: FooterWidget
    private var footerViewDelegate: IFooterViewDelegate? = null

    /**
     * True until the first submit click; that click logs restore_pwd_click and every later one
     * logs restore_repeat_pwd, whether or not the earlier submit succeeded.
     */
    private var isFirstTryToEnterPassword = true

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_password_recovery_new_pass, container, false).apply {
            initViews(this)
            setupViews()
        }

    private fun initViews(view: View) = with(view) {
        passwordInputLayout = findViewById(R.id.password_input_layout)
        passwordEditText = findViewById(R.id.password_edit_text)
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

    private fun setupViews() = with(nextBtn) {
        setOnClickListener {
            // The cast requires the current view state to be a SetPasswordViewState. The recovery
            // type's enum name is lowercased with Locale.ROOT so the value does not change with
            // the device language; for example, a type named SMS is sent as sms.
            analyticsController.sendClickStreamEvent(
                name = if (isFirstTryToEnterPassword) "restore_pwd_click" else "restore_repeat_pwd",
                params = mapOf(
                    "type" to (viewModel.viewState.value as PasswordRecoveryViewState.SetPasswordViewState)
                        .recoveryType.name.lowercase(Locale.ROOT)
                )
            )
            isFirstTryToEnterPassword = false
            viewModel.submit()
        }
    }

    /**
     * Reads passwordEditText, so it can only run after createUi has set the views.
     */
    override fun createBindings(): List<IViewBinding> {
        return listOf(
            TextViewBinding(
                view = passwordEditText,
                field = viewModel.passwordField,
            )
        )
    }

    override fun onIsFormValidChanged(isValidForm: Boolean) {
        nextBtn.isEnabled = isValidForm
    }

    /**
     * Left empty because this screen reacts only through the password binding and the validity
     * callback.
     */
    override fun updateState(state: PasswordRecoveryViewState.SetPasswordViewState) = Unit

}
