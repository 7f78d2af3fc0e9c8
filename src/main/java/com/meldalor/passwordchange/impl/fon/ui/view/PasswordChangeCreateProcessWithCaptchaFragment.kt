/*
 * Shows a web captcha during a password change and passes its result to the view model. createUi
 * inflates the layout, binds the views, then builds a CaptchaFrameViewDelegate and wires it to
 * this fragment's loader, visibility and error callbacks and to the view model's resolved and
 * closed handlers. The delegate starts loading the first captcha frame right away. The visibility
 * helpers switch between the loader, the web view and a problem-state widget, and a retry asks the
 * delegate to reload. The delegate lives only while the view exists and is destroyed in
 * onDestroyView.
 */
package com.meldalor.passwordchange.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.web.captcha.CaptchaFrameViewDelegate
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.uikit.widgets.loader.StyledLoaderWidget
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeCaptchaPayload
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.impl.fon.R
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IPasswordChangeCreateProcessWithCaptchaViewModel
import javax.inject.Inject

class PasswordChangeCreateProcessWithCaptchaFragment :
    BasePasswordChangePageFragment<
        IPasswordChangeCreateProcessWithCaptchaViewModel,
        PasswordChangeViewState.CaptchaViewState
    >() {

    companion object {
        fun instantiate(payload: PasswordChangeCaptchaPayload): PasswordChangeCreateProcessWithCaptchaFragment {
            return PasswordChangeCreateProcessWithCaptchaFragment().addPayload(payload)
        }
    }

    // Payload is read lazily from the fragment arguments stored under "payload"
    val payload: PasswordChangeCaptchaPayload by lazy {
        // If arguments are null or lack the entry, the first read throws
        // UninitializedPropertyAccessException naming the payload class; because of lazy, the
        // check runs only once.
        arguments?.getParcelable<PasswordChangeCaptchaPayload>("payload")
            ?: throw UninitializedPropertyAccessException(
                PasswordChangeCaptchaPayload::class.java.canonicalName + " missing"
            )
    }

    private lateinit var loader: StyledLoaderWidget
    // Nullable because it is created in setupViews and cleared in onDestroyView; calls made
    // through ?. are skipped once the view is gone.
    private var captchaFrameViewDelegate: CaptchaFrameViewDelegate? = null
    private lateinit var captchaWebView: WebView
    private lateinit var captchaContainer: View
    private lateinit var problemStateWidget: ProblemStateWidget

    @Inject
    lateinit var schedulersProvider: ISchedulerProvider

    @Inject
    lateinit var getWebCaptchaUrlDataRxUC: IGetWebCaptchaUrlDataRxUC

    override val tagIsUsedForAnalytics: Boolean = false

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_password_change_captcha, container, false)
        // initViews must run before setupViews, since the delegate is given captchaWebView and
        // reading an unset lateinit field would throw.
        initViews(view)
        setupViews()
        return view
    }

    private fun initViews(view: View) {
        captchaContainer = view.findViewById(R.id.change_password_container_ll)
        captchaWebView = view.findViewById(R.id.captcha_web_view)
        loader = view.findViewById(R.id.change_password_loader)
        problemStateWidget = view.findViewById(R.id.change_email_ew)
    }

    private fun setupViews() {
        // The function references route delegate events either to this fragment's view switching
        // or to the view model, and also runs loadInitialCaptchaFrame as soon as the delegate is
        // built, so loading starts during view creation.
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
            "PASSWORD_CHANGE_CAPTCHA"
        ).also(CaptchaFrameViewDelegate::loadInitialCaptchaFrame)

        // Tied to viewLifecycleOwner, so the observer stops with the view, the same point at which
        // the delegate is cleared.
        viewModel.captchaRefreshEvent.observe(viewLifecycleOwner) {
            captchaFrameViewDelegate?.postCaptchaUpdate(
                true,
                getString(R.string.error_wrong_captcha)
            )
        }
    }

    private fun showCaptchaLoadingError(error: IErrorData) {
        // Each change is guarded so a view already in the target state is left alone; the
        // container and loader are both hidden so only the problem state shows.
        if (!captchaContainer.isGone) captchaContainer.visibility = View.GONE
        if (!loader.isGone) loader.visibility = View.GONE
        problemStateWidget.setViewObject(ProblemStateVO("ProblemStateVO", error.getUiDescription()))
        // The retry listener is set again on every error.
        problemStateWidget.onButtonClickListener { retryCaptchaLoading() }
        if (!problemStateWidget.isVisible) problemStateWidget.visibility = View.VISIBLE
    }

    private fun retryCaptchaLoading() {
    	// Shows the container and hides the error before reloading; the delegate's loader callback
    	// then decides between loader and web view.
    	if (!captchaContainer.isVisible) captchaContainer.visibility = View.VISIBLE
        if (!problemStateWidget.isGone) problemStateWidget.visibility = View.GONE
        captchaFrameViewDelegate?.reloadCaptchaFrame()
    }

    private fun showCaptchaLoader() {
    	if (!captchaContainer.isVisible) captchaContainer.visibility = View.VISIBLE
        if (!problemStateWidget.isGone) problemStateWidget.visibility = View.GONE
        if (!loader.isVisible) loader.visibility = View.VISIBLE
        // The loader and web view are shown one at a time: while loading, the web view is gone,
        // and hideCaptchaLoader swaps them back.
        if (!captchaWebView.isGone) captchaWebView.visibility = View.GONE
    }

    private fun hideCaptchaLoader() {
    	if (!captchaContainer.isVisible) captchaContainer.visibility = View.VISIBLE
        if (!problemStateWidget.isGone) problemStateWidget.visibility = View.GONE
        if (!loader.isGone) loader.visibility = View.GONE
        if (!captchaWebView.isVisible) captchaWebView.visibility = View.VISIBLE
    }


    override fun updateState(state: PasswordChangeViewState.CaptchaViewState) = viewModel.updateState(state)

    override fun handleBackPressed(): Boolean {
        // The delegate handles back first; the cancel dialog appears only when it returns false or
        // is null. Returning true in both paths means back never reaches default handling.
        if (captchaFrameViewDelegate?.handleBackPressed() == true) {
            return true
        }

        showCancelProcessDialog(viewModel::onCancel)
        return true
    }

    override fun onDestroyView() {
        // Destroying and nulling before super means later events, such as a refresh, find no
        // delegate and do nothing.
        captchaFrameViewDelegate?.destroy()
        captchaFrameViewDelegate = null
        super.onDestroyView()
    }

    override fun requiresToolbarDivider(): Boolean = true

}
