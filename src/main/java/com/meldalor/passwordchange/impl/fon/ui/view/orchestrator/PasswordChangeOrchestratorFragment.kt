/*
 * Runs a multi-step password change flow inside one host fragment, showing one child page at a
 * time in a container. The view model's viewState drives updateView, which maps each state type to
 * a page fragment or to the completion dialog. Separate LiveData streams carry rejections,
 * terminal and non-terminal errors, and cancellations, and each is turned into a dialog or a
 * process restart. All observers are registered against viewLifecycleOwner in onViewStateRestored,
 * and onResume starts the process if no state has been produced yet. The last dialog shown is kept
 * in visibleDialog so onDestroyView can dismiss it.
 */
package com.meldalor.passwordchange.impl.fon.ui.view.orchestrator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrerix.core.common.ext.ensureExhaustive
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ext.distinctUntilChanged
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.ConfigurableContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.StyledLoader
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.passwordchange.api.ui.data.PasswordChangePayload
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeCaptchaPayload
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeCreateProcessPayload
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeEnterNewPasswordPayload
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessCancellation
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessError
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessError.Simple
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessError.WrongCaptchaCode
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessError.WrongConfirmationCode
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessRejection
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState.CaptchaViewState
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState.CompleteViewState
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState.CreateProcessViewState
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState.EnterCodeViewState
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState.EnterNewPasswordState
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState.InitViewState
import com.meldalor.passwordchange.impl.fon.R
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessFragment
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessWithCaptchaFragment
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeEnterCodeFragment
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeEnterNewPasswordFragment
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PasswordChangeOrchestratorFragment :
    Hilt_PasswordChangeOrchestratorFragment<IPasswordChangeOrchestratorViewModel>() {
    /**
     * Returned from androidInjector(), so dagger.android injection requests that reach this
     * fragment are served by this injector.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * One id is used for three things: finding the container view in createUi, reporting it
     * through getPageContainerId, and finding the current child page in handleBackPressed.
     */
    private val pageContainerId = R.id.f_process_orchestrator_page_container
    /**
     * Both views are assigned in createUi, so any use before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageContainer: View
    private lateinit var loader: StyledLoader
    /**
     * Holds only the most recently shown dialog; each new dialog overwrites the reference, so
     * onDestroyView dismisses only that one.
     */
    private var visibleDialog: IDialog? = null

    /**
     * Read back from the arguments that instantiate attaches with addPayload.
     */
    val payload: PasswordChangePayload by getPayload()

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun getPageContainerId(): Int {
        return pageContainerId
    }

    override fun toolbarParams(): ToolbarParams? {
        return ToolbarParams(getString(R.string.title_password_reset))
    }

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with attachToRoot false, so the base class decides where the returned root is
        // attached.
        return inflater.inflate(R.layout.f_process_orchestrator, container, false).also {
            pageContainer = it.findViewById(pageContainerId)
            loader = it.findViewById(R.id.f_process_orchestrator_loader)
        }
    }

    /**
     * Observers bound to viewLifecycleOwner are dropped when the view is destroyed, and they are
     * registered again each time the view state is restored.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        observeViewStateUpdates()
        observeBlockingProgressDialogState()

        viewModel.processRejection.observe(viewLifecycleOwner, ::handleRejection)
        viewModel.processNonTerminalError.observe(viewLifecycleOwner, ::handleNonTerminalError)
        viewModel.processTerminalError.observe(viewLifecycleOwner, ::handleTerminalError)
        viewModel.processCancellation.observe(viewLifecycleOwner, ::handleCancellation)
    }

    override fun onResume() {
        super.onResume()
        // Only a missing state or InitViewState starts the process, so later resumes in any other
        // state leave the flow where it is.
        if (viewModel.viewState.value == null || viewModel.viewState.value is InitViewState) {
            viewModel.continueProcess()
        }
    }

    /**
     * Returns true when the press is consumed. A mandatory change always shows the blocking dialog
     * instead of navigating back.
     */
    override fun handleBackPressed(): Boolean {
        if (isMandatoryChange()) {
            showMandatoryPasswordChangeDialog()
            return true
        }

        pageContainer.hideKeyboard()

        // Delegates to the page in the container. The result is false when there is no page or
        // when the page is not a BaseFragment, which lets the caller handle the press.
        return childFragmentManager.findFragmentById(pageContainerId)?.let {
            it as? BaseFragment<*>
        }?.handleBackPressed() ?: false
    }

    private fun observeViewStateUpdates() {
        // For example, two EnterCodeViewState values in a row with different fields produce only
        // one updateView call, so the page is not rebuilt.
        viewModel.viewState
                // only a change of the state type updates the view
                .distinctUntilChanged { previous, current -> previous::class == current::class }
                .observe(viewLifecycleOwner) { updateView(it) }
    }

    private fun observeBlockingProgressDialogState() {
        // Without distinctUntilChanged, repeated true values would call showBlockingProgressDialog
        // again for a dialog that is already showing.
        viewModel.isShowingBlockingProgressDialog
                .distinctUntilChanged()
                .observe(viewLifecycleOwner) {
                    if (it) {
                        router.showBlockingProgressDialog()
                    } else {
                        router.hideBlockingProgressDialog()
                    }
                }
    }

    private fun handleRejection(processRejection: PasswordChangeProcessRejection) {
        showProcessRejectionDialog(processRejection)
    }

    private fun handleTerminalError(processError: PasswordChangeProcessError) {
        showProcessErrorDialog(processError, true)
    }

    private fun handleNonTerminalError(processError: PasswordChangeProcessError) {
        showProcessErrorDialog(processError, false)
    }

    /**
     * A cancellation needs no dialog; the flow goes straight back to a new process.
     */
    private fun handleCancellation(cancellation: PasswordChangeProcessCancellation) {
        viewModel.startNewProcess()
    }

    private fun updateView(viewState: PasswordChangeViewState) {
        // Calling ensureExhaustive on the when makes it an expression, so the compiler requires a
        // branch for every view state type.
        when (viewState) {
            is InitViewState -> initProcess()
            is CreateProcessViewState -> createProcess(viewState)
            is EnterCodeViewState -> enterCode(viewState)
            is EnterNewPasswordState -> enterNewPassword(viewState)
            is CompleteViewState -> showComplete(viewState)
            is CaptchaViewState -> enterCaptcha(viewState)
        }.ensureExhaustive()
    }

    /**
     * No page is added here; the call only makes sure the page container is shown and the loader
     * is hidden.
     */
    private fun initProcess() {
        showLoader(false)
    }

    private fun createProcess(viewState: CreateProcessViewState) {
        showLoader(false)
        // The state's tag is passed both as the lookup key for getOrCreateFragmentByTag and as the
        // tag given to showPage.
        showPage(
                getOrCreateFragmentByTag(viewState.tag) {
                    PasswordChangeCreateProcessFragment.instantiate(PasswordChangeCreateProcessPayload())
                },
                viewState.tag,
                null,
                false
        )
    }

    private fun enterCaptcha(viewState: CaptchaViewState) {
        showLoader(false)
        showPage(
                getOrCreateFragmentByTag(viewState.tag) {
                    PasswordChangeCreateProcessWithCaptchaFragment.instantiate(PasswordChangeCaptchaPayload())
                },
                viewState.tag,
                null,
                false
        )
    }

    private fun enterCode(viewState: EnterCodeViewState) {
        showLoader(false)
        showPage(
                getOrCreateFragmentByTag(viewState.tag) {
                    PasswordChangeEnterCodeFragment.instantiate()
                },
                viewState.tag,
                null,
                false
        )
    }

    private fun enterNewPassword(viewState: EnterNewPasswordState) {
        showLoader(false)
        showPage(
                getOrCreateFragmentByTag(viewState.tag) {
                    PasswordChangeEnterNewPasswordFragment.instantiate(PasswordChangeEnterNewPasswordPayload())
                },
                viewState.tag,
                null,
                false
        )
    }

    /**
     * Closing the success dialog calls router.back(), which leaves the flow instead of showing
     * another page.
     */
    private fun showComplete(viewState: CompleteViewState) {
        showLoader(false)

        val content = DialogContentConfig.build {

            title = IStringVO.Resource(R.string.general_success)

            doOnClose = { router.back() }

            addSimpleDismissButton()
        }.let { SimpleMessageContentCreator(IStringVO.Resource(R.string.password_recovery_success), config = it) }
        router.obtainDialog(content).apply { show(); visibleDialog = this }
    }

    /**
     * Visibility is only written when it differs from the target, so repeated calls with the same
     * flag change nothing.
     */
    private fun showLoader(show: Boolean) {
        if (show) {
            if (!pageContainer.isGone) pageContainer.visibility = View.GONE
            if (!loader.isVisible) loader.visibility = View.VISIBLE
        } else {
            if (!pageContainer.isVisible) pageContainer.visibility = View.VISIBLE
            if (!loader.isGone) loader.visibility = View.GONE
        }
    }

    /**
     * isTerminal only decides what closing the dialog does: true restarts the process through
     * terminateProcess, false leaves the current page in place. The keyboard is hidden first so it
     * does not cover the dialog.
     */
    private fun showProcessErrorDialog(processError: PasswordChangeProcessError, isTerminal: Boolean) {
        pageContainer.hideKeyboard()

        val content: ConfigurableContentCreator<*>? = when (processError) {
            is Simple -> if (processError.isContactNeeded) {
                DialogContentConfig.build {

                    title = IStringVO.Resource(R.string.err)

                    doOnClose = {
                        if (isTerminal) {
                            terminateProcess()
                        }
                    }

                    addSimpleDismissButton()
                }.let { SimpleErrorWithContactsContentCreator(requireContext(), getProcessErrorMessage(processError), config = it) }
            } else {
                DialogContentConfig.build {

                    title = IStringVO.Resource(R.string.err)

                    doOnClose = {
                        if (isTerminal) {
                            terminateProcess()
                        }
                    }

                    addSimpleDismissButton()
                }.let { SimpleMessageContentCreator(getProcessErrorMessage(processError), config = it) }
            }

            is WrongConfirmationCode -> {
                DialogContentConfig.build {

                    title = IStringVO.Resource(R.string.err)

                    doOnClose = {
                        if (isTerminal) {
                            terminateProcess()
                        }
                    }

                    addSimpleDismissButton()
                }.let { SimpleMessageContentCreator(getProcessErrorMessage(processError), config = it) }
            }

            // WrongCaptchaCode has no is, so it is matched as a single object rather than by type.
            WrongCaptchaCode -> {
                // No dialog for a wrong captcha code
                null
            }
        }

        // A null content means no dialog, and visibleDialog keeps its previous value.
        if (content != null) {
            router.obtainDialog(content).apply { show(); visibleDialog = this }
        }
    }

    /**
     * For WrongConfirmationCode with checkCodeRemainingAttempts = 2, the value 2 is passed as the
     * format argument to error_wrong_code_attempts_left. WrongCaptchaCode maps to IStringVO.EMPTY,
     * which showProcessErrorDialog never displays because that branch builds no dialog.
     */
    private fun getProcessErrorMessage(processError: PasswordChangeProcessError): IStringVO {
        return when (processError) {
            is Simple -> IStringVO.Plain(processError.errorData.getUiDescription(requireContext()))
            is WrongConfirmationCode -> IStringVO.Resource(
                    R.string.error_wrong_code_attempts_left,
                    processError.checkCodeRemainingAttempts
            )
            WrongCaptchaCode -> IStringVO.EMPTY
        }
    }

    private fun showProcessRejectionDialog(processRejection: PasswordChangeProcessRejection) {
        // The new process is started before the dialog appears, so the dialog only informs the
        // user. onProceed is set as both the close action and the dismiss listener.
        viewModel.startNewProcess()

        // The activity, not the fragment, is used both to hide the keyboard and as the context for
        // the contacts content.
        val activity = requireActivity()
        val onProceed: () -> Unit = {}
        activity.hideKeyboard()

        val content = DialogContentConfig.build {
            title = IStringVO.Resource(R.string.error_password_change_rejected)

            doOnClose = { onProceed() }

            addSimpleDismissButton(IStringVO.Resource(R.string.action_retry))
        }.let { SimpleErrorWithContactsContentCreator(activity, IStringVO.Plain(processRejection.message), config = it) }

        router.obtainDialog(content)
                .apply {
                    setOnDismissListener(onProceed)
                    show()
                    visibleDialog = this
                }
    }

    /**
     * A terminal error starts a new process from the beginning, just like a rejection or a
     * cancellation.
     */
    private fun terminateProcess() {
        viewModel.startNewProcess()
    }

    /**
     * The bundle is forwarded to the current page, and nothing happens when no page is present.
     */
    override fun handleBackstackMessage(bundle: Bundle) {
        getCurrentFragment()?.onBackstackMessageDispatched(bundle)
    }

    override fun onDestroyView() {
        // Dismissed before super so the dialog does not outlive the view it belongs to.
        visibleDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * The view model's value takes priority; the payload flag applies only while that value is
     * still null.
     */
    private fun isMandatoryChange() =
            viewModel.isMandatoryChange.value ?: payload.isMandatoryChange

    /**
     * The primary button has no extra action, so it only closes the dialog and keeps the user in
     * the flow. The secondary button logs the user out through the view model.
     */
    private fun showMandatoryPasswordChangeDialog() {
        DialogContentConfig.build {

            title = IStringVO.Resource(R.string.password_reset_is_mandatory_title)

            addPrimaryButton(IStringVO.Resource(R.string.action_reset_password))
            addSecondaryButton(IStringVO.Resource(R.string.password_reset_sign_out)) { viewModel.logout() }
        }.let { router.obtainDialog(SimpleMessageContentCreator(IStringVO.Resource(R.string.password_reset_is_mandatory_notif), config = it)) }
                .apply { show(); visibleDialog = this }
    }

    companion object {
        /**
         * The payload is stored in the new fragment's arguments and read lazily through the
         * payload property.
         */
        fun instantiate(payload: PasswordChangePayload): PasswordChangeOrchestratorFragment =
                PasswordChangeOrchestratorFragment().addPayload(payload)
    }
}
