/*
 * Screen where the user enters a recovery code sent to them, with resend and cancel actions and a
 * shared footer. onCreateContentView inflates the binding and wires each widget so that user input
 * goes to the view model. onBindViewModel then feeds the view model's flows back into the same
 * widgets. A wrong-code error comes in as a UI event, is shown as a dialog, and its dismissal is
 * reported back. The binding exists only between onCreateContentView and onDestroyView, so every
 * widget access must fall inside that window.
 */
package com.solrerix.ui.password_recovery.impl.sendcode

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.showKeyboard
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.IFooterViewDelegate
import com.solrerix.ui.footer.api.IFooterViewDelegateFactory
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.solrerix.ui.password_recovery.impl.R
import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIEvent
import com.solrerix.ui.password_recovery.impl.databinding.FPasswordRecoverySendCodeV2Binding
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class PasswordRecoverySendCodeFragmentV2 :
    Hilt_PasswordRecoverySendCodeFragmentV2<IPasswordRecoverySendCodeViewModel>() {

    @Inject
    lateinit var footerViewDelegateFactory: IFooterViewDelegateFactory

    @Inject
    lateinit var intentHandler: IIntentHandler

    private var _binding: FPasswordRecoverySendCodeV2Binding? = null
    private var footerViewDelegate: IFooterViewDelegate? = null

    /**
     * The concrete view model class is supplied here, while the generic type parameter is the
     * interface that the screen binds to.
     */
    override val viewModelClass: Class<PasswordRecoverySendCodeViewModel>
        get() = PasswordRecoverySendCodeViewModel::class.java

    /**
     * Throws if read before onCreateContentView sets _binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    override fun onStatusBarCreated(statusBar: FrameLayout) {
        super.onStatusBarCreated(statusBar)
        // This screen shows no status bar area, so it is hidden once the base setup has run.
        if (!statusBar.isGone) {
            statusBar.visibility = View.GONE
        }
    }

    override fun onToolbarCreated(toolbar: Toolbar) {
        super.onToolbarCreated(toolbar)
        toolbar.setTitle(R.string.password_recovery_toolbar_title)
        // The view model hears about the back action before the router leaves the screen;
        // handleBackPressed keeps the same order.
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
        // Every initialise call below reads binding, so they must run after this assignment.
        _binding = FPasswordRecoverySendCodeV2Binding.inflate(inflater, container, false)

        initialisePinWidget()
        initialiseResendCodeWidget()
        initialiseButtons()
        initialiseFooterWidget()

        return binding.root
    }

    private fun initialisePinWidget() {
        binding.codeWidget.apply {
            this.setAnimationEnable(true)

            // ColorStateList matches states in order and an empty array matches anything, so a
            // selected pin gets the 40 shade and every other pin gets the 20 shade.
            val colorStates = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
            val colors = intArrayOf(
                IColorVO.Attribute(R.attr.color_bg_grey_500_40).get(requireContext()),
                IColorVO.Attribute(R.attr.color_bg_grey_500_20).get(requireContext())
            )
            this.setPinColor(ColorStateList(colorStates, colors))

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null text counts as length 0. For example, typing a third digit reports 3,
                    // and clearing the field reports 0.
                    viewModel.updateInsertedCodeLength(text?.length ?: 0)
                }

                override fun afterTextChanged(s: Editable?) = Unit
            })

            // The completion callback passes the full code to onCodeEntered, which is a separate
            // path from the submit button.
            setPinCompleteListener {
                viewModel.onCodeEntered(it)
            }
        }
    }

    private fun initialiseResendCodeWidget() {
        binding.resendCodeB.setOnResendClickListener { viewModel.onResendCodeClick() }
    }

    private fun initialiseButtons() {
        binding.submitB.apply {
            setText(IStringVO.Resource(R.string.password_recovery_send_code_action_submit))
            // Reads the field at click time, so whatever is currently typed is sent. Whether a
            // partial code can reach this point depends on isSubmitButtonEnabled.
            setOnClickListener { viewModel.onSubmitButtonClick(binding.codeWidget.text.toString()) }
        }

        binding.cancelB.apply {
            setText(IStringVO.Resource(R.string.password_recovery_send_code_action_cancel))
            setOnClickListener { viewModel.onCancelButtonClick() }
        }
    }

    private fun initialiseFooterWidget() {
        // Tied to viewLifecycleOwner, with this view model acting as the footer's VM delegate, so
        // the footer follows the view's lifecycle rather than the fragment's.
        footerViewDelegate = footerViewDelegateFactory.createFooterViewDelegate(
            viewLifecycleOwner = viewLifecycleOwner,
            footerVMDelegate = viewModel,
            footerWidget = binding.footerWidget,
            router = router,
            intentHandler = intentHandler,
            context = requireContext(),
            screenRole = ScreenRole.Modal()
        )
    }

    /**
     * Each flow drives exactly one widget or handler. The required length sets the pin count, and
     * the submit state toggles the button's isEnabled flag.
     */
    override fun onBindViewModel(viewModel: IPasswordRecoverySendCodeViewModel) {
        viewModel.headerState bindTo { binding.titleWidget.setViewObject(it) }

        viewModel.requiredCodeLength bindTo { binding.codeWidget.setItemCount(it) }
        viewModel.resendTimerState bindTo { binding.resendCodeB.setViewObject(it) }

        viewModel.isSubmitButtonEnabled() bindTo { binding.submitB.isEnabled = it }

        viewModel.isShowingBlockingProcessDialog bindTo { setLoadingState(it) }

        viewModel.passwordRecoveryUIEvent bindTo { handlePasswordRecoveryEvent(it) }

        viewModel.clearCodeEvent bindTo { this.onClearCodeEvent() }
    }

    /**
     * Only WrongCode is handled here, as a dialog. Every other event falls through to the base
     * handling.
     */
    override fun handlePasswordRecoveryEvent(passwordRecoveryUIEvent: PasswordRecoveryUIEvent) {
        when (passwordRecoveryUIEvent) {
            is PasswordRecoveryUIEvent.ProcessError.WrongCode ->
                showWrongCodeErrorDialog(passwordRecoveryUIEvent.errorMessage)
            else -> super.handlePasswordRecoveryEvent(passwordRecoveryUIEvent)
        }
    }

    private fun showWrongCodeErrorDialog(errorMessage: IStringVO) {
        router.obtainDialog(
            creator = SimpleMessageContentCreator(
                message = errorMessage,
                true,
                config = DialogContentConfig.build {
                    title = IStringVO.Companion.Resource(R.string.password_recovery_dialog_error_title)
                    addSimpleDismissButton(
                        IStringVO.Companion.Resource(R.string.password_recovery_dialog_action_retry)
                    )
                    // Any dismissal of the dialog, including the retry button, is reported to the
                    // view model.
                    doOnDismiss = {
                        viewModel.onWrongCodeErrorDialogDismiss()
                    }
                },
            )
        ).show()
    }

    private fun onClearCodeEvent() {
        with(binding.codeWidget) {
            // Clearing the Editable fires the TextWatcher above, so the view model then receives a
            // length of 0.
            text?.clear()
            showKeyboard(300L)
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is requested again on every resume, so returning to the screen puts focus
        // back on code entry.
        binding.codeWidget.showKeyboard(300L)
    }

    override fun handleBackPressed(): Boolean {
        viewModel.onBackButtonClick()
        return super.handleBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop it holding
        // destroyed views.
        _binding = null
    }

    companion object {

        /**
         * The mandatory-change flag and this screen's kind are carried in the payload attached to
         * the new fragment.
         */
        fun instantiate(isTriggeredByMandatoryChange: Boolean) = PasswordRecoverySendCodeFragmentV2()
            .addPayload(PasswordRecoveryPayloadV2(isTriggeredByMandatoryChange, ScreenKind.PASSWORD_RECOVERY_SEND_CODE))
    }

}
