/*
 * Runs the deposit-limits process on one screen by switching child pages and dialogs as the view
 * model's state changes. Observers registered in onViewStateRestored pass each new view state to
 * updateView. updateView shows a loader, the create-process page, the wait-for-code page or a
 * completion dialog. Rejection, error and cancellation streams either open dialogs or restart the
 * process. onResume moves the process forward only while there is no state yet or the state is
 * still the initial one. Rejection and completion dialogs are kept so onDestroyView can dismiss
 * them.
 */
package com.meldalor.process.android.depositlimits.ui.view.orchestrator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.android.extension.distinctUntilChanged
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.commons.payload.DepositLimitsPayloadDeprecated
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.StyledLoader
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.process.android.R
import com.meldalor.process.android.depositlimits.ui.dialog.LimitsUpdatedDialogCreator
import com.meldalor.process.android.depositlimits.ui.view.DepositLimitsCreateProcessFragment
import com.meldalor.process.android.depositlimits.ui.view.DepositLimitsWaitForCodeFragment
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsProcessCancellation
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsProcessError
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsProcessRejection
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState.Completed
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState.CreateProcessViewState
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState.InitViewState
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState.WaitForCodeViewState
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel
import com.meldalor.process.depositlimits.DepositLimitsHandle
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
@Deprecated("use feature-responsiblegaming")
class DepositLimitsOrchestratorFragmentDeprecated : Hilt_DepositLimitsOrchestratorFragmentDeprecated<IDepositLimitsOrchestratorViewModel>() {

    companion object {
        /**
         * Stores the payload under the "payload" key, which the lazy payload property reads back,
         * so both places must use the same key.
         */
        fun instantiate(payload: DepositLimitsPayloadDeprecated): DepositLimitsOrchestratorFragmentDeprecated {

            return DepositLimitsOrchestratorFragmentDeprecated().apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
        }
    }

    @Inject
    lateinit var androidInjector : DispatchingAndroidInjector<Any>

    @Inject
    lateinit var dateFormatFactory : IDateFormatFactory

    private lateinit var loader : StyledLoader

    private lateinit var pageContainer : View

    // Payload is read from the fragment arguments on first access
    val payload : DepositLimitsPayloadDeprecated by lazy {
        // The !! throws if the fragment was created without instantiate, or if the key no longer
        // matches the one instantiate writes.
        requireArguments().getParcelable<DepositLimitsPayloadDeprecated>("payload")!!
    }

    /**
     * Holds the latest rejection or completion dialog. Error dialogs from showProcessErrorDialog
     * are not stored here, so onDestroyView does not dismiss them.
     */
    private var visibleDialog : IDialog? = null

    /**
     * The same id is returned to the base class and used in createUi to find the page container,
     * so both refer to one view.
     */
    private val pageContainerId : Int = R.id.f_process_orchestrator_page_container

    override fun getPageContainerId() : Int = pageContainerId

    override fun androidInjector() : AndroidInjector<Any> {
        return androidInjector
    }

    override fun toolbarParams() : ToolbarParams {
        return ToolbarParams(
                title = getString(R.string.section_deposit_limits)
        )
    }

    override fun createUi(
            inflater : LayoutInflater,
            container : ViewGroup?,
            savedInstanceState : Bundle?
    ) : View {
        val root = inflater.inflate(R.layout.f_process_orchestrator, container, false)

        // Both lateinit views must be assigned here, before the observers added in
        // onViewStateRestored call showLoader or the dialog routines; otherwise those calls throw.
        pageContainer = root.findViewById(pageContainerId)
        loader = root.findViewById(R.id.f_process_orchestrator_loader)

        return root
    }

    override fun onViewStateRestored(savedInstanceState : Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Each observer is bound to viewLifecycleOwner, so it is removed with the view and added
        // again when the view is recreated. On re-adding, LiveData delivers the latest value,
        // which redraws the current state.
        observeViewStateUpdates()
        observeBlockingProgressDialogState()

        viewModel.processRejection.observe(viewLifecycleOwner, ::handleRejection)
        viewModel.processNonTerminalError.observe(viewLifecycleOwner, ::handleNonTerminalError)
        viewModel.processTerminalError.observe(viewLifecycleOwner, ::handleTerminalError)
        viewModel.processCancellation.observe(viewLifecycleOwner, ::handleCancellation)
    }

    override fun onResume() {
        super.onResume()

        // Only a missing state or InitViewState advances the process. A resume in any later state,
        // for example while waiting for a code, leaves the view model untouched.
        if (viewModel.viewState.value == null || viewModel.viewState.value is InitViewState) {
            viewModel.continueProcess()
        }
    }

    override fun onDestroyView() {
        // Dismissed before super so the stored dialog does not outlive the view it belongs to.
        visibleDialog?.dismiss()
        super.onDestroyView()
    }


    /**
     * Observers
     */

    private fun observeViewStateUpdates() {
        // States are compared by class only. For example, two WaitForCodeViewState values in a row
        // with different fields cause just one updateView call, so the page is not rebuilt for
        // changes inside the same state type.
        viewModel.viewState
                .distinctUntilChanged { oldState, newState -> oldState::class == newState::class }
                .observe(viewLifecycleOwner) { updateView(it) }
    }

    private fun observeBlockingProgressDialogState() {
        // Repeated true or false values are dropped, so the router gets one show or hide call per
        // actual change.
        viewModel.isShowingBlockingProgressDialog
                .distinctUntilChanged()
                .observe(viewLifecycleOwner) {
                    when (it) {
                        true  -> router.showBlockingProgressDialog()
                        false -> router.hideBlockingProgressDialog()
                    }
                }
    }


    /**
     * Event handlers
     */

    private fun handleRejection(processRejection : DepositLimitsProcessRejection) {
        showProcessRejectionDialog(processRejection)
    }

    private fun handleTerminalError(processError : DepositLimitsProcessError) {
        showProcessErrorDialog(processError, isTerminal = true)
    }

    private fun handleCancellation(cancellation : DepositLimitsProcessCancellation) {
        // The cancellation's contents are not read; any cancellation starts the process over.
        viewModel.startNewProcess()
    }

    private fun handleNonTerminalError(processError : DepositLimitsProcessError) {
        showProcessErrorDialog(processError, isTerminal = false)
    }


    /**
     * View state updating routines
     */

    private fun updateView(viewState : DepositLimitsViewState) {

        when (viewState) {
            is InitViewState -> initProcess()
            is CreateProcessViewState -> createProcess(viewState)
            is WaitForCodeViewState -> waitForCode(viewState)
            is Completed -> showCompleteDialog(viewState.limits)
        }
    }

    private fun initProcess() {
        showLoader(true)
    }

    private fun createProcess(viewState : CreateProcessViewState) {
        showLoader(false)
        // A new create-process page is built on every entry to this state. waitForCode, by
        // contrast, reuses a child already registered under the same tag.
        showPage(DepositLimitsCreateProcessFragment.instantiate(), viewState.tag, null, true)
    }

    private fun waitForCode(viewState : WaitForCodeViewState) {
        showLoader(false)
        showPage(
                getOrCreateFragmentByTag(viewState.tag) { DepositLimitsWaitForCodeFragment.instantiate() },
                viewState.tag,
                null,
                false
        )
    }


    /**
     * UI routines
     */

    private fun showLoader(enable : Boolean) {
        // The loader and the page container are always set to opposite visibility. Each view is
        // written only when its current visibility differs from the target.
        if (enable) {
            if (!pageContainer.isGone) pageContainer.visibility = View.GONE
        } else {
            if (!pageContainer.isVisible) pageContainer.visibility = View.VISIBLE
        }

        with(loader) {
            if (enable) {
                if (!isVisible) visibility = View.VISIBLE
            } else {
                if (!isGone) visibility = View.GONE
            }
        }
    }


    /**
     * Dialog routines
     */

    private fun showProcessErrorDialog(processError : DepositLimitsProcessError, isTerminal : Boolean) {

        // Hide the keyboard before showing the dialog
        pageContainer.hideKeyboard()

        // Simple errors show the error's own UI description as plain text. WrongConfirmationCode
        // shows a formatted message with the remaining attempt count and a retry button.
        val contentCreator = when (processError) {
            is DepositLimitsProcessError.Simple -> {
                SimpleMessageContentCreator(
                        message = IStringVO.Plain(processError.errorData.getUiDescription(requireActivity())),
                        config = DialogContentConfig.Builder().apply {
                            title = IStringVO.Resource(R.string.err)
                            // Only terminal errors restart the process when the dialog closes.
                            // Non-terminal errors leave the process in its current state.
                            doOnClose = { if (isTerminal) viewModel.startNewProcess() }
                            addSimpleDismissButton()
                        }.build()
                )
            }

            is DepositLimitsProcessError.WrongConfirmationCode -> {
                // The remaining attempts value fills the resource's format argument, so a value of
                // 2 appears in the message as 2 attempts left.
                SimpleMessageContentCreator(
                        message = IStringVO.Resource(R.string.error_wrong_code_attempts_left, processError.checkCodeRemainingAttempts),
                        config = DialogContentConfig.Builder().apply {
                            title = IStringVO.Resource(R.string.err)
                            doOnClose = { if (isTerminal) viewModel.startNewProcess() }
                            addSimpleDismissButton(IStringVO.Resource(R.string.action_retry))
                        }.build()
                )
            }
        }

        // The error dialog is shown without being stored in visibleDialog.
        router
                .obtainDialog(contentCreator)
                .apply { show() }
    }

    private fun showProcessRejectionDialog(processRejection : DepositLimitsProcessRejection) {
        val activity = requireActivity()
        // The same lambda is used as both the close action and the dismiss listener, so leaving
        // the dialog by either route asks for a new process.
        val onProceed = { viewModel.startNewProcess() }

        activity.hideKeyboard()

        val dialog = router
                .obtainDialog(SimpleErrorWithContactsContentCreator(
                        context = activity,
                        message = IStringVO.Plain(processRejection.message),
                        config = DialogContentConfig.Builder().apply {
                            title = IStringVO.Resource(R.string.deposit_limits_rejected_title)
                            doOnClose = { onProceed() }
                            addSimpleDismissButton(IStringVO.Resource(R.string.general_close))
                        }.build()
                ))
                .apply { setOnDismissListener(onProceed) }
                .apply { show() }

        // Stored after show() so onDestroyView can dismiss it if the view goes away while it is
        // open.
        visibleDialog = dialog
    }

    /**
     * Limits may be null; the start time passed to the dialog is then null as well.
     */
    private fun showCompleteDialog(limits : DepositLimitsHandle.ProcessState.Limits?) {
        // Hiding the completion dialog navigates back through the router, leaving this screen
        // instead of starting another process.
        val dialog = router.obtainDialog(
                LimitsUpdatedDialogCreator(
                        startTime = limits?.getStartTimeMillis(),
                        dateFormatter = dateFormatFactory,
                        onHide = { router.back() }
                )
        )

        // Cancellation is disabled before show(), so the setting already applies when the dialog
        // appears.
        dialog.setCancelable(false)
        dialog.show()

        // This replaces any earlier stored dialog reference without dismissing that dialog.
        visibleDialog = dialog
    }
}
