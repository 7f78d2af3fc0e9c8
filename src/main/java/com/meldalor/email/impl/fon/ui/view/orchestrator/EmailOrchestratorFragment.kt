/*
 * Runs the email setup flow as a container fragment that swaps child pages and shows dialogs in
 * response to its view model. createUi inflates a layout holding a page container and a loader.
 * onViewStateRestored then subscribes to the view state, the blocking-progress flag and four event
 * streams: rejection, non-terminal error, terminal error and cancellation. Page states pick a
 * child fragment by the state's tag and show it, while the completed state and error events open
 * dialogs through the router. The last dialog shown is kept so that onDestroyView can dismiss it.
 */
package com.meldalor.email.impl.fon.ui.view.orchestrator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ext.distinctUntilChanged
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.StyledLoader
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.email.api.ui.data.EmailPayload
import com.meldalor.email.impl.fon.R
import com.meldalor.email.impl.fon.ui.data.EmailProcessCancellation
import com.meldalor.email.impl.fon.ui.data.EmailProcessError
import com.meldalor.email.impl.fon.ui.data.EmailProcessRejection
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessFragment
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessWithCaptchaFragment
import com.meldalor.email.impl.fon.ui.view.EmailSendCodeFragment
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class EmailOrchestratorFragment :
    Hilt_EmailOrchestratorFragment<IEmailOrchestratorViewModel>() {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    private val pageContainerId = R.id.f_process_orchestrator_page_container
    private val toolbarDividerId = R.id.toolbar_divider
    /**
     * Holds the most recently shown dialog. Each dialog path replaces it, so only the latest one
     * is dismissed in onDestroyView.
     */
    private var visibleDialog: IDialog? = null

    /**
     * Both views are assigned in createUi; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageContainer: View
    private lateinit var loader: StyledLoader

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun getPageContainerId(): Int = pageContainerId

    override fun getToolbarDividerId(): Int? = toolbarDividerId

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.f_process_orchestrator, container, false)

        pageContainer = view.findViewById(getPageContainerId())
        loader = view.findViewById(R.id.f_process_orchestrator_loader)

        return view
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
     * and registered again when a new view is created.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        observeViewStateUpdates()
        observeBlockingProgressDialogState()

        viewModel.processRejection.observe(viewLifecycleOwner) { processRejection ->
            handleRejection(processRejection)
        }

        viewModel.processNonTerminalError.observe(viewLifecycleOwner) { processNonTerminalError ->
            handleNonTerminalError(processNonTerminalError)
        }

        viewModel.processTerminalError.observe(viewLifecycleOwner) { processTerminalError ->
            handleTerminalError(processTerminalError)
        }

        viewModel.processCancellation.observe(viewLifecycleOwner) { processCancellation ->
            handleCancellation(processCancellation)
        }
    }

    /**
     * The process starts only when no state exists yet or only the init state does. For example,
     * resuming while a SendCodeViewState is present calls nothing, so the flow is not restarted.
     */
    override fun onResume() {
        super.onResume()

        if (viewModel.viewState.value == null || viewModel.viewState.value is EmailViewState.InitViewState) {
            viewModel.continueProcess()
        }
    }

    override fun onDestroyView() {
        // The dialog is dismissed before super so that it does not outlive the fragment's view.
        visibleDialog?.dismiss()

        super.onDestroyView()
    }

    override fun toolbarParams(): ToolbarParams =
        ToolbarParams(viewModel.toolbarTitle)

    /**
     * With this filter, a new state whose tag equals the previous one never reaches updateView.
     * The page is not shown again when only the data inside the state changes.
     */
    private fun observeViewStateUpdates() {
        // States with the same tag show the same page
        viewModel.viewState.distinctUntilChanged { oldState, newState -> oldState.tag == newState.tag }
            .observe(viewLifecycleOwner) { viewState ->
                updateView(viewState)
            }
    }

    private fun updateView(viewState: EmailViewState) {
        // InitViewState and any other state fall to else and change nothing on screen.
        when (viewState) {
            is EmailViewState.CreateProcessViewState -> createProcess(viewState)
            is EmailViewState.SendCodeViewState -> sendCode(viewState)
            is EmailViewState.CompletedState -> handleCompletedState(viewState)
            is EmailViewState.CaptchaViewState -> handleCaptchaState(viewState)
            else -> Unit
        }
    }

    /**
     * This differs from the captcha and send-code pages only in its fragment factory and in
     * passing true as the last showPage argument.
     */
    private fun createProcess(viewState: EmailViewState.CreateProcessViewState) {
        hideLoader()

        // The lambda builds the page fragment, keyed by the same tag that observeViewStateUpdates
        // compares.
        val fragment = getOrCreateFragmentByTag(viewState.tag) { EmailCreateProcessFragment.instantiate() }

        showPage(fragment, viewState.tag, null, true)
    }

    private fun handleCaptchaState(viewState: EmailViewState.CaptchaViewState) {
        hideLoader()

        val fragment = getOrCreateFragmentByTag(viewState.tag) { EmailCreateProcessWithCaptchaFragment.instantiate() }

        showPage(fragment, viewState.tag, null, false)
    }

    private fun sendCode(viewState: EmailViewState) {
        hideLoader()

        val fragment = getOrCreateFragmentByTag(viewState.tag) { EmailSendCodeFragment.instantiate() }

        showPage(fragment, viewState.tag, null, false)
    }

    /**
     * Reveals the page container and removes the loader. The checks skip setting a visibility the
     * view already has.
     */
    private fun hideLoader() {
        if (!pageContainer.isVisible) {
            pageContainer.visibility = View.VISIBLE
        }

        if (!loader.isGone) {
            loader.visibility = View.GONE
        }
    }

    private fun observeBlockingProgressDialogState() {
        // distinctUntilChanged keeps repeated equal values from calling the router twice in a row
        // for the same show or hide.
        viewModel.isShowingBlockingProgressDialog.distinctUntilChanged()
            .observe(viewLifecycleOwner) { isShowing ->
                if (isShowing) {
                    router.showBlockingProgressDialog()
                } else {
                    router.hideBlockingProgressDialog()
                }
            }
    }

    private fun handleRejection(processRejection: EmailProcessRejection) {
        showProcessRejectionDialog(processRejection)
    }

    private fun handleNonTerminalError(processError: EmailProcessError) {
        showProcessErrorDialog(processError, isTerminal = false)
    }

    private fun handleTerminalError(processError: EmailProcessError) {
        showProcessErrorDialog(processError, isTerminal = true)
    }

    /**
     * A cancellation restarts the process directly, with no dialog.
     */
    private fun handleCancellation(cancellation: EmailProcessCancellation) {
        viewModel.startNewProcess()
    }

    private fun showProcessRejectionDialog(processRejection: EmailProcessRejection) {
        // The process is restarted before the dialog appears, so the retry button only has to
        // dismiss it.
        viewModel.startNewProcess()

        val activity = requireActivity()
        val dismissListener: () -> Unit = {}

        // The keyboard is hidden so it is not left open over the dialog.
        activity.hideKeyboard()

        val errorMessage = IStringVO.Plain(processRejection.errorMessage)
        val config = DialogContentConfig.Builder().apply {
            title = IStringVO.Resource(R.string.err)
            doOnClose = { dismissListener() }
            addSimpleDismissButton(IStringVO.Resource(R.string.action_retry))
        }.build()

        // The rejection text from the event is shown as plain text in a content creator that also
        // carries contacts.
        val creator = SimpleErrorWithContactsContentCreator(activity, errorMessage, config)

        router.obtainDialog(creator)
            .also { dialog ->
                dialog.setOnDismissListener(dismissListener)
                dialog.show()

                visibleDialog = dialog
            }
    }

    private fun showProcessErrorDialog(
        processError: EmailProcessError,
        isTerminal: Boolean
    ) {
        pageContainer.hideKeyboard()

        // The creator is nullable: a WrongCaptchaError yields null, and the check before
        // obtainDialog then skips showing anything.
        val creator = when (processError) {
            is EmailProcessError.Simple -> {
                // The description text is taken from the error data using the current context.
                val message = IStringVO.Plain(processError.errorData.getUiDescription(requireContext()))
                val config = DialogContentConfig.Builder().apply {
                    title = IStringVO.Resource(R.string.err)
                    // Only a terminal error restarts the process when the dialog closes. A
                    // non-terminal error leaves the user on the current page.
                    doOnClose = {
                        if (isTerminal) {
                            viewModel.startNewProcess()
                        }
                    }
                    addSimpleDismissButton()
                }.build()

                SimpleMessageContentCreator(
                    message = message,
                    config = config
                )
            }
            is EmailProcessError.WrongCodeError -> {
                // The remaining attempt count is passed as the format argument. For example, 2
                // left becomes the argument filled into the wrong-code string.
                val message =
                    IStringVO.Resource(R.string.error_wrong_code_attempts_left, processError.checkCodeRemainingAttempts)
                val config = DialogContentConfig.Builder().apply {
                    title = IStringVO.Resource(R.string.err)
                    doOnClose = {
                        if (isTerminal) {
                            viewModel.startNewProcess()
                        }
                    }
                    addSimpleDismissButton(IStringVO.Resource(R.string.action_retry))
                }.build()

                SimpleMessageContentCreator(
                    message = message,
                    config = config
                )
            }
            EmailProcessError.WrongCaptchaError -> {
                // A wrong captcha shows no dialog
                null
            }
        }

        if (creator != null) {
            // The dialog is shown and then remembered, so it can be dismissed when the view is
            // destroyed.
            router.obtainDialog(creator)
                .also { dialog ->
                    dialog.show()

                    visibleDialog = dialog
                }
        }
    }

    /**
     * Reached when a CompletedState arrives through the tag-filtered view state. The success
     * dialog shows the state's message.
     */
    private fun handleCompletedState(state: EmailViewState.CompletedState) {
        pageContainer.hideKeyboard()

        val config = DialogContentConfig.Builder().apply {
            title = IStringVO.Resource(R.string.general_success)
            // Closing the success dialog navigates back through the router, which leaves the flow.
            doOnClose = { router.back() }
            addSimpleDismissButton()
        }.build()

        router.obtainDialog(
            SimpleMessageContentCreator(
                message = state.message,
                config = config
            )
        ).also { dialog ->
            dialog.show()

            visibleDialog = dialog
        }
    }

    companion object {
        /**
         * The only factory shown here. It creates the fragment and attaches the caller's
         * EmailPayload through addPayload before the fragment is used.
         */
        fun instantiate(payload: EmailPayload): EmailOrchestratorFragment =
            EmailOrchestratorFragment().also { it.addPayload(payload) }
    }
}
