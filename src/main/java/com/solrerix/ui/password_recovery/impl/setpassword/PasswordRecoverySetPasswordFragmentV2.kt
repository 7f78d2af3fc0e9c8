/*
 * Shows the screen where a user enters a new password during password recovery, and relays that
 * input to a view model. Each edit of the password field goes to the view model. The view model
 * sends back validity, submit-button state, loading state and one-off events, which
 * onBindViewModel applies to the views. onCreateContentView must inflate the binding before its
 * initialisers run. The binding stays readable only until onDestroyView clears it. The footer
 * widget gets its own delegate, tied to the view's lifecycle.
 */
package com.solrerix.ui.password_recovery.impl.setpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.setHint
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.showKeyboard
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.IFooterViewDelegate
import com.solrerix.ui.footer.api.IFooterViewDelegateFactory
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.solrerix.ui.password_recovery.impl.R
import com.solrerix.ui.password_recovery.impl.databinding.FPasswordRecoverySetPasswordV2Binding
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class PasswordRecoverySetPasswordFragmentV2 :
    Hilt_PasswordRecoverySetPasswordFragmentV2<IPasswordRecoverySetPasswordViewModel>() {

    companion object {
        /**
         * Builds the fragment and attaches a PasswordRecoveryPayloadV2 holding the caller's
         * mandatory-change flag and the new-password screen kind. The flag reaches the screen only
         * through this payload, since the constructor takes no arguments.
         */
        fun instantiate(isTriggeredByMandatoryChange: Boolean): PasswordRecoverySetPasswordFragmentV2 =
            PasswordRecoverySetPasswordFragmentV2()
                .addPayload(
                    PasswordRecoveryPayloadV2(
                        isTriggeredByMandatoryChange,
                        ScreenKind.PASSWORD_RECOVERY_NEW_PASSWORD
                    )
                )
    }

    /**
     * Holds the view binding; it is non-null only from onCreateContentView until onDestroyView
     * sets it back to null.
     */
    private var _binding: FPasswordRecoverySetPasswordV2Binding? = null

    @Inject
    lateinit var footerViewDelegateFactory: IFooterViewDelegateFactory

    @Inject
    lateinit var intentHandler: IIntentHandler

    override val viewModelClass: Class<PasswordRecoverySetPasswordViewModel> =
        PasswordRecoverySetPasswordViewModel::class.java

    private var footerViewDelegate: IFooterViewDelegate? = null

    /**
     * The non-null assertion throws if this is read outside that window, so every caller must run
     * while the view exists.
     */
    private val binding: FPasswordRecoverySetPasswordV2Binding get() = _binding!!

    override fun onStatusBarCreated(statusBar: FrameLayout) {
        super.onStatusBarCreated(statusBar)
        // Hides the status bar; the check only skips setting GONE when it is already gone.
        if (!statusBar.isGone) {
            statusBar.visibility = View.GONE
        }
    }

    override fun onToolbarCreated(toolbar: Toolbar) {
        super.onToolbarCreated(toolbar)
        toolbar.setTitle(R.string.password_recovery_toolbar_title)
        // The view model is told about the back click before the router navigates back.
        toolbar.setNavigationOnClickListener {
            viewModel.onBackButtonClick()
            router.back()
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned first because each initialise call below reads it through the
        // binding property.
        _binding = FPasswordRecoverySetPasswordV2Binding.inflate(inflater, container, false)
        initialisePasswordInput()
        initialisePasswordRequirementsView()
        initialiseButtons()
        initialiseFooterWidget()
        return binding.root
    }

    private fun initialisePasswordInput() {
        with(binding) {
            passwordIl.setHint(
                IStringVO.Resource(
                    R.string.password_recovery_set_password_hint_new_password
                )
            )
            passwordEt.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) = Unit

                    // Only afterTextChanged reports edits. A null Editable becomes an empty
                    // string, so the view model always gets a non-null string, once per change.
                    override fun afterTextChanged(s: Editable?) {
                        viewModel.onPasswordInputChanged(s?.toString() ?: "")
                    }
                }
            )
        }
    }

    private fun initialisePasswordRequirementsView() {
        binding.passwordRequirementsTv.setText(R.string.password_recovery_set_password_label_password_requirements)
    }

    private fun initialiseButtons() {
        with(binding) {
            submitB.setText(
                IStringVO.Resource(R.string.password_recovery_set_password_action_submit)
            )
            submitB.setOnClickListener {
                // Submit reads the field's current text at click time rather than a cached copy.
                viewModel.onSubmitButtonClick(passwordEt.text.toString())
            }
            cancelB.setText(
                IStringVO.Resource(R.string.password_recovery_set_password_action_cancel)
            )
            cancelB.setOnClickListener {
                viewModel.onCancelButtonClick()
            }
        }
    }

    private fun initialiseFooterWidget() {
        val context = requireContext()
        // The delegate receives viewLifecycleOwner, so its work is tied to this view rather than
        // to the whole fragment, and it is given the modal screen role.
        footerViewDelegate = footerViewDelegateFactory.createFooterViewDelegate(
            viewLifecycleOwner,
            viewModel,
            binding.footerWidget,
            router,
            intentHandler,
            context,
            ScreenRole.Modal()
        )
    }

    override fun onBindViewModel(viewModel: IPasswordRecoverySetPasswordViewModel) {
        // A false value sets the resolved validation message and enables the error. A true value
        // clears the message and disables the error. For example, false then true shows the error
        // and then removes it.
        this.bindTo(viewModel.isPasswordValid()) { isPasswordValid ->
            if (isPasswordValid.not()) {
                binding.passwordIl.error = IStringVO.Resource(
                    R.string.password_recovery_set_password_label_password_validation_error
                ).get(requireContext())
            } else {
                binding.passwordIl.error = null
            }
            binding.passwordIl.isErrorEnabled = isPasswordValid.not()
        }

        this.bindTo(viewModel.isSubmitButtonEnabled()) { submitButtonViewState ->
            binding.submitB.isEnabled = submitButtonViewState
        }

        // The loading flag is passed straight to setLoadingState on each emission.
        this.bindTo(viewModel.isShowingBlockingProcessDialog) { isLoading ->
            setLoadingState(isLoading)
        }

        this.bindTo(viewModel.passwordRecoveryUIEvent) { event ->
            handlePasswordRecoveryEvent(event)
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard for the password field is requested on every resume, not only on first
        // display.
        binding.passwordEt.showKeyboard(300L)
    }

    override fun handleBackPressed(): Boolean {
        // The view model is told about the back press first, and the base class's result is then
        // returned unchanged.
        viewModel.onBackButtonClick()

        return super.handleBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding drops references to the destroyed views; any later read of binding
        // throws.
        _binding = null
    }
}
