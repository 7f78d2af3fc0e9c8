/*
 * Turns PasswordRecoveryUIEvent values into router dialogs and navigation for the password
 * recovery screens built on it. handlePasswordRecoveryEvent picks a path for each event kind: a
 * completion sheet, a rejection dialog with retry and cancel, a generic error dialog, a
 * cancel-confirmation dialog, or an immediate back on timeout. The dialogs' button and dismiss
 * callbacks report the user's choice back to the view model, while the router does all navigation.
 * The payload from the fragment arguments decides whether a finished process exits the flow or
 * only steps back.
 */
package com.solrerix.ui.password_recovery.impl.common.ui

import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.mvvm.BaseMVVMFragment
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.solrerix.ui.password_recovery.impl.R
import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIEvent
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.navigation.api.IRouter

internal abstract class BasePasswordRecoveryFragment<VM : IBasePasswordRecoveryViewModel> : BaseMVVMFragment<VM>() {

    /**
     * Read through the getPayload delegate. In this class it is read only inside the completion
     * sheet's dismiss handler, where isTriggeredByMandatoryChange chooses between router.exit and
     * router.back.
     */
    protected val payload: PasswordRecoveryPayloadV2 by getPayload<PasswordRecoveryPayloadV2>()

    /**
     * Keeps no state of its own and forwards each call straight to the router. A call with true
     * that is never followed by a call with false leaves the blocking progress dialog on screen.
     */
    protected fun setLoadingState(shouldShowBlockingDialog: Boolean) {
        if (shouldShowBlockingDialog) router.showBlockingProgressDialog()
        else router.hideBlockingProgressDialog()
    }

    /**
     * Open so subclasses can extend the dispatch. The top-level ProcessTimeout event navigates
     * back without a dialog. ProcessRejection.ProcessTimeout is a different type and is handled in
     * handlePasswordRecoveryRejection, where it shows the rejection dialog instead.
     */
    protected open fun handlePasswordRecoveryEvent(passwordRecoveryUIEvent: PasswordRecoveryUIEvent) {
        when (passwordRecoveryUIEvent) {
            is PasswordRecoveryUIEvent.CompleteProcess -> {
                showProcessCompletedBottomSheet()
            }

            is PasswordRecoveryUIEvent.ProcessRejection -> {
                handlePasswordRecoveryRejection(passwordRecoveryUIEvent)
            }

            is PasswordRecoveryUIEvent.ProcessError -> {
                handlePasswordRecoveryError(passwordRecoveryUIEvent)
            }

            is PasswordRecoveryUIEvent.CancelProcess -> {
                handleCancelProcessEvent()
            }

            is PasswordRecoveryUIEvent.ProcessTimeout -> {
                handleProcessTimeout()
            }
        }
    }

    /**
     * The close button is a plain dismiss button with no handler of its own, so closing the sheet
     * runs doOnDismiss.
     */
    private fun showProcessCompletedBottomSheet() {
        router.obtainDialog(
            SimpleMessageContentCreator(
                IStringVO.Resource(R.string.password_recovery_dialog_process_completed_description),
                config = DialogContentConfig.Builder().apply {
                    setTitle(IStringVO.Resource(R.string.password_recovery_dialog_process_completed_title))
                    addSimpleDismissButton(
                        text = IStringVO.Resource(R.string.password_recovery_dialog_process_completed_action_close),
                    )
                    // The view model is told about the dismissal before any navigation happens.
                    // For example, with isTriggeredByMandatoryChange true the router exits; with
                    // false it only goes back one step.
                    doOnDismiss = {
                        viewModel.onProcessCompleteBottomSheetDismiss()
                        if (payload.isTriggeredByMandatoryChange) {
                            router.exit()
                        } else {
                            router.back()
                        }
                    }
                }.build(),
            )
        ).show()
    }

    /**
     * Every branch passes that subtype's own title and errorMessage to the same rejection dialog.
     * Each subtype therefore needs its own branch, because those fields are read on the narrowed
     * type.
     */
    private fun handlePasswordRecoveryRejection(event: PasswordRecoveryUIEvent.ProcessRejection) {
        when (event) {
            is PasswordRecoveryUIEvent.ProcessRejection.InternalError -> {
                showRejectionDialog(event.title, event.errorMessage)
            }

            is PasswordRecoveryUIEvent.ProcessRejection.ProcessTimeout -> {
                showRejectionDialog(event.title, event.errorMessage)
            }

            is PasswordRecoveryUIEvent.ProcessRejection.PreviousProcessNotFinished -> {
                showRejectionDialog(event.title, event.errorMessage)
            }

            is PasswordRecoveryUIEvent.ProcessRejection.ClientNotFound -> {
                showRejectionDialog(event.title, event.errorMessage)
            }

            is PasswordRecoveryUIEvent.ProcessRejection.WrongCodeAttemptsExceeded -> {
                showRejectionDialog(event.title, event.errorMessage)
            }

            is PasswordRecoveryUIEvent.ProcessRejection.RestoreAttemptsExceeded -> {
                showRejectionDialog(event.title, event.errorMessage)
            }
        }
    }

    /**
     * Retry hands control to the view model and keeps the screen open. Cancel navigates back
     * directly without a view model call of its own. doOnDismiss reports the dismissal separately
     * through onProcessRejectedBottomSheetDismiss.
     */
    private fun showRejectionDialog(
        title: IStringVO,
        message: IStringVO,
    ) {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message,
                config = DialogContentConfig.Builder().apply {
                    setTitle(title)
                    addPrimaryButton(
                        text = IStringVO.Resource(R.string.password_recovery_dialog_action_retry),
                        onClick = { viewModel.onBottomSheetRetryButtonClick() },
                    )
                    addSecondaryButton(
                        text = IStringVO.Resource(R.string.password_recovery_dialog_action_cancel),
                        onClick = { router.back() },
                    )
                    doOnDismiss = { viewModel.onProcessRejectedBottomSheetDismiss() }
                }.build(),
            )
        ).show()
    }

    /**
     * WrongCode and InvalidCaptcha show nothing here, so any feedback for them has to come from
     * elsewhere. Every other error gets the same dialog with a fixed title and the event's
     * message.
     */
    private fun handlePasswordRecoveryError(event: PasswordRecoveryUIEvent.ProcessError) {
        when (event) {
            is PasswordRecoveryUIEvent.ProcessError.UnknownError -> {
                showErrorDialog(event.errorMessage)
            }

            is PasswordRecoveryUIEvent.ProcessError.InvalidCommand -> {
                showErrorDialog(event.errorMessage)
            }

            is PasswordRecoveryUIEvent.ProcessError.WrongCode -> {
                // No dialog for this error
            }

            is PasswordRecoveryUIEvent.ProcessError.ResendSmsTimeNotExpired -> {
                showErrorDialog(event.errorMessage)
            }

            is PasswordRecoveryUIEvent.ProcessError.ResendAttemptsExceeded -> {
                showErrorDialog(event.errorMessage)
            }

            is PasswordRecoveryUIEvent.ProcessError.PasswordRequirementsViolated -> {
                showErrorDialog(event.errorMessage)
            }

            is PasswordRecoveryUIEvent.ProcessError.PasswordMatchCurrent -> {
                showErrorDialog(event.errorMessage)
            }

            is PasswordRecoveryUIEvent.ProcessError.InvalidCaptcha -> {
                // No dialog for this error
            }

            is PasswordRecoveryUIEvent.ProcessError.CaptchaRequired -> {
                showErrorDialog(event.errorMessage)
            }
        }
    }

    private fun showErrorDialog(
        message: IStringVO,
    ) {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message,
                true,
                config = DialogContentConfig.Builder().apply {
                    setTitle(IStringVO.Resource(R.string.password_recovery_dialog_error_title))
                    // This button carries the retry label but is a plain dismiss button. Unlike
                    // the retry button in the rejection dialog, it makes no view model call.
                    addSimpleDismissButton(
                        text = IStringVO.Resource(R.string.password_recovery_dialog_action_retry),
                    )
                }.build(),
            )
        ).show()
    }

    /**
     * Asks the user to confirm leaving the flow. No doOnDismiss is set, so closing the dialog
     * without pressing a button tells the view model nothing.
     */
    private fun handleCancelProcessEvent() {
        router.obtainDialog(
            SimpleMessageContentCreator(
                IStringVO.Resource(R.string.password_recovery_dialog_cancel_process_description),
                config = DialogContentConfig.Builder().apply {
                    setTitle(IStringVO.Resource(R.string.password_recovery_dialog_cancel_process_title))
                    // The view model is notified before router.back, so it records the
                    // cancellation before the screen is left.
                    addPrimaryButton(
                        text = IStringVO.Resource(R.string.password_recovery_dialog_cancel_process_action_cancel),
                        onClick = {
                            viewModel.onBottomSheetCancelButtonClick()
                            router.back()
                        },
                    )
                    // Keeps the user on the current screen and lets the view model react to the
                    // request to change the entered data.
                    addSecondaryButton(
                        text = IStringVO.Resource(R.string.password_recovery_dialog_cancel_process_action_change_data),
                        onClick = { viewModel.onBottomSheetChangeDataButtonClick() },
                    )
                }.build()
            )
        ).show()
    }

    /**
     * Shows no dialog. The view model is informed first, then the router navigates back.
     */
    private fun handleProcessTimeout() {
        viewModel.onProcessTimeout()
        router.back()
    }
}
