/*
 * Hosts the sign-in captcha screen and turns view model events into dialogs. Observers for errors,
 * rejections, assistance messages and captcha updates are registered in onViewStateRestored
 * against the view lifecycle, so they are re-attached each time the view is recreated. Captcha
 * results, closes and back presses are passed to the view model. Each dialog's buttons and cancel
 * action also call back into the view model or the router.
 */
package com.meldalor.signin.impl.fon.ui.view.captcha

import android.os.Bundle
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.signin.impl.fon.R
import com.meldalor.signin.impl.fon.ui.common.vo.AssistanceMessage
import com.meldalor.signin.impl.fon.ui.common.vo.RejectionMessage
import com.meldalor.signin.impl.fon.ui.dialog.AuthInstructionsCreator
import com.google.gson.JsonObject
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class AuthCaptchaFragment :
    Hilt_AuthCaptchaFragment<IAuthCaptchaViewModel>() {

    companion object {
        fun instantiate() = AuthCaptchaFragment()
    }

    /**
     * The concrete view model class is given here, while the generic parameter is only its
     * interface.
     */
    override val viewModelClass: KClass<AuthCaptchaViewModel>
        get() = AuthCaptchaViewModel::class

    override fun toolbarParams() = ToolbarParams(
        title = IStringVO.Resource(R.string.section_sign_in)
    )

    /**
     * Holds the last assistance dialog obtained, so that hideAssistanceMessage can dismiss it. It
     * stays null until one is shown, and also when the router returns no dialog.
     */
    private var instructionsDialog: IDialog? = null

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        with (viewModel) {
            // Binding to viewLifecycleOwner removes these observers when the view is destroyed, so
            // a recreated view does not get duplicate dialogs from old observers.
            error.observe(viewLifecycleOwner) { showErrorDialog(it) }
            rejectionError.observe(viewLifecycleOwner) { showRejectionDialog(it) }
            assistanceMessage.observe(viewLifecycleOwner, ::showAssistanceDialog)
            hideAssistanceMessage.observe(viewLifecycleOwner) { instructionsDialog?.dismiss() }

            captchaUpdateMessage.observe(viewLifecycleOwner) {
                // A null needUpdate counts as false, so no refresh is requested unless the flag is
                // explicitly true.
                postCaptchaUpdate(
                    needUpdate = it.data.needUpdate == true,
                    errorMessage = it.data.errorMessage
                )
            }
        }

        adjustToolbarNavigation(true)
    }

    override fun onCaptchaError(errorData: IErrorData) = showErrorDialog(errorData)

    override fun onCaptchaResolved(captcha: JsonObject) =
        viewModel.onCaptchaResolved(captcha)

    override fun onCaptchaClosed() = viewModel.onCaptchaClosed()

    override fun handleBackPressed(): Boolean {
        // Back is always consumed. If the captcha does not handle it, the view model's onBackClick
        // decides where to go.
        if (handleCaptchaBackPressed()) return true
        // Не вызываем onBackClick если нажатие обработано в капчи.
        viewModel.onBackClick()
        return true
    }

    private fun showAssistanceDialog(assistanceMessage: AssistanceMessage) {
        // obtainDialog may return null. In that case nothing is shown and instructionsDialog
        // becomes null.
        val dialog = router.obtainDialog(AuthInstructionsCreator(assistanceMessage))
        instructionsDialog = dialog
        dialog?.show()
    }

    private fun showRejectionDialog(rejection: RejectionMessage) {
        router.obtainDialog(SimpleMessageContentCreator(rejection.message,
            config = DialogContentConfig.Builder().apply {
                // A rejection without its own title falls back to the generic error title.
                title = rejection.title ?: IStringVO.Resource(R.string.err)
                when (rejection.type) {
                    RejectionMessage.Type.RETRY_AND_CLOSE -> {
                        addPrimaryButton(IStringVO.Resource(R.string.action_retry)) {
                            viewModel.onRetrySignInProcess()
                        }
                        addSecondaryButton(IStringVO.Resource(R.string.general_close)) {
                            viewModel.onCloseClick()
                        }
                        // Dismissing by cancel acts the same as the Retry button.
                        doOnCancel = { viewModel.onRetrySignInProcess() }
                    }
                    RejectionMessage.Type.RETRY_AND_ASSISTANCE -> {
                        addPrimaryButton(IStringVO.Resource(R.string.action_retry)) {
                            viewModel.onRetrySignInProcess()
                        }
                        addSecondaryButton(IStringVO.Resource(R.string.signin_assistance)) {
                            viewModel.onShowAssistanceClick()
                        }
                        doOnCancel = { viewModel.onRetrySignInProcess() }
                    }
                    RejectionMessage.Type.CLOSE_AND_SUPPORT -> {
                        addPrimaryButton(IStringVO.Resource(R.string.general_close)) {
                            viewModel.onCloseClick()
                        }
                        addSecondaryButton(IStringVO.Resource(R.string.action_signin_support)) {
                            // Leaves this screen first, then opens the support screen on its
                            // contacts tab.
                            router.exit()
                            router.openScreen(SupportContainerPayload(SupportContainerPayload.Tab.CONTACTS))
                        }
                        // Cancel matches the Close button here, so dismissing never leads to
                        // support.
                        doOnCancel = { viewModel.onCloseClick() }
                    }
                    // This variant has only a secondary Close button and no primary action.
                    RejectionMessage.Type.CLOSE -> {
                        addSecondaryButton(IStringVO.Resource(R.string.general_close)) {
                            viewModel.onCloseClick()
                        }
                        doOnCancel = { viewModel.onCloseClick() }
                    }
                    else -> {}
                }
            }.build()
        )).show()
    }

    /**
     * The message is built through a callback that receives a context, so the error's description
     * is only resolved when the dialog renders it.
     */
    private fun showErrorDialog(errorData: IErrorData) {
        router.obtainDialog(
            SimpleErrorWithContactsContentCreator(
                context = requireContext(),
                message = IStringVO.Callback { errorData.getUiDescription(it) },
                config = DialogContentConfig.Builder().apply {
                    title = IStringVO.Resource(R.string.err)
                    // Retry reloads the captcha frame directly and does not go through the view
                    // model.
                    addPrimaryButton(IStringVO.Resource(R.string.action_retry)) { reloadCaptchaFrame() }
                    addSecondaryButton(IStringVO.Resource(R.string.general_close)) {
                        // Close and cancel both take the same path as an unhandled back press.
                        viewModel.onBackClick()
                    }
                    doOnCancel = { viewModel.onBackClick() }
                }.build()
            )
        ).show()
    }
}
