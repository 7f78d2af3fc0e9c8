/*
 * Runs the web captcha step of password recovery. The fragment inflates its layout and hands the
 * captcha web view to a CaptchaFrameViewDelegate, which starts loading at once. The delegate calls
 * back into this class to switch between four visual states: loader, loaded web view, error panel
 * with retry, and the container. Solving or closing the captcha is passed straight to the view
 * model, whose streams drive the blocking dialog, navigation events and captcha refreshes. Back
 * presses go to the delegate first, and the delegate is destroyed before the view is torn down.
 */
package com.solrerix.ui.password_recovery.impl.captcha

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.solrerix.ui.password_recovery.impl.R
import com.solrerix.ui.password_recovery.impl.databinding.FPasswordRecoveryCaptchaBinding
import com.solrerix.ui.web.captcha.CaptchaFrameViewDelegate
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class PasswordRecoveryCaptchaFragment :
    Hilt_PasswordRecoveryCaptchaFragment<IPasswordRecoveryCaptchaViewModel>() {

    @Inject
    lateinit var appMetaInfo: IAppMetaInfo

    @Inject
    lateinit var getWebCaptchaUrlDataRxUC: IGetWebCaptchaUrlDataRxUC

    @Inject
    lateinit var schedulersProvider: ISchedulerProvider

    private var captchaFrameViewDelegate: CaptchaFrameViewDelegate? = null

    private var _binding: FPasswordRecoveryCaptchaBinding? = null
    /**
     * Non-null only between onCreateContentView and onDestroyView. Reading it outside that window
     * throws a NullPointerException because of the non-null assertion.
     */
    private val binding get() = _binding!!

    override val viewModelClass: Class<PasswordRecoveryCaptchaViewModel> =
        PasswordRecoveryCaptchaViewModel::class.java

    override fun onStatusBarCreated(statusBar: FrameLayout) {
        super.onStatusBarCreated(statusBar)
        // This screen never shows the status bar area. The check skips the write when the view is
        // already gone.
        if (!statusBar.isGone) statusBar.visibility = View.GONE
    }

    override fun onToolbarCreated(toolbar: Toolbar) {
        super.onToolbarCreated(toolbar)
        toolbar.setTitle(R.string.password_recovery_toolbar_title)
        toolbar.setNavigationOnClickListener {
            // When the delegate reports that it consumed the press, the view model is not told and
            // the router does not go back.
            if (captchaFrameViewDelegate?.handleBackPressed() == true) {
                return@setNavigationOnClickListener
            }
            viewModel.onBackButtonClick()
            router.back()
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding has to be assigned before initialiseCaptchaFrame runs, because the delegate
        // is built from binding.captchaWebView.
        _binding = FPasswordRecoveryCaptchaBinding.inflate(inflater, container, false)

        initialiseCaptchaFrame()
        return binding.root
    }

    private fun initialiseCaptchaFrame() {
        // The three view callbacks switch layout states, the two view model references receive the
        // solved or closed outcome, and the error callback shows the retry panel. The string is
        // passed as it stands. loadInitialCaptchaFrame runs immediately, so loading starts as soon
        // as the content view exists.
        captchaFrameViewDelegate = CaptchaFrameViewDelegate(
            binding.captchaWebView,
            appMetaInfo,
            getWebCaptchaUrlDataRxUC,
            schedulersProvider,
            ::showCaptchaLoader,
            ::hideCaptchaLoader,
            viewModel::onCaptchaResolved,
            viewModel::onCaptchaClosed,
            ::showCaptchaLoadingError,
            "PASSWORD_RECOVERY_CAPTCHA"
        )
            .apply { loadInitialCaptchaFrame() }
    }

    override fun onBindViewModel(viewModel: IPasswordRecoveryCaptchaViewModel) {
        bindTo(viewModel.isShowingBlockingProcessDialog) { isLoading ->
            setLoadingState(isLoading)
        }
        bindTo(viewModel.passwordRecoveryUIEvent) { uiEvent ->
            handlePasswordRecoveryEvent(uiEvent)
        }
        // The event value is ignored. Each emission asks the delegate to update the captcha,
        // passing true along with the validation error label.
        bindTo(viewModel.captchaRefreshEvent) {
            captchaFrameViewDelegate?.postCaptchaUpdate(true, getString(
                R.string.password_recovery_create_process_label_captcha_validation_error))
        }
    }

    private fun showCaptchaLoadingError(errorData: IErrorData) {
        // Error state: the container and loader are hidden and the problem widget shows the
        // error's UI description with a retry button.
        if (!binding.passwordRecoveryContainerLl.isGone) binding.passwordRecoveryContainerLl.visibility = View.GONE
        if (!binding.passwordRecoveryLoader.isGone) binding.passwordRecoveryLoader.visibility = View.GONE
        binding.passwordRecoveryEw.setViewObject(
            ProblemStateVO(
                "ProblemStateVO",
                errorData.getUiDescription(),
                isButtonVisible = true,
                buttonText = IStringVO.Resource(R.string.action_retry)
            )
        )
        // The listener is registered again on every error, and each press reloads through
        // retryCaptchaLoading.
        binding.passwordRecoveryEw.onButtonClickListener { retryCaptchaLoading() }
        if (!binding.passwordRecoveryEw.isVisible) binding.passwordRecoveryEw.visibility = View.VISIBLE
    }

    private fun retryCaptchaLoading() {
        // Restores the container, hides the error panel and asks the delegate to reload the frame.
        if (!binding.passwordRecoveryContainerLl.isVisible) binding.passwordRecoveryContainerLl.visibility = View.VISIBLE
        if (!binding.passwordRecoveryEw.isGone) binding.passwordRecoveryEw.visibility = View.GONE
        captchaFrameViewDelegate?.reloadCaptchaFrame()
    }

    /**
     * Each visibility is written only when it differs from the target state. The loader and the
     * web view are always set to opposite visibility.
     */
    private fun showCaptchaLoader() {
        if (!binding.passwordRecoveryContainerLl.isVisible) binding.passwordRecoveryContainerLl.visibility = View.VISIBLE
        if (!binding.passwordRecoveryEw.isGone) binding.passwordRecoveryEw.visibility = View.GONE
        if (!binding.passwordRecoveryLoader.isVisible) binding.passwordRecoveryLoader.visibility = View.VISIBLE
        if (!binding.captchaWebView.isGone) binding.captchaWebView.visibility = View.GONE
    }

    private fun hideCaptchaLoader() {
        if (!binding.passwordRecoveryContainerLl.isVisible) binding.passwordRecoveryContainerLl.visibility = View.VISIBLE
        if (!binding.passwordRecoveryEw.isGone) binding.passwordRecoveryEw.visibility = View.GONE
        if (!binding.passwordRecoveryLoader.isGone) binding.passwordRecoveryLoader.visibility = View.GONE
        if (!binding.captchaWebView.isVisible) binding.captchaWebView.visibility = View.VISIBLE
    }

    override fun handleBackPressed(): Boolean {
        // Uses the same order as the toolbar handler. Here, though, the fallback is
        // super.handleBackPressed rather than router.back.
        return if (captchaFrameViewDelegate?.handleBackPressed() == true) {
            true
        } else {
            viewModel.onBackButtonClick()
            super.handleBackPressed()
        }
    }

    override fun onDestroyView() {
        // The delegate is destroyed while the binding still refers to the web view. The binding is
        // cleared only after super.onDestroyView.
        captchaFrameViewDelegate?.destroy()
        captchaFrameViewDelegate = null
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * The payload carries the mandatory-change flag together with
         * ScreenKind.PASSWORD_RECOVERY_SEND_CODE.
         */
        fun instantiate(isTriggeredByMandatoryChange: Boolean): PasswordRecoveryCaptchaFragment {
            return PasswordRecoveryCaptchaFragment().addPayload(
                PasswordRecoveryPayloadV2(
                    isTriggeredByMandatoryChange,
                    ScreenKind.PASSWORD_RECOVERY_SEND_CODE
                )
            )
        }
    }
}
