/*
 * Hosts a captcha page in a WebView with a progress loader shown in its place. createUi inflates
 * the binding, and setupUi builds a CaptchaFrameViewDelegate that receives the injected use case,
 * the schedulers, the loader toggles and the subclass hooks, then starts the first load.
 * Subclasses control the captcha through the protected back, reload and update helpers and get
 * results through the open hooks. onDestroyView drops the delegate and the binding, so those
 * helpers do nothing until the next setupUi.
 */
package com.solrerix.ui.web.captcha

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC
import com.solrerix.ui.web.captcha.databinding.FCaptchaWebBinding
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.google.gson.JsonObject
import javax.inject.Inject

/**
 * Базовый фрагмент для показа web-капчи:
 * переключает loader и WebView.
 */
abstract class BaseCaptchaWebFragment<VM : IViewModel> : BaseFragment<VM>() {

    /**
     * Both must be injected before setupUi reads them, or lateinit access throws.
     */
    @Inject lateinit var getWebCaptchaUrlDataRxUC: IGetWebCaptchaUrlDataRxUC
    @Inject lateinit var schedulersProvider: ISchedulerProvider

    private var _binding: FCaptchaWebBinding? = null
    private var captchaFrameViewDelegate: CaptchaFrameViewDelegate? = null

    /**
     * This throws outside the createUi to onDestroyView span, which is why the loader methods use
     * _binding directly.
     */
    private val binding get() = _binding!!

    final override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FCaptchaWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    final override fun setupUi(view: View, savedInstanceState: Bundle?) {
        captchaFrameViewDelegate = CaptchaFrameViewDelegate(
            webView = binding.captchaWebView,
            appMetaInfo = appMetaInfo,
            getWebCaptchaUrlDataRxUC = getWebCaptchaUrlDataRxUC,
            schedulersProvider = schedulersProvider,
            showLoader = ::showLoader,
            hideLoader = ::hideLoader,
            onCaptchaResolved = ::onCaptchaResolved,
            onCaptchaClosed = ::onCaptchaClosed,
            onCaptchaError = ::onCaptchaError,
            logTag = javaClass.simpleName,
        ).also { delegate ->
            delegate.loadInitialCaptchaFrame()
        }
    }

    protected fun handleCaptchaBackPressed(): Boolean {
        // This returns false when there is no delegate, before setupUi or after onDestroyView, so
        // the caller treats the back press as not handled.
        return captchaFrameViewDelegate?.handleBackPressed() == true
    }

    protected fun reloadCaptchaFrame() {
        captchaFrameViewDelegate?.reloadCaptchaFrame()
    }

    protected fun postCaptchaUpdate(needUpdate: Boolean, errorMessage: String? = null) {
        captchaFrameViewDelegate?.postCaptchaUpdate(needUpdate, errorMessage)
    }

    /**
     * These are no-op defaults, and subclasses override only the outcomes they need.
     */
    protected open fun onCaptchaResolved(captcha: JsonObject) = Unit

    protected open fun onCaptchaClosed() = Unit

    protected open fun onCaptchaError(errorData: IErrorData) = Unit

    override fun onDestroyView() {
        // The delegate is destroyed and released before the binding is cleared, and super runs
        // last.
        captchaFrameViewDelegate?.destroy()
        captchaFrameViewDelegate = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Showing the loader hides the WebView, and hideLoader does the reverse, so exactly one of
     * them is visible.
     */
    private fun showLoader() {
        _binding?.captchaProgressBar?.apply {
            acceptState(appMetaInfo.appVariant)
            visibility = View.VISIBLE
        }
        _binding?.captchaWebView?.visibility = View.GONE
    }

    private fun hideLoader() {
        _binding?.captchaProgressBar?.visibility = View.GONE
        _binding?.captchaWebView?.visibility = View.VISIBLE
    }
}
