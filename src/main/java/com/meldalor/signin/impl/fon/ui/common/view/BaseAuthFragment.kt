/*
 * Base for sign-in screens that shows rejection, assistance and error dialogs through the router
 * and sends button and cancel actions back to the view model. Observers on the view model's
 * rejectionError, assistanceMessage and hideAssistanceMessage drive the dialogs. The most recent
 * assistance dialog is kept in a field so the hide signal can dismiss it. Subclasses use
 * showBlockingProgress and showErrorDialog for their own request states.
 */
package com.meldalor.signin.impl.fon.ui.common.view

import android.os.Bundle
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.signin.impl.fon.R
import com.meldalor.signin.impl.fon.ui.common.viewmodel.IBaseAuthViewModel
import com.meldalor.signin.impl.fon.ui.common.vo.AssistanceMessage
import com.meldalor.signin.impl.fon.ui.common.vo.RejectionMessage
import com.meldalor.signin.impl.fon.ui.dialog.AuthInstructionsCreator

abstract class BaseAuthFragment<VM : IBaseAuthViewModel> : BaseFragment<VM>() {

    /**
     * Holds the most recently shown assistance dialog. It is null until the first assistance
     * message arrives and is overwritten on each new one.
     */
    private var instructionsDialog: IDialog? = null

    /**
     * Observers use viewLifecycleOwner, so they stop with the view and are registered again each
     * time the view is recreated and its state restored.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        viewModel.rejectionError.observe(viewLifecycleOwner) { rejection ->
            showRejectionDialog(rejection)
        }

        viewModel.assistanceMessage.observe(viewLifecycleOwner, ::showAssistanceDialog)
        viewModel.hideAssistanceMessage.observe(viewLifecycleOwner) {
            // Safe call: when no assistance dialog has been shown yet, the hide signal does
            // nothing.
            instructionsDialog?.dismiss()
        }
    }

    private fun showAssistanceDialog(assistanceMessage: AssistanceMessage) {
        instructionsDialog = router.obtainDialog(
            AuthInstructionsCreator(assistanceMessage)
        )
        instructionsDialog?.show()
    }

    /**
     * Each call with true should be matched by a later call with false, or the blocking progress
     * dialog stays on screen.
     */
    protected fun showBlockingProgress(show: Boolean) {
        if (show) {
            router.showBlockingProgressDialog()
        } else {
            router.hideBlockingProgressDialog()
        }
    }

    /**
     * Open so subclasses can change error handling. By default, both the retry button and
     * cancelling the dialog call onRetryAfterError, so dismissing the dialog also retries.
     */
    protected open fun showErrorDialog(errorData: IErrorData) {
        router.obtainDialog(
            SimpleErrorWithContactsContentCreator(
                requireContext(),
                IStringVO.Callback { context -> errorData.getMessage(context) },
                DialogContentConfig {
                    title = IStringVO.Resource(R.string.err)
                    addSimpleDismissButton(
                        text = IStringVO.Resource(R.string.action_retry),
                    ) {
                        viewModel.onRetryAfterError()
                    }
                    setDoOnCancel {
                        viewModel.onRetryAfterError()
                    }
                }
            )
        ).show()
    }

    /**
     * The type chosen by the mapper decides which buttons appear and what cancelling does. Retry
     * types retry the sign-in on cancel, while close types call onCloseClick.
     */
    private fun showRejectionDialog(rejection: RejectionMessage) {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = rejection.message,
                config = DialogContentConfig {
                    // A null title falls back to the generic error string, matching the mapper's
                    // fallback.
                    title = rejection.title ?: IStringVO.Resource(R.string.err)

                    when (rejection.type) {
                        RejectionMessage.Type.RETRY_AND_CLOSE -> {
                            addPrimaryButton(
                                text = IStringVO.Resource(R.string.action_retry),
                            ) {
                                viewModel.onRetrySignInProcess()
                            }
                            addSecondaryButton(
                                text = IStringVO.Resource(R.string.general_close),
                            ) {
                                viewModel.onCloseClick()
                            }
                            setDoOnCancel {
                                viewModel.onRetrySignInProcess()
                            }
                        }

                        RejectionMessage.Type.RETRY_AND_ASSISTANCE -> {
                            addPrimaryButton(
                                text = IStringVO.Resource(R.string.action_retry),
                            ) {
                                viewModel.onRetrySignInProcess()
                            }
                            addSecondaryButton(
                                text = IStringVO.Resource(R.string.signin_assistance),
                            ) {
                                viewModel.onShowAssistanceClick()
                            }
                            setDoOnCancel {
                                viewModel.onRetrySignInProcess()
                            }
                        }

                        RejectionMessage.Type.CLOSE_AND_SUPPORT -> {
                            addPrimaryButton(
                                text = IStringVO.Resource(R.string.general_close),
                            ) {
                                viewModel.onCloseClick()
                            }
                            addSecondaryButton(
                                text = IStringVO.Resource(R.string.action_signin_support),
                            ) {
                                // Exits the current screen first and then opens the support
                                // container on its contacts tab. This action bypasses the view
                                // model.
                                router.exit()
                                router.openScreen(
                                    SupportContainerPayload(SupportContainerPayload.Tab.CONTACTS)
                                )
                            }
                            setDoOnCancel {
                                viewModel.onCloseClick()
                            }
                        }

                        // CLOSE offers only a secondary close button and no primary action, so
                        // closing, by button or by cancel, is the only way out.
                        RejectionMessage.Type.CLOSE -> {
                            addSecondaryButton(
                                text = IStringVO.Resource(R.string.general_close),
                            ) {
                                viewModel.onCloseClick()
                            }
                            setDoOnCancel {
                                viewModel.onCloseClick()
                            }
                        }

                        else -> {}
                    }
                }
            )
        ).show()
    }
}
