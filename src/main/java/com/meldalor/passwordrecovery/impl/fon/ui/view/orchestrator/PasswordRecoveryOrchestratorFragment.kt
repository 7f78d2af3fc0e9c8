/*
 * Hosts the password recovery flow: it watches the view model's viewState and shows the matching
 * child page (create process, send code or new password) inside one container, hiding the loader
 * once the first page appears. Observers are registered in onViewStateRestored against
 * viewLifecycleOwner, and onResume then starts the process only while no state or the init state
 * is present. Rejections, errors and completion each lead to a dialog built through the inherited
 * router, with click-stream events sent to the analytics controller first. The latest dialog is
 * kept in visibleDialog so that onDestroyView can dismiss it.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.view.orchestrator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.commons.ext.distinctUntilChanged
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.StyledLoader
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.passwordrecovery.api.ui.data.PasswordRecoveryPayload
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryProcessCancellation
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryProcessError
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryProcessRejection
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.passwordrecovery.commons.ui.viewmodel.data.PasswordRecoveryStatusState
import com.meldalor.passwordrecovery.impl.fon.R
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoveryCreateProcessFragment
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoveryNewPassFragment
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoverySendCodeFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

/**
 * viewModel and router are inherited from the Hilt-generated base class, which is typed by the
 * orchestrator view model interface; this class declares neither of them.
 */
@AndroidEntryPoint
class PasswordRecoveryOrchestratorFragment :
    Hilt_PasswordRecoveryOrchestratorFragment<IPasswordRecoveryOrchestratorViewModel>() {

    /**
     * Injected here and handed back through androidInjector().
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var analyticsController: IAnalyticsController

    /**
     * Both views are assigned in createUi, so the loader, dialog and keyboard helpers below must
     * only run after the view exists.
     */
    private lateinit var pageContainer: View
    private lateinit var loader: StyledLoader

    /**
     * Holds the most recently shown dialog so that it can be dismissed when the view is destroyed.
     */
    private var visibleDialog: IDialog? = null

    /**
     * Read lazily through getPayload, so it is only available when the fragment was built by
     * instantiate; showCompleteDialog uses it to choose between exit and back.
     */
    val payload: PasswordRecoveryPayload by getPayload()

    /**
     * The same id is used for findViewById in createUi and is returned to the base class as the
     * page container.
     */
    private val pageContainerId: Int = R.id.f_process_orchestrator_page_container

    override fun getPageContainerId(): Int = pageContainerId

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the inflated view is returned and the framework attaches
        // it itself.
        return inflater.inflate(R.layout.f_process_orchestrator, container, false).also { view ->
            pageContainer = view.findViewById(pageContainerId)
            loader = view.findViewById(R.id.f_process_orchestrator_loader)
        }
    }

    /**
     * Registering here, with viewLifecycleOwner, ties every observer to the current view, so the
     * observers are set up again each time the view is recreated.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        observeViewStateUpdates()
        observeBlockingProgressDialogState()

        with(viewModel) {
            processRejection.observe(viewLifecycleOwner, ::handleRejection)
            processNonTerminalError.observe(viewLifecycleOwner, ::handleNonTerminalError)
            processTerminalError.observe(viewLifecycleOwner, ::handleTerminalError)
            processComplete.observe(viewLifecycleOwner, ::handleCompletion)
            processCancellation.observe(viewLifecycleOwner, ::handleCancellation)
        }
    }

    override fun onResume() {
        super.onResume()
        // Any later state means a flow is already under way, so returning to the fragment leaves
        // it alone; only a missing or init state triggers continueProcess.
        if (viewModel.viewState.value == null || viewModel.viewState.value is PasswordRecoveryViewState.InitViewState) {
            viewModel.continueProcess()
        }
    }

    override fun onDestroyView() {
        // Dismissed before super so that the dialog does not outlive the view it was shown over.
        visibleDialog?.dismiss()
        super.onDestroyView()
    }

    override fun toolbarParams(): ToolbarParams = ToolbarParams(
        getString(R.string.section_password_recovery)
    )

    private fun observeViewStateUpdates() {
        // Only the class is compared, so a new SendCodeViewState that follows another
        // SendCodeViewState is dropped even if its fields differ; pages change only when the state
        // subtype changes.
        viewModel.viewState
            .distinctUntilChanged { previous, current -> previous?.javaClass == current?.javaClass }
            .observe(viewLifecycleOwner) { viewState ->
                updateView(viewState)
            }
    }

    private fun updateView(viewState: PasswordRecoveryViewState) {
        // InitViewState shows nothing, so the loader stays visible until a real page state
        // arrives.
        when (viewState) {
            is PasswordRecoveryViewState.CreateProcessViewState -> {
                createProcess(viewState)
            }

            is PasswordRecoveryViewState.SendCodeViewState -> {
                sendCode(viewState)
            }

            is PasswordRecoveryViewState.SetPasswordViewState -> {
                setPassword(viewState)
            }

            is PasswordRecoveryViewState.InitViewState -> Unit
        }
    }

    private fun createProcess(viewState: PasswordRecoveryViewState.CreateProcessViewState) {
        hideLoader()
        // The page is looked up by the state's tag and built by the lambda only when none exists
        // under that tag; only this page passes true as the last argument.
        showPage(
            getOrCreateFragmentByTag(viewState.tag) { createProcessFragment() },
            viewState.tag,
            null,
            true
        )
    }

    private fun sendCode(viewState: PasswordRecoveryViewState.SendCodeViewState) {
        hideLoader()
        showPage(
            getOrCreateFragmentByTag(viewState.tag) { sendCodeFragment() },
            viewState.tag,
            null,
            false
        )
    }

    private fun setPassword(viewState: PasswordRecoveryViewState.SetPasswordViewState) {
        hideLoader()
        showPage(
            getOrCreateFragmentByTag(viewState.tag) { setPasswordFragment() },
            viewState.tag,
            null,
            false
        )
    }

    private fun createProcessFragment() = PasswordRecoveryCreateProcessFragment.instantiate()

    private fun sendCodeFragment() = PasswordRecoverySendCodeFragment.instantiate()

    private fun setPasswordFragment() = PasswordRecoveryNewPassFragment.instantiate()

    /**
     * Shows the page container and removes the loader; the checks skip writes when the visibility
     * is already correct.
     */
    private fun hideLoader() {
        if (!pageContainer.isVisible) pageContainer.visibility = View.VISIBLE
        if (!loader.isGone) loader.visibility = View.GONE
    }

    private fun observeBlockingProgressDialogState() {
        // distinctUntilChanged keeps a repeated true from asking the router to show the blocking
        // dialog twice.
        viewModel.isShowingBlockingProgressDialog
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { isShowingBlockingProgressDialog ->
                if (isShowingBlockingProgressDialog) router.showBlockingProgressDialog()
                else router.hideBlockingProgressDialog()
            }
    }

    private fun handleRejection(processRejection: PasswordRecoveryProcessRejection) {
        showProcessRejectionDialog(processRejection)
    }

    private fun handleNonTerminalError(processError: PasswordRecoveryProcessError) {
        // WrongCaptcha produces no dialog here; every other non-terminal error goes to
        // showProcessErrorDialog as non-terminal.
        when (processError) {
            is PasswordRecoveryProcessError.WrongCaptcha -> {}
            else -> showProcessErrorDialog(processError, false)
        }
    }

    private fun handleTerminalError(processError: PasswordRecoveryProcessError) {
        showProcessErrorDialog(processError, true)
    }

    private fun handleCompletion(complete: PasswordRecoveryStatusState.Complete) {

        // Completion is expected only while the state is SetPasswordViewState; any other state, or
        // null, makes this cast throw.
        with(viewModel.viewState.value as PasswordRecoveryViewState.SetPasswordViewState) {
            val eventName = "restore_success"
            // Locale.ROOT keeps the lowercased type name independent of the device locale.
            val eventParams = mapOf("type" to recoveryType.name.lowercase(Locale.ROOT))
            analyticsController.sendClickStreamEvent(eventName, eventParams)
        }

        showCompleteDialog()
    }

    private fun handleCancellation(cancellation: PasswordRecoveryProcessCancellation) {
        viewModel.startNewProcess()
    }

    private fun showProcessRejectionDialog(processRejection: PasswordRecoveryProcessRejection) {

        // The code-out event is sent only when the rejection arrives on the send-code step.
        val viewState = viewModel.viewState.value
        if (viewState is PasswordRecoveryViewState.SendCodeViewState) {
            val eventName = "restore_code_out"
            val eventParams = mapOf("type" to viewState.recoveryType.name.lowercase(Locale.ROOT))
            analyticsController.sendClickStreamEvent(eventName, eventParams)
        }

        // The process restarts before the dialog appears, so the dialog only informs the user and
        // its buttons trigger nothing further.
        viewModel.startNewProcess()

        val activity = requireActivity()
        // A no-op that serves both as the close callback and as the dismiss listener.
        val onProceed: () -> Unit = {}

        activity.hideKeyboard()

        // The first sentence becomes the title and the rest the message, if there is a rest
        val rejectionMessage = processRejection.message
        val firstSentence = rejectionMessage.substringBefore('.').trim()
        val remainder = rejectionMessage.substringAfter('.').trim()
        // "Code expired. Request a new one." gives the title "Code expired" and the message
        // "Request a new one."; "Blocked" or "Blocked." leaves no rest, so the title falls back to
        // general_error and the message is "Blocked".
        val restOfMessage = if (rejectionMessage.contains('.')) remainder else null

        val title = if (restOfMessage.isNullOrEmpty()) IStringVO.Resource(R.string.general_error) else firstSentence.asVO()
        val message = if (restOfMessage.isNullOrEmpty()) firstSentence.asVO() else restOfMessage.asVO()

        val contentConfig = DialogContentConfig.Builder().apply {
            this.title = title
            doOnClose = { onProceed() }
            addSimpleDismissButton(IStringVO.Resource(R.string.action_retry))
        }.build()

        val dialog =
            router.obtainDialog(
                SimpleErrorWithContactsContentCreator(
                    activity,
                    message,
                    contentConfig
                )
            ).apply {
                setOnDismissListener(onProceed)
                show()
            }

        visibleDialog = dialog
    }

    private fun showProcessErrorDialog(
        processError: PasswordRecoveryProcessError,
        isTerminal: Boolean
    ) {
        // The keyboard is hidden through the page container view rather than the activity.
        pageContainer.hideKeyboard()

        // Only Simple and WrongConfirmationCode build a dialog; every other error yields null and
        // nothing is shown.
        val dialogCreator: IDialogContentCreator<*>? = when (processError) {

            is PasswordRecoveryProcessError.Simple -> {

                val eventName = "restore_invalid_pwd"
                analyticsController.sendClickStreamEvent(eventName)

                SimpleMessageContentCreator(
                    message = IStringVO.Plain(processError.errorData.getUiDescription(requireContext())),
                    config = DialogContentConfig.Builder().apply {
                        title = IStringVO.Resource(R.string.err)
                        // Closing restarts the process only for terminal errors; a non-terminal
                        // error leaves the current step in place.
                        doOnClose = { if (isTerminal) viewModel.startNewProcess() }
                        addSimpleDismissButton()
                    }.build()
                )
            }

            is PasswordRecoveryProcessError.WrongConfirmationCode -> {

                // Assumes a wrong code is reported only on the send-code step; any other state
                // makes this cast throw.
                val viewState = viewModel.viewState.value as PasswordRecoveryViewState.SendCodeViewState

                val eventName = "restore_wrong_code"
                val eventParams =
                    mapOf("type" to viewState.recoveryType.name.lowercase(Locale.ROOT))
                analyticsController.sendClickStreamEvent(eventName, eventParams)

                SimpleMessageContentCreator(
                    message = IStringVO.Resource(
                        R.string.error_wrong_code_attempts_left, processError.checkCodeRemainingAttempts
                    ),
                    config = DialogContentConfig.Builder().apply {
                        title = IStringVO.Resource(R.string.err)
                        doOnClose = { if (isTerminal) viewModel.startNewProcess() }
                        addSimpleDismissButton(IStringVO.Resource(R.string.action_retry))
                    }.build()
                )
            }

            else -> {
                null
            }
        }

        if (dialogCreator != null) {
            // visibleDialog changes only when a dialog is actually shown, so the null branch keeps
            // the previous reference.
            visibleDialog = router.obtainDialog(dialogCreator).apply { show() }
        }
    }

    private fun showCompleteDialog() {
        pageContainer.hideKeyboard()

        visibleDialog = router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.password_recovery_success),
                config = DialogContentConfig.Builder().apply {
                    title = IStringVO.Resource(R.string.general_success)
                    // After a mandatory password change the whole flow is exited; otherwise the
                    // router goes back one step.
                    doOnClose = {
                        if (payload.isTriggeredByMandatoryChange()) router.exit()
                        else router.back()
                    }
                    addSimpleDismissButton()
                }.build()
            )
        ).apply {
            show()
        }
    }

    companion object {

        /**
         * The payload is attached as an argument so that the getPayload delegate can read it,
         * including after the fragment is recreated.
         */
        fun instantiate(payload: PasswordRecoveryPayload): PasswordRecoveryOrchestratorFragment {
            return PasswordRecoveryOrchestratorFragment().addPayload(payload)
        }
    }
}
