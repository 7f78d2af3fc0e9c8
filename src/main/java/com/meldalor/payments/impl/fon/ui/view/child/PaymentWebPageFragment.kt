/*
 * Shows a payment page in a WebView and turns the page's redirects into routing events for the
 * view model. The view model's url LiveData drives loading: each new URL hides the WebView behind
 * a progress bar until the web client reports a finished page. Every navigation request passes
 * through CustomWebViewClient into shouldOverrideUrlLoading. That method matches http(s) redirects
 * on known hosts with /deposit or /withdraw, sends other non-app schemes to external activities,
 * and maps app-scheme authorities to analytics events plus notifications or dialogs. Script popups
 * become child WebViews that share the same client, downloads go to the activity's download
 * helper, and the back key walks the WebView history first.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.containsAny
import com.solrerix.ui.core.common.ext.argOrThrow
import com.solrerix.ui.core.common.ext.downloadFileByUrl
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.fragment.base.BaseFragment
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.payments.api.ui.data.PaymentWebPagePayload
import com.meldalor.payments.commons.ui.routing.PaymentDialogDismissActionType
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import com.meldalor.payments.commons.ui.state.PaymentNotification
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.dialog.PaymentDialogHelper
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IPaymentWebPageViewModel
import com.meldalor.payments.impl.fon.ui.viewmodel.child.toAnalyticEventDepositFrom
import io.reactivex.rxkotlin.addTo
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

class PaymentWebPageFragment : BaseFragment<IPaymentWebPageViewModel>() {
    /**
     * Read from the arguments bundle that instantiate fills under KEY_PAYLOAD. Its
     * depositFromScreen supplies the analytics "from" value, and DepositFrom.unknown is used when
     * it is null.
     */
    val payload: PaymentWebPagePayload by argOrThrow(KEY_PAYLOAD)

    /**
     * Its onClearDisposables collects the download subscriptions started by
     * CustomDownloadListener, so they end with that scope.
     */
    @Inject
    @Named("fragment_scopes_provider")
    lateinit var rxScopeProvider: IScopesProvider

    @Inject
    lateinit var analyticsController: IAnalyticsController

    /**
     * siteBaseUrl supplies the host that shouldOverrideUrlLoading treats as the app's own site.
     */
    @Inject
    lateinit var appFeatures: IAppFeatures

    private val logTag = "WEB_PAYMENT"

    /**
     * Both views are assigned in createUi. A callback that reaches them earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView
    private lateinit var progressBar: View

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_payment_web_page, container, false).apply {
            webView = findViewById(R.id.web_view)
            progressBar = findViewById(R.id.progress_bar)

            with(webView) {
                // Settings are applied before any URL loads. Popup WebViews get the same settings
                // through applySettings in onCreateWindow.
                settings.applySettings()
                setDownloadListener(CustomDownloadListener())
                setOnKeyListener(CustomKeyListener())
                // The chrome client also receives this same client instance, so pages in popup
                // windows go through the same redirect handling and page-finished callback.
                val customWebViewClient = CustomWebViewClient(
                    ::onPageFinished,
                    ::shouldOverrideUrlLoading
                )
                webViewClient = customWebViewClient
                webChromeClient = CustomWebChromeClient(this, customWebViewClient)
                // setAcceptThirdPartyCookies exists only from API 21, so older devices keep the
                // platform default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                    Timber.d("$logTag: Third Party Cookies Accepted = ${CookieManager.getInstance().acceptThirdPartyCookies(this)}")
                }
            }
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops URL updates once the view is destroyed, before
        // webView could be used without a view.
        viewModel.url.observe(viewLifecycleOwner, ::updateUrl)
    }

    /**
     * Values that are not Some are ignored, so the current page stays. A Some value swaps to the
     * progress bar, and onPageFinished swaps back.
     */
    private fun updateUrl(url: Optional<String>) {
        if (url is Some) {
            if (!progressBar.isVisible) {
                progressBar.isVisible = true
            }

            if (!webView.isGone) {
                webView.isGone = true
            }

            webView.loadUrl(url.value)
        }
    }

    /**
     * The url argument is unused. Popups share the client, so a page finishing in a popup also
     * reveals the main WebView.
     */
    private fun onPageFinished(url: String?) {
        if (!progressBar.isGone) {
            progressBar.isGone = true
        }

        if (!webView.isVisible) {
            webView.isVisible = true
        }
    }

    @Suppress("NestedBlockDepth")
    private fun shouldOverrideUrlLoading(uri: Uri?): Boolean {
        Timber.d("$logTag: onShouldOverrideUrlLoading = $uri")
        if (uri == null) {
            return false
        }
        when {
            // Deposit section | Payment
            uri.scheme in listOf("http", "https") -> {
                // A base URL without a host gives null here. The fallback keeps a non-null value
                // in the host list, so it only repeats the app scheme name.
                val currentHostId = Uri.parse(appFeatures.siteBaseUrl).host ?: OLD_PAYMENT_REDIRECT_SCHEME
                // Matching is by substring over the host alone, so a listed value in the path or
                // query does not match.
                if (uri.host?.lowercase(Locale.ROOT).orEmpty().containsAny(
                        OLD_PAYMENT_REDIRECT_SCHEME,
                        "bettery",
                        "sndbx",
                        "uz.bet",
                        "onelink.me",
                        currentHostId
                    )
                ) {
                    // The path checks run over the whole URI string, so "/deposit" also matches
                    // inside a query. /deposit is tested before /withdraw, so a URI holding both
                    // counts as a deposit. Inside, the first of /success, /cancelled, /pending,
                    // /failed found wins, so ".../deposit/success/failed" is a success. When none
                    // is found, the event is BackPressed.
                    if (uri.toString().containsAny("/deposit")) {
                        val event: PaymentRoutingEvent
                        when {
                            uri.toString().containsAny("/success") -> {
                                event = PaymentRoutingEvent.SendNotification(PaymentNotification.DepositSuccess())
                            }
                            uri.toString().containsAny("/cancelled") -> {
                                event = PaymentRoutingEvent.ShowDialog(
                                    createMessageDialogCreator(
                                        title = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_title),
                                        text = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_message),
                                        btnText = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_btn)
                                    ),
                                    PaymentDialogDismissActionType.NAVIGATE_BACK
                                )
                            }
                            uri.toString().containsAny("/pending") -> {
                                // This is the only outcome on the http path that also sends an
                                // analytics event.
                                val from = payload.depositFromScreen?.toAnalyticEventDepositFrom()
                                    ?: ProductAnalyticEvent.DepositFrom.unknown
                                analyticsController.sendProductEvent(
                                    ProductAnalyticEvent.DepositReturnPending(
                                        from = from
                                    )
                                )
                                event = PaymentRoutingEvent.SendNotification(PaymentNotification.DepositPending())
                            }
                            uri.toString().containsAny("/failed") -> {
                                event = PaymentRoutingEvent.ShowDialog(
                                    createMessageDialogCreator(
                                        title = IStringVO.Resource(R.string.payment_deposit_dialog_error_title),
                                        text = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_message),
                                        btnText = IStringVO.Resource(R.string.action_retry)
                                    ),
                                    PaymentDialogDismissActionType.NAVIGATE_BACK_ON_RETRY
                                )
                            }
                            else -> {
                                event = PaymentRoutingEvent.BackPressed
                            }
                        }
                        // The redirect page itself is never loaded, because true is returned right
                        // after the event is handed over.
                        viewModel.acceptRoutingEvent(event)
                        return true
                    }

                    // Withdraw section | Payment
                    if (uri.toString().containsAny("/withdraw")) {
                        // Any /withdraw match on an accepted host counts as a successful
                        // withdrawal, with no further path check.
                        viewModel.acceptRoutingEvent(PaymentRoutingEvent.SendNotification(PaymentNotification.WithdrawSuccess(null)))
                        return true
                    }
                }
            }

            // External apps
            uri.scheme !in listOf(
                OLD_PAYMENT_REDIRECT_SCHEME,
                getString(R.string.payment_scheme)
            ) -> {
                // This branch is reached by every scheme other than http, https, the old scheme
                // and payment_scheme, including a URI with no scheme at all. The URI goes to
                // another app via ACTION_VIEW. When activity is null, nothing starts. Errors such
                // as a missing handler are only logged, and true is still returned, so the WebView
                // never tries to load the URI.
                try {
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {
                    Timber.e(e)
                }
                return true
            }

            // Deposit section | Payment
            uri.authority?.lowercase(Locale.ROOT) == "paymentcancelled" -> {
                // The authority is compared after lowercasing, so "PaymentCancelled" matches too.
                // This branch and the ones below only see app-scheme URIs, because every other
                // scheme was taken above. Unlike the success, pending and failed branches, this
                // one sends no analytics.
                viewModel.acceptRoutingEvent(
                    PaymentRoutingEvent.ShowDialog(
                        createMessageDialogCreator(
                            title = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_title),
                            text = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_message),
                            btnText = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_btn)
                        ),
                        PaymentDialogDismissActionType.NAVIGATE_BACK
                    )
                )
                return true
            }
            // Deposit section | Payment
            uri.authority?.lowercase(Locale.ROOT) == "paymentsuccess" -> {
                // The screen the deposit started from is reported, or DepositFrom.unknown when the
                // payload has none.
                val from = payload.depositFromScreen?.toAnalyticEventDepositFrom()
                    ?: ProductAnalyticEvent.DepositFrom.unknown
                analyticsController.sendProductEvent(
                    ProductAnalyticEvent.DepositReturnOk(
                        from = from
                    )
                )
                viewModel.acceptRoutingEvent(
                    PaymentRoutingEvent.SendNotification(PaymentNotification.DepositSuccess())
                )
                return true
            }
            // Deposit section | Payment
            uri.authority?.lowercase(Locale.ROOT) == "paymentpending" -> {
                val from = payload.depositFromScreen?.toAnalyticEventDepositFrom()
                    ?: ProductAnalyticEvent.DepositFrom.unknown
                analyticsController.sendProductEvent(
                    ProductAnalyticEvent.DepositReturnPending(
                        from = from
                    )
                )
                viewModel.acceptRoutingEvent(
                    PaymentRoutingEvent.SendNotification(PaymentNotification.DepositPending())
                )
                return true
            }
            // Deposit section | Payment
            uri.authority?.lowercase(Locale.ROOT) == "paymentfailed" -> {
                // This error event carries no "from" value, unlike the success and pending events.
                analyticsController.sendProductEvent(
                    ProductAnalyticEvent.DepositReturnError()
                )
                viewModel.acceptRoutingEvent(
                    PaymentRoutingEvent.ShowDialog(
                        createMessageDialogCreator(
                            title = IStringVO.Resource(R.string.payment_deposit_dialog_error_title),
                            text = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_message),
                            btnText = IStringVO.Resource(R.string.action_retry)
                        ),
                        PaymentDialogDismissActionType.NAVIGATE_BACK_ON_RETRY
                    )
                )
                return true
            }
        }

        // Reached by http(s) URIs that matched no host or path rule and by app-scheme URIs with an
        // unknown authority. The WebView then loads them itself.
        return false
    }

    /**
     * Builds a one-button message dialog through PaymentDialogHelper with the fragment's router.
     * The dialog's dismiss callback reports DismissDialog to the view model, which closes the flow
     * that ShowDialog opened.
     */
    private fun createMessageDialogCreator(
        title: IStringVO,
        text: IStringVO?,
        btnText: IStringVO
    ): IDialogContentCreator<*> {
        val messageState = PaymentDialogHelper.State.Message(title, text, btnText)
        return PaymentDialogHelper.dialogContentCreator(messageState, router, {
            viewModel.acceptRoutingEvent(PaymentRoutingEvent.DismissDialog)
        })
    }

    /**
     * Holds only function references and forwards both shouldOverrideUrlLoading overloads to the
     * same callback. Exceptions from the callback are logged, and the base class then decides.
     */
    private class CustomWebViewClient(
        private val onPageFinishedCallback: (url: String?) -> Unit,
        private val shouldOverrideUrlLoadingCallback: (uri: Uri?) -> Boolean
    ) : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            onPageFinishedCallback(url)
        }

        /**
         * On API 24 and later, the WebView calls this overload. A null request gives a null URI,
         * which the callback answers with false.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return try {
                shouldOverrideUrlLoadingCallback(request?.url)
            } catch (e: Exception) {
                Timber.e(e)
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        /**
         * Older platforms call this String overload. The URL is parsed to a Uri so both paths
         * share one rule set. A null url gives false, as above.
         */
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return try {
                shouldOverrideUrlLoadingCallback(url?.let(Uri::parse))
            } catch (e: Exception) {
                Timber.e(e)
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        /**
         * Only logs. The decision on the handler is left to the base WebViewClient.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            Timber.e("WEB_PAYMENT onReceivedSslError error=$error")
            super.onReceivedSslError(view, handler, error)
        }
    }

    /**
     * webView is the view this client serves. Its context is used to build popup WebViews.
     */
    private class CustomWebChromeClient(
        private val webView: WebView,
        private val webViewClient: WebViewClient
    ) :
        WebChromeClient() {

        /**
         * Called for new windows because applySettings enables multiple windows. The new WebView
         * is placed inside the requesting view and handed back through WebViewTransport before
         * sendToTarget, which delivers it to the page. Each popup gets its own chrome client, so
         * nested popups work, and it shares the web client, so redirects are handled the same way.
         * A null view creates no window.
         */
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            return if (view == null) {
                false
            } else {
                val newWebView = WebView(webView.context).apply {
                    settings.applySettings()
                }
                view.addView(newWebView)
                (resultMsg?.obj as? WebView.WebViewTransport)?.webView = newWebView
                resultMsg?.sendToTarget()
                newWebView.webChromeClient = CustomWebChromeClient(newWebView, webViewClient)
                newWebView.webViewClient = webViewClient
                true
            }
        }

        // A popup closed by script is taken out of its parent WebView and destroyed.
        override fun onCloseWindow(window: WebView?) {
            if (window == null) return
            // Only a window whose parent is a WebView, like those added in onCreateWindow, is
            // removed. Any other window is left alone.
            val parent = window.parent as? WebView ?: return
            parent.removeView(window)
            window.destroy()
        }

        // Falls back to a 1x1 bitmap when no default poster is available
        override fun getDefaultVideoPoster(): Bitmap {
            return super.getDefaultVideoPoster() ?: Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
        }
    }

    /**
     * An inner class, so it can reach requireActivity and rxScopeProvider. requireActivity throws
     * if the fragment is detached. userAgent and contentLength are not used.
     */
    private inner class CustomDownloadListener : DownloadListener {

        override fun onDownloadStart(
            url: String,
            userAgent: String?,
            contentDisposition: String?,
            mimeType: String?,
            contentLength: Long
        ) {
            requireActivity()
                .downloadFileByUrl(url, contentDisposition, mimeType)
                .addTo(rxScopeProvider.onClearDisposables)
        }
    }

    /**
     * Attached only to the main WebView, not to popups. The back key is consumed only on
     * ACTION_DOWN while history exists. ACTION_UP and empty history return false, so the press
     * goes on to the normal back handling.
     */
    private inner class CustomKeyListener : View.OnKeyListener {

        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack()
                    return true
                }
            }
            return false
        }
    }

    companion object {
        private const val KEY_PAYLOAD = "payload"

        /**
         * The same constant is used as a host substring, as the fallback host and as an app scheme
         * that is kept out of external handling.
         */
        private const val OLD_PAYMENT_REDIRECT_SCHEME = "meldalor"

        /**
         * Stores the payload as a Parcelable under KEY_PAYLOAD, where the payload delegate reads
         * it.
         */
        fun instantiate(payload: PaymentWebPagePayload): Fragment = PaymentWebPageFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_PAYLOAD, payload)
            }
        }

        /**
         * Returns the same settings object after changing it. setSupportMultipleWindows(true)
         * makes the WebView ask onCreateWindow for new windows instead of loading them in place.
         */
        private fun WebSettings.applySettings(): WebSettings {
            return apply {
                domStorageEnabled = true
                javaScriptEnabled = true
                defaultTextEncodingName = "utf-8"
                setSupportMultipleWindows(true)
            }
        }
    }
}
