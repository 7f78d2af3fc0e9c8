/*
 * Shows a web captcha inside the email creation flow and switches between three UI states: the
 * captcha frame, a loader, and an error panel. When the view is created, it binds the layout views
 * and then builds a CaptchaFrameViewDelegate around the WebView. The delegate receives this
 * fragment's loader and error callbacks, plus the view model's handlers for a resolved or closed
 * captcha. Refresh events from the view model go back to the delegate. Back presses go to the
 * delegate first and then to a cancel dialog.
 */
package com.meldalor.email.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.web.captcha.CaptchaFrameViewDelegate
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.uikit.widgets.loader.StyledLoaderWidget
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget
import com.meldalor.email.impl.fon.R
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.email.impl.fon.ui.viewmodel.IEmailCreateProcessWithCaptchaViewModel
import javax.inject.Inject

internal class EmailCreateProcessWithCaptchaFragment :
    BaseEmailPageFragment<IEmailCreateProcessWithCaptchaViewModel, EmailViewState.CaptchaViewState>() {
    @Inject
    lateinit var getWebCaptchaUrlDataRxUC: IGetWebCaptchaUrlDataRxUC

    @Inject
    lateinit var schedulersProvider: ISchedulerProvider

    override val tagIsUsedForAnalytics: Boolean = false

    private lateinit var captchaContainer: View

    private lateinit var captchaWebView: WebView

    private lateinit var loader: StyledLoaderWidget

    private lateinit var problemStateWidget: ProblemStateWidget

    /**
     * Nullable so that a refresh event or back press arriving after onDestroyView turns into a
     * no-op through the safe calls.
     */
    private var captchaFrameViewDelegate: CaptchaFrameViewDelegate? = null

    override fun requiresToolbarDivider(): Boolean {
        return true
    }

    override fun createUi(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.f_email_change_captcha, container, false)
        // initViews must run before setupViews, because the delegate is built with captchaWebView
        // and the callbacks read the other lateinit views. Reversing the order would throw
        // UninitializedPropertyAccessException.
        this.initViews(view)
        this.setupViews()
        return view
    }

    private fun initViews(view: View) {
        this.captchaContainer = view.findViewById(R.id.change_email_container_ll)
        this.captchaWebView = view.findViewById(R.id.captcha_web_view)
        this.loader = view.findViewById(R.id.change_email_loader)
        this.problemStateWidget = view.findViewById(R.id.change_email_ew)
    }

    private fun setupViews() {
        val captchaFrameViewDelegate = CaptchaFrameViewDelegate(
            webView = this.captchaWebView,
            appMetaInfo = this.appMetaInfo,
            getWebCaptchaUrlDataRxUC = this.getWebCaptchaUrlDataRxUC,
            schedulersProvider = this.schedulersProvider,
            showLoader = ::showCaptchaLoader,
            hideLoader = ::hideCaptchaLoader,
            onCaptchaResolved = this.viewModel::onCaptchaResolved,
            onCaptchaClosed = this.viewModel::onCaptchaClosed,
            onCaptchaError = ::showCaptchaLoadingError,
            logTag = "EMAIL_CAPTCHA"
        )
        captchaFrameViewDelegate.loadInitialCaptchaFrame()
        this.captchaFrameViewDelegate = captchaFrameViewDelegate
        // Observed with viewLifecycleOwner so the observer is removed together with the view. Each
        // event asks the delegate to post an update, passing true and the localized wrong-captcha
        // message.
        this.viewModel.captchaRefreshEvent.observe(this.viewLifecycleOwner) {
            this.captchaFrameViewDelegate
                ?.postCaptchaUpdate(true, getString(R.string.error_wrong_captcha))
        }
    }

    /**
     * Error path: hides both the captcha container and the loader, then shows the problem widget
     * with the error's UI description. Its button is wired to retry. Each visibility is written
     * only when it differs from the target state.
     */
    private fun showCaptchaLoadingError(errorData: IErrorData) {
        if (!this.captchaContainer.isGone()) {
            this.captchaContainer.visibility = View.GONE
        }
        if (!this.loader.isGone()) {
            this.loader.visibility = View.GONE
        }
        this.problemStateWidget.setViewObject(ProblemStateVO("ProblemStateVO", errorData.getUiDescription()))
        this.problemStateWidget.onButtonClickListener { retryCaptchaLoading() }
        if (!this.problemStateWidget.isVisible()) {
            this.problemStateWidget.visibility = View.VISIBLE
        }
    }

    /**
     * Makes the container visible and hides the error panel before the delegate reloads. The
     * loader and WebView visibility are left untouched here.
     */
    private fun retryCaptchaLoading() {
        if (!this.captchaContainer.isVisible()) {
            this.captchaContainer.visibility = View.VISIBLE
        }
        if (!this.problemStateWidget.isGone()) {
            this.problemStateWidget.visibility = View.GONE
        }
        this.captchaFrameViewDelegate?.reloadCaptchaFrame()
    }

    /**
     * While loading, the container stays visible but the WebView is hidden so that only the loader
     * shows.
     */
    private fun showCaptchaLoader() {
        if (!this.captchaContainer.isVisible()) {
            this.captchaContainer.visibility = View.VISIBLE
        }
        if (!this.problemStateWidget.isGone()) {
            this.problemStateWidget.visibility = View.GONE
        }
        if (!this.loader.isVisible()) {
            this.loader.visibility = View.VISIBLE
        }
        if (!this.captchaWebView.isGone()) {
            this.captchaWebView.visibility = View.GONE
        }
    }

    /**
     * Mirror of showCaptchaLoader: the loader is hidden and the WebView is shown, and the error
     * panel stays gone.
     */
    private fun hideCaptchaLoader() {
        if (!this.captchaContainer.isVisible()) {
            this.captchaContainer.visibility = View.VISIBLE
        }
        if (!this.problemStateWidget.isGone()) {
            this.problemStateWidget.visibility = View.GONE
        }
        if (!this.loader.isGone()) {
            this.loader.visibility = View.GONE
        }
        if (!this.captchaWebView.isVisible()) {
            this.captchaWebView.visibility = View.VISIBLE
        }
    }

    /**
     * Does not touch the views; the new state is handed straight to the view model.
     */
    public override fun updateState(state: EmailViewState.CaptchaViewState) {
        this.viewModel.updateState(state)
    }

    /**
     * Always returns true, so the back press never reaches the default handling. Either the
     * delegate consumes it, or the cancel dialog opens with onCancel as its action.
     */
    override fun handleBackPressed(): Boolean {
        if (this.captchaFrameViewDelegate?.handleBackPressed() == true) {
            return true
        }
        showCancelProcessDialog(this.viewModel::onCancel)
        return true
    }

    /**
     * The delegate is destroyed before super.onDestroyView, while its WebView still exists.
     * Clearing the field afterwards makes the later safe calls skip it.
     */
    override fun onDestroyView() {
        this.captchaFrameViewDelegate?.destroy()
        this.captchaFrameViewDelegate = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments, so any input comes through injection and the view model.
         */
        fun instantiate(): EmailCreateProcessWithCaptchaFragment {
            return EmailCreateProcessWithCaptchaFragment()
        }
    }
}
