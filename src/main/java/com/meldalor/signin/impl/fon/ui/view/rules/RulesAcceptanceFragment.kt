/*
 * Shows the terms a user must accept, either as native widgets built by a delegate or as a web
 * page in a WebView, chosen by the nativeTermsAndConditions feature flag in setupUi. createUi must
 * run first, because it binds the lateinit views that setupUi and the WebView callbacks read.
 * Accept clicks, back presses and sign-out choices go to the view model, while its error and
 * showCancelDialog streams open dialogs through the router. In web mode, onPageFinished hides the
 * progress bar and shows the WebView.
 */
package com.meldalor.signin.impl.fon.ui.view.rules

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ScrollView

import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.core.common.ext.downloadFileByUrl
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.native_content.api.INativeRulesViewDelegate
import com.solrerix.ui.native_content.api.INativeRulesViewDelegateFactory
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.signin.impl.fon.R

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlin.reflect.KClass

import timber.log.Timber

/**
 * The generic parameter is the IRulesAcceptanceViewModel interface, while viewModelClass names the
 * concrete RulesAcceptanceViewModel class.
 */
@AndroidEntryPoint
internal class RulesAcceptanceFragment :
    Hilt_RulesAcceptanceFragment<IRulesAcceptanceViewModel>()
{
    @Inject
    lateinit var nativeRulesFactory: INativeRulesViewDelegateFactory
    @Inject
    lateinit var intentHandler: IIntentHandler
    @Inject
    lateinit var appFeatures: IAppFeatures

    /**
     * Assigned only when the native flag is on, so it stays null in web mode.
     */
    private var nativeRulesViewDelegate: INativeRulesViewDelegate? = null
    private lateinit var progressBar: View
    private lateinit var acceptBtn: Button
    private lateinit var webView: WebView
    private lateinit var nativeRules: ScrollView

    override val viewModelClass: KClass<RulesAcceptanceViewModel>
        get() = RulesAcceptanceViewModel::class

    override fun toolbarParams(): ToolbarParams? =
        ToolbarParams(IStringVO.Resource(R.string.section_terms_and_conditions))

    /**
     * Reading any of the four lateinit view fields before this has run throws.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.f_rules_acceptance, container, false)
        progressBar = v.findViewById(R.id.f_rules_acceptance_progress_bar)
        acceptBtn = v.findViewById(R.id.f_rules_acceptance_accept)
        webView = v.findViewById(R.id.f_rules_acceptance_web_view)
        nativeRules = v.findViewById(R.id.rules_acceptance_container)
        return v
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // The flag is read each time the view is set up, and only one branch runs: either the
        // native delegate or the WebView with its URL observer.
        if (appFeatures.nativeTermsAndConditions.isEnabled) {
            // Visibility is written only when it differs from the target.
            if (!nativeRules.isVisible) nativeRules.visibility = VISIBLE
            nativeRulesViewDelegate = nativeRulesFactory.createNativeRulesViewDelegate(
                viewLifecycleOwner = viewLifecycleOwner,
                vmDelegate = viewModel,
                contentType = NativeRuleType.RULE,
                widgetContainer = nativeRules,
                router = router,
                intentHandler = intentHandler,
                context = requireContext()
            )
        } else {
            if (!nativeRules.isGone) nativeRules.visibility = GONE
            setupWebView()
            // Each URL the view model emits is loaded into the WebView. The observer is tied to
            // viewLifecycleOwner, so it stops with the view.
            viewModel.rulesAcceptanceUrl.observe(viewLifecycleOwner) { rulesAcceptanceUrl ->
                webView.loadUrl(rulesAcceptanceUrl)
            }
        }
        // These listeners are set in both modes.
        acceptBtn.setOnClickListener { viewModel.onAcceptRulesClick() }
        viewModel.error.observe(viewLifecycleOwner, ::showRejectionDialog)
        viewModel.showCancelDialog.observe(viewLifecycleOwner) { showCancelDialog() }
    }

    /**
     * Returning true consumes the back press, and onRulesClosed in the view model decides what
     * follows.
     */
    override fun handleBackPressed(): Boolean {
        viewModel.onRulesClosed()
        return true
    }

    private fun setupWebView() {
        webView.settings.apply {
            // JavaScript and DOM storage are enabled for the rules page. Multiple-window support
            // routes links that ask for a new window to onCreateWindow below.
            domStorageEnabled = true
            javaScriptEnabled = true
            defaultTextEncodingName = "utf-8"
            setSupportMultipleWindows(true)
        }
        webView.setDownloadListener(CustomDownloadListener())
        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // New windows are not created; the requested link is opened in a web screen instead
                val msg = view?.handler?.obtainMessage()
                view?.requestFocusNodeHref(msg)
                // The URL comes from the "url" key that requestFocusNodeHref fills, with the
                // hit-test extra as a fallback. If both are null, nothing opens.
                val href = msg?.data?.getString("url") ?: webView.hitTestResult.extra
                if (href != null) openWebPage(href)
                // Returning false tells the WebView that no window was created.
                return false
            }

            // When the platform supplies no poster, a 1x1 RGB_565 bitmap is returned, so the
            // result is never null.
            override fun getDefaultVideoPoster(): Bitmap? =
                super.getDefaultVideoPoster() ?: Bitmap.createBitmap(
                    1,
                    1,
                    Bitmap.Config.RGB_565
                )
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String) {
                onPageFinished()
            }

            override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
                Timber.e("WEB_RULES_ACCEPTANCE onReceivedHttpAuthRequest host=$host realm=$realm")
                // The credentials from appMetaInfo are sent only when isDebug is true. Otherwise
                // the superclass handling applies.
                if (appMetaInfo.isDebug) {
                    handler?.proceed(appMetaInfo.httpAuthCredentials.username, appMetaInfo.httpAuthCredentials.password)
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                }
            }
        }
    }

    private inner class CustomDownloadListener : DownloadListener {
        override fun onDownloadStart(
            url: String,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        ) {
            // The download's disposable is added to rxScopeProvider.onStopDisposables.
            // requireActivity throws if the fragment is not attached.
            requireActivity().downloadFileByUrl(url, contentDisposition, mimetype).addTo(rxScopeProvider.onStopDisposables)
        }
    }

    private fun onPageFinished() {
        if (!progressBar.isGone) progressBar.visibility = GONE
        if (!webView.isVisible) webView.visibility = VISIBLE
    }

    private fun openWebPage(url: String) {
        // Links caught in onCreateWindow open as a separate external web screen through the
        // router, not inside this WebView.
        router.openScreen(WebPayload.external(url))
    }

    private fun showRejectionDialog(error: IErrorData) {
        // The error text is resolved from the dialog's context when shown, and the retry button is
        // a plain dismiss button.
        router.obtainDialog(SimpleErrorWithContactsContentCreator(
            context = requireContext(),
            message = IStringVO.Callback { context -> error.getMessage(context) },
            config = DialogContentConfig {
                setTitle(IStringVO.Resource(R.string.err))
                addSimpleDismissButton(IStringVO.Resource(R.string.action_retry))
            }
        )).show()
    }

    /**
     * The primary button has no handler here; only the secondary button calls
     * viewModel.onSignOutClick.
     */
    private fun showCancelDialog() {
        router.obtainDialog(SimpleMessageContentCreator(
            message = IStringVO.Resource(R.string.signin_accept_rules_cancel_dialog_message),
            config = DialogContentConfig {
                setTitle(IStringVO.Resource(R.string.signin_accept_rules_cancel_dialog_title))
                addPrimaryButton(IStringVO.Resource(R.string.general_continue))
                addSecondaryButton(IStringVO.Resource(R.string.action_sign_out_from_account)) {
                    viewModel.onSignOutClick()
                }
            }
        )).show()
    }

    companion object {
        /**
         * Takes no arguments, because the fragment gets everything through injection and its view
         * model.
         */
        fun instantiate() = RulesAcceptanceFragment()
    }
}
