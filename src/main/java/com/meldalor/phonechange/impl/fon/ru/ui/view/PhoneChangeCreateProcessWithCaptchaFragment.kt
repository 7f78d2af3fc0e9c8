/*
 * Shows a captcha in a WebView during phone change and switches the screen among three states:
 * loader, captcha page and error widget. createUi inflates the layout, binds the views, then
 * builds a CaptchaFrameViewDelegate and loads the first frame. The delegate gets the fragment's
 * loader and error callbacks and the view model's resolved and closed handlers. A refresh event
 * from the view model makes the delegate post an update with a wrong-captcha message. The delegate
 * lives from setupViews until onDestroyView, where it is destroyed and cleared.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.view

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
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.impl.fon.ru.R
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.IPhoneChangeCreateProcessWithCaptchaViewModel
import javax.inject.Inject

class PhoneChangeCreateProcessWithCaptchaFragment :
    BasePhoneChangePageFragment<IPhoneChangeCreateProcessWithCaptchaViewModel, PhoneChangeViewState.CaptchaViewState>() {

    override val tagIsUsedForAnalytics: Boolean = false

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // initViews must run before setupViews, because the delegate constructor reads the
        // lateinit captchaWebView and would throw if it were unbound.
        return inflater.inflate(
            R.layout.f_phone_change_captcha,
            container,
            false
        ).also(::initViews)
            .also { setupViews() }
    }

    /**
     * Hands the state to the view model unchanged.
     */
    override fun updateState(state: PhoneChangeViewState.CaptchaViewState) {
        viewModel.updateState(state)
    }

    override fun handleBackPressed(): Boolean {
        // The delegate gets the first chance to consume the press. The cancel dialog appears only
        // when it returns false or the delegate is already null.
        if (captchaFrameViewDelegate?.handleBackPressed() == true) return true
        showCancelProcessDialog(viewModel::onCancel)
        // Always reports the press as handled, so back never falls through to the default
        // behaviour.
        return true
    }

    override fun onDestroyView() {
        // Destroyed and nulled before super, so later calls through `?.` become no-ops.
        captchaFrameViewDelegate?.destroy()
        captchaFrameViewDelegate = null
        super.onDestroyView()
    }

    override fun requiresToolbarDivider(): Boolean {
        return true
    }

    private fun initViews(inflater: View) {
        captchaContainer = inflater.findViewById(R.id.change_email_container_ll)
        captchaWebView = inflater.findViewById(R.id.captcha_web_view)
        loader = inflater.findViewById(R.id.change_email_loader)
        problemStateWidget = inflater.findViewById(R.id.change_email_ew)
    }

    private fun setupViews() {
        // Arguments in order: web view, meta info, use case, schedulers, then the callbacks show
        // loader, hide loader, resolved, closed and loading error, then a fixed string key.
        captchaFrameViewDelegate = CaptchaFrameViewDelegate(
            captchaWebView,
            appMetaInfo,
            getWebCaptchaUrlDataRxUC,
            schedulersProvider,
            ::showCaptchaLoader,
            ::hideCaptchaLoader,
            viewModel::onCaptchaResolved,
            viewModel::onCaptchaClosed,
            ::showCaptchaLoadingError,
            "PHONE_CHANGE_RU_CAPTCHA",
        ).apply {
            loadInitialCaptchaFrame()
        }

        // Observed with viewLifecycleOwner, so the observer is removed with the view. Each event
        // posts an update with true and the localized wrong-captcha text.
        viewModel.captchaRefreshEvent.observe(viewLifecycleOwner) {
            captchaFrameViewDelegate?.postCaptchaUpdate(true, getString(R.string.error_wrong_captcha))
        }
    }

    private fun showCaptchaLoadingError(error: IErrorData) {
        // Each visibility change is guarded, so a view is only set when its state actually
        // differs.
        if (captchaContainer.isGone.not()) {
            captchaContainer.visibility = View.GONE
        }
        if (loader.isGone.not()) {
            loader.visibility = View.GONE
        }
        problemStateWidget.run {
            setViewObject(
                ProblemStateVO(
                    "ProblemStateVO",
                    error.getUiDescription()
                )
            )
            // The listener is set again on every error; retrying undoes this error state.
            onButtonClickListener {
                retryCaptchaLoading()
            }
            if (isVisible.not()) visibility = View.VISIBLE
        }
    }

    private fun retryCaptchaLoading() {
        if (captchaContainer.isVisible.not()) captchaContainer.visibility = View.VISIBLE
        if (problemStateWidget.isGone.not()) problemStateWidget.visibility = View.GONE
        captchaFrameViewDelegate?.reloadCaptchaFrame()
    }

    private fun showCaptchaLoader() {
        // While loading, the loader is shown and the web view hidden; hideCaptchaLoader does the
        // reverse. Both keep the container visible and the error widget gone.
        if (captchaContainer.isVisible.not()) captchaContainer.visibility = View.VISIBLE
        if (problemStateWidget.isGone.not()) problemStateWidget.visibility = View.GONE
        if (loader.isVisible.not()) loader.visibility = View.VISIBLE
        if (captchaWebView.isGone.not()) captchaWebView.visibility = View.GONE
    }

    private fun hideCaptchaLoader() {
        if (captchaContainer.isVisible.not()) captchaContainer.visibility = View.VISIBLE
        if (problemStateWidget.isGone.not()) problemStateWidget.visibility = View.GONE
        if (loader.isGone.not()) loader.visibility = View.GONE
        if (captchaWebView.isVisible.not()) captchaWebView.visibility = View.VISIBLE
    }

    private lateinit var captchaContainer: View
    /**
     * Nullable because it exists only between setupViews and onDestroyView.
     */
    private var captchaFrameViewDelegate: CaptchaFrameViewDelegate? = null
    private lateinit var loader: StyledLoaderWidget
    private lateinit var problemStateWidget: ProblemStateWidget
    private lateinit var captchaWebView: WebView

    /**
     * Passed straight to the delegate, so it must be injected before createUi runs.
     */
    @Inject
    lateinit var getWebCaptchaUrlDataRxUC: IGetWebCaptchaUrlDataRxUC

    @Inject
    lateinit var schedulersProvider: ISchedulerProvider

    companion object {
        fun instantiate(): PhoneChangeCreateProcessWithCaptchaFragment = PhoneChangeCreateProcessWithCaptchaFragment()
    }
}
