package com.meldalor.signin.impl.fon.ui.view.captcha

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.gson.JsonObject
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.signin.impl.fon.R
import com.meldalor.signin.impl.fon.ui.common.viewmodel.IBaseAuthViewModel
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC
import com.solrerix.ui.web.captcha.CaptchaFrameViewDelegate
import javax.inject.Inject

/**
 * A sign-in step that shows the web captcha frame: the frame loads when the view is made and is
 * destroyed with it; its result, closing and errors go to the subclass.
 */
internal abstract class BaseAuthCaptchaFragment<VM : IBaseAuthViewModel> : BaseFragment<VM>() {

    @Inject
    lateinit var getWebCaptchaUrlDataRxUC: IGetWebCaptchaUrlDataRxUC

    @Inject
    lateinit var schedulersProvider: ISchedulerProvider

    private var captchaFrameViewDelegate: CaptchaFrameViewDelegate? = null

    private var loader: View? = null

    private var webView: WebView? = null

    abstract fun onCaptchaError(errorData: IErrorData)

    abstract fun onCaptchaResolved(captcha: JsonObject)

    abstract fun onCaptchaClosed()

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_auth_captcha, container, false)
        val webView = view.findViewById<WebView>(R.id.f_auth_captcha_web_view)
        this.webView = webView
        loader = view.findViewById(R.id.f_auth_captcha_loader)
        captchaFrameViewDelegate = CaptchaFrameViewDelegate(
            webView,
            appMetaInfo,
            getWebCaptchaUrlDataRxUC,
            schedulersProvider,
            { setLoading(true) },
            { setLoading(false) },
            { onCaptchaResolved(it) },
            { onCaptchaClosed() },
            { onCaptchaError(it) },
            "SIGN_IN_CAPTCHA"
        ).apply { loadInitialCaptchaFrame() }
        return view
    }

    override fun onDestroyView() {
        captchaFrameViewDelegate?.destroy()
        captchaFrameViewDelegate = null
        loader = null
        webView = null
        super.onDestroyView()
    }

    /** Tells the frame whether to show a new captcha, with the message to show over it. */
    protected fun postCaptchaUpdate(needUpdate: Boolean, errorMessage: String?) {
        captchaFrameViewDelegate?.postCaptchaUpdate(needUpdate, errorMessage)
    }

    protected fun reloadCaptchaFrame() {
        captchaFrameViewDelegate?.reloadCaptchaFrame()
    }

    /** True when the frame used the back press for its own history. */
    protected fun handleCaptchaBackPressed(): Boolean =
        captchaFrameViewDelegate?.handleBackPressed() == true

    private fun setLoading(isLoading: Boolean) {
        loader?.visibility = if (isLoading) View.VISIBLE else View.GONE
        webView?.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
    }
}
