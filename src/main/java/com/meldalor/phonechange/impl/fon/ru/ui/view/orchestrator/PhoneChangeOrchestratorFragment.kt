/*
 * Runs a multi-step phone change flow inside one screen by turning the view model's LiveData into
 * child pages, dialogs and navigation. Each new view state tag is matched to a child fragment,
 * which is reused or created and then shown in the page container while the loader is hidden.
 * Rejections, errors, cancellation and completion arrive on separate streams and become router
 * dialogs or a back navigation. createUi must assign the container and loader before the observers
 * registered in onViewStateRestored can call hideLoader. onResume advances the process only while
 * no page state exists yet.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.view.orchestrator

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
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.phonechange.api.ui.data.PhoneChangePayload
import com.meldalor.phonechange.api.ui.mapper.ICpsDifferentPhoneInfoToDialogMapper
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessCancellation
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessError
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessRejection
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.impl.fon.ru.R
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeCreateProcessFragment
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeCreateProcessWithCaptchaFragment
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeSendSmsCodeFragment
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Fragment that owns the child pages of the flow; the view model supplies the state and the router
 * performs dialogs and navigation.
 */
@AndroidEntryPoint
class PhoneChangeOrchestratorFragment : Hilt_PhoneChangeOrchestratorFragment<IPhoneChangeOrchestratorViewModel>() {

    /**
     * Handed out by androidInjector(), so dagger.android injection requests sent to this fragment
     * go through it.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    /**
     * Used only when the flow completes with a CPS phone that differs from the profile phone, to
     * build that dialog.
     */
    @Inject
    lateinit var cpsMapper: ICpsDifferentPhoneInfoToDialogMapper

    /**
     * Assigned in createUi; hideLoader and the error paths read it, so they must not run before
     * the view is created.
     */
    private lateinit var pageContainer: View
    private lateinit var loader: StyledLoader
    /**
     * Holds the last rejection, error or success dialog so onDestroyView can dismiss it together
     * with the view.
     */
    private var visibleDialog: IDialog? = null

    /**
     * One id serves both getPageContainerId and the lookup in createUi, so the base class and this
     * fragment use the same container.
     */
    private val pageContainerId: Int = R.id.f_process_orchestrator_page_container
    override fun getToolbarDividerId(): Int = R.id.toolbar_divider

    override fun getPageContainerId(): Int = pageContainerId

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the root is returned to the caller rather than added to
        // the container here.
        val root = inflater.inflate(R.layout.f_process_orchestrator, container, false)

        pageContainer = root.findViewById(getPageContainerId())
        loader = root.findViewById(R.id.f_process_orchestrator_loader)

        return root
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed when the view is destroyed
     * and added again for each new view.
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
        // Starts the flow only when nothing has been shown yet. For example, resuming while a
        // SendSmsCodeViewState is current does not call continueProcess again.
        if (viewModel.viewState.value == null || viewModel.viewState.value is PhoneChangeViewState.InitViewState) {
            viewModel.continueProcess()
        }
    }

    override fun onDestroyView() {
        // The dialog is dismissed before super tears the view down, so it does not outlive the
        // view it belongs to.
        visibleDialog?.dismiss()
        super.onDestroyView()
    }

    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(viewModel.toolbarTitle)
    }

    private fun observeViewStateUpdates() {
        // Only a change of tag reaches updateView. If two states in a row share a tag, the second
        // is dropped, so the current page is not set up again.
        viewModel.viewState.distinctUntilChanged { old, new -> old.tag == new.tag }.observe(viewLifecycleOwner) {
            updateView(it)
        }
    }

    private fun updateView(viewState: PhoneChangeViewState) {
        // InitViewState changes nothing, so the loader stays visible until the first page state
        // arrives.
        when (viewState) {
            is PhoneChangeViewState.CreateProcessViewState -> createProcess(viewState)
            is PhoneChangeViewState.CaptchaViewState -> handleCreateProcessWithCaptcha(viewState)
            is PhoneChangeViewState.SendSmsCodeViewState.Default -> sendSmsCode(viewState)
            is PhoneChangeViewState.SendSmsCodeViewState.Cps -> sendSmsCode(viewState)
            is PhoneChangeViewState.CompletedState -> handleCompletedState(viewState)
            is PhoneChangeViewState.InitViewState -> Unit
        }
    }

    private fun createProcess(viewState: PhoneChangeViewState.CreateProcessViewState) {
        hideLoader()

        // The lambda supplies a new page for this tag when getOrCreateFragmentByTag needs one.
        val fragment = getOrCreateFragmentByTag(viewState.tag) {
            PhoneChangeCreateProcessFragment.instantiate()
        }
        // The create-process page is the only one that passes true as the last argument; the
        // captcha and SMS pages pass false.
        showPage(fragment, viewState.tag, null, true)
    }

    private fun handleCreateProcessWithCaptcha(viewState: PhoneChangeViewState.CaptchaViewState) {
        hideLoader()

        val fragment = getOrCreateFragmentByTag(viewState.tag) {
            PhoneChangeCreateProcessWithCaptchaFragment.instantiate()
        }
        showPage(fragment, viewState.tag, null, false)
    }

    /**
     * Both SMS variants come here, and each one keys its page by its own tag.
     */
    private fun sendSmsCode(viewState: PhoneChangeViewState) {
        hideLoader()

        val fragment = getOrCreateFragmentByTag(viewState.tag) {
            PhoneChangeSendSmsCodeFragment.instantiate()
        }
        showPage(fragment, viewState.tag, null, false)
    }

    /**
     * Swaps the loader for the page container. The checks skip setting a visibility the view
     * already has.
     */
    private fun hideLoader() {
        if (pageContainer.isVisible.not()) {
            pageContainer.visibility = View.VISIBLE
        }

        if (loader.isGone.not()) {
            loader.visibility = View.GONE
        }
    }

    private fun observeBlockingProgressDialogState() {
        // Repeated equal values are dropped, so the router gets one show or hide call for each
        // change.
        viewModel.isShowingBlockingProgressDialog
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { isShowing ->
                if (isShowing) {
                    router.showBlockingProgressDialog()
                } else {
                    router.hideBlockingProgressDialog()
                }
            }
    }

    private fun handleRejection(processRejection: PhoneChangeProcessRejection) {
        showProcessRejectionDialog(processRejection)
    }

    private fun handleNonTerminalError(processError: PhoneChangeProcessError) {
        showProcessErrorDialog(processError, isTerminal = false)
    }

    private fun handleTerminalError(processError: PhoneChangeProcessError) {
        showProcessErrorDialog(processError, isTerminal = true)
    }

    /**
     * Cancellation needs no dialog and closes the flow through the router.
     */
    private fun handleCancellation(cancellation: PhoneChangeProcessCancellation) {
        router.back()
    }

    private fun showProcessRejectionDialog(processRejection: PhoneChangeProcessRejection) {
        // The process is reset before the dialog appears, so retry starts a fresh flow however the
        // dialog is closed.
        viewModel.startNewProcess()
        val context = requireActivity()
        hideKeyboard(context)

        // Rejection code 12 is shown with the local wrong-code text. Any other code, such as 5,
        // shows the message carried by the rejection.
        val errorMessage = when (processRejection.rejectionCode) {
            CODE_WRONG_CODE -> IStringVO.Resource(
                R.string.error_wrong_code
            )
            else -> processRejection.errorMessage
        }

        visibleDialog = router.obtainDialog(
            SimpleErrorWithContactsContentCreator(
                context = context,
                message = errorMessage,
                config = DialogContentConfig.Builder().apply {
                    title = IStringVO.Resource(R.string.err)
                    addSimpleDismissButton(IStringVO.Resource(R.string.action_retry))
                }.build()
            )
        ).apply {
            show()
        }
    }

    private fun showProcessErrorDialog(
        processError: PhoneChangeProcessError,
        isTerminal: Boolean
    ) {
        // The keyboard is hidden through the page container's window before any error dialog
        // opens.
        hideKeyboard(pageContainer)

        // The creator is nullable because a wrong captcha shows no dialog.
        val creator: IDialogContentCreator<*>? = when (processError) {
            is PhoneChangeProcessError.Simple -> SimpleMessageContentCreator(
                message = IStringVO.Plain(
                    processError.errorData.getUiDescription(requireContext())
                ),
                config = DialogContentConfig.Builder().apply {
                    title = IStringVO.Resource(R.string.err)
                    // Closing the dialog restarts the process only for terminal errors.
                    // Non-terminal ones leave the current step so the user can try again.
                    doOnClose = {
                        if (isTerminal) {
                            viewModel.startNewProcess()
                        }
                    }
                    addSimpleDismissButton()
                }.build()
            )
            is PhoneChangeProcessError.WrongConfirmationCode -> SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.error_wrong_code),
                config = DialogContentConfig.Builder().apply {
                    title = IStringVO.Resource(R.string.err)
                    doOnClose = {
                        if (isTerminal) {
                            viewModel.startNewProcess()
                        }
                    }
                    addSimpleDismissButton(
                        IStringVO.Resource(R.string.action_retry)
                    )
                }.build()
            )
            // No dialog is shown for a wrong captcha.
            PhoneChangeProcessError.WrongCaptchaCode -> null
        }

        creator?.let {
            visibleDialog = router.obtainDialog(it).apply {
                show()
            }
        }
    }

    private fun handleCompletedState(state: PhoneChangeViewState.CompletedState) {
        hideKeyboard(pageContainer)
        // When the CPS phone differs, the flow is left first. A dialog follows only if the
        // mismatch info is present and the mapper returns a content creator; otherwise only the
        // back navigation happens.
        if (state.isCpsPhoneDifferent) {
            router.back()
            state.cpsDifferentPhoneInfo?.let { info ->
                cpsMapper.map(
                    profilePhone = state.phoneNumber,
                    cpsPhone = state.cpsPhoneNumber,
                    cpsDifferentPhoneInfo = info,
                    secondaryButtonText = IStringVO.Resource(R.string.general_close),
                    onPrimaryButtonClick = { payload ->
                        router.openScreen(payload)
                    }
                )?.let { contentCreator ->
                    router.obtainDialog(contentCreator).show()
                }
            }
        } else {
            // On normal completion, closing the success dialog leaves the flow through
            // router.back.
            visibleDialog = router.obtainDialog(
                SimpleMessageContentCreator(
                    message = state.message,
                    config = DialogContentConfig.Builder().apply {
                        title = IStringVO.Resource(R.string.general_success)
                        doOnClose = {
                            router.back()
                        }
                        addSimpleDismissButton()
                    }.build()
                )
            ).apply {
                show()
            }
        }
    }

    companion object {
        /**
         * Rejection code that gets the local wrong-code message.
         */
        private const val CODE_WRONG_CODE = 12

        /**
         * Creates the fragment with the payload attached through addPayload.
         */
        fun instantiate(payload: PhoneChangePayload): PhoneChangeOrchestratorFragment {
            return PhoneChangeOrchestratorFragment().addPayload(payload)
        }
    }
}
