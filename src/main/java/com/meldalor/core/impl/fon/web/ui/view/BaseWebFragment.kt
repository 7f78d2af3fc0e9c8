/*
 * Hosts a web page inside a fragment base class. After inflation it binds the loader, web view,
 * fullscreen container and problem-state widget, and applies shared WebSettings. It then installs
 * its own WebViewClient, WebChromeClient, download listener and JavaScript bridge before the
 * subclass configures the view in onInitWebView. Navigation URLs pass from the client to
 * shouldOverrideUrlLoading, which sends dial, tg and mailto links to other apps and lets every
 * other URL load in place. Fullscreen video moves the page's custom view into customViewContainer,
 * hides the system bars and records the mode in the view model; the back key restores the bars.
 * The web view follows the fragment lifecycle for pause, resume, state saving and destruction, and
 * finishing an in-app message screen marks that message as shown and asks for the next one.
 */
package com.meldalor.core.impl.fon.web.ui.view

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.HttpAuthHandler
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel

import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.rxDownloadFileByUrl
import com.solrerix.ui.core.common.ext.startActivityIfExists
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance
import com.meldalor.core.commons.ui.view.fragment.BaseFragmentUtils
import com.meldalor.core.commons.ui.widget.ColoredRectangleWidget
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget
import com.meldalor.core.impl.fon.ui.widget.StyledLoader
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel
import com.meldalor.core.impl.fon.web.ui.viewmodel.ScreenMode
import com.meldalor.core.impl.fon.web.ui.viewmodel.WebViewModel
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessageSource
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlin.reflect.KClass

import timber.log.Timber

/**
 * Subclasses supply logTag and onInitWebView. viewModel is cast to IWebViewModel for screen-mode
 * and cookie calls, so the view model created here must implement that interface.
 */
abstract class BaseWebFragment<VM: IWebViewModel>: BaseFragment<VM>() {

    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var intentHandler: IIntentHandler
    @Inject
    lateinit var inAppMessagingPopupsUC: IInAppMessagingPopupsUC

    /**
     * Assigned in onViewCreated. onResume, onPause and onDestroyView use it directly, while
     * onSaveInstanceState checks isInitialized because state can be saved on a fragment whose view
     * was never created.
     */
    protected lateinit var webView: WebView

    /**
     * Readable from outside, but only this class and its subclasses can assign it.
     */
    lateinit var problemStateWidget: ProblemStateWidget
        protected set
    protected lateinit var customViewContainer: FrameLayout
    protected lateinit var progressBar: StyledLoader

    /**
     * Every screen built on this class gets a WebViewModel unless a subclass overrides this
     * property.
     */
    override val viewModelClass: KClass<out ViewModel>
        get() = WebViewModel::class

    protected abstract val logTag: String

    /**
     * Read from the "payload" argument on first access, not at creation. A missing argument throws
     * at that first access. Only a WebPayload carries inAppMessageId and isIgnoreSSL, so other
     * payload types skip every branch that needs them.
     */
    private val payload: BaseScreenPayload by lazy {
        arguments?.getParcelable<BaseScreenPayload>("payload")
            ?: throw UninitializedPropertyAccessException("${BaseScreenPayload::class.java.canonicalName} missing")
    }

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_web, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The four views are bound before super.onViewCreated runs, so they are already assigned
        // for anything the base fragment does there.
        progressBar = view.findViewById(R.id.f_web_progress_bar)
        webView = view.findViewById(R.id.f_web_view)
        customViewContainer = view.findViewById(R.id.custom_view_container)
        problemStateWidget = view.findViewById(R.id.problem_state_container)
        super.onViewCreated(view, savedInstanceState)

        // onCreateWindow applies the same settings to child windows.
        webView.settings.applySettings()
        // Makes the web view's own background transparent, so the layout beneath it shows through.
        webView.setBackgroundColor(Color.TRANSPARENT)

        // Lambdas route events to the fragment's open methods, so subclass overrides of
        // onPageFinished and shouldOverrideUrlLoading take effect.
        val webViewClient = CustomWebViewClient(
            onPageFinishedCallback = { url -> onPageFinished(url) },
            shouldOverrideUrlLoadingCallback = { uri -> shouldOverrideUrlLoading(uri) }
        )
        webView.webViewClient = webViewClient
        // The chrome client receives the same client instance, so popup child windows reuse its
        // URL handling and callbacks.
        webView.webChromeClient = CustomWebChromeClient(webView, router, webViewClient)

        webView.setDownloadListener(CustomDownloadListener())

        // Page scripts see the bridge as a global object under the returned name, which is
        // "android" by default.
        onCreateJavascriptInterfaceData().apply {
            webView.addJavascriptInterface(meldalorJavascriptInterface, name)
        }

        // This runs after the clients and bridge are installed, so a subclass can replace them or
        // start loading here.
        onInitWebView(webView)
        // On Lollipop and later, third-party cookies are accepted for this web view. On older
        // versions, cookie acceptance is only turned on globally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        else
            CookieManager.getInstance().setAcceptCookie(true)

        // Restores back/forward history saved by onSaveInstanceState. On first creation there is
        // no saved bundle and nothing happens.
        savedInstanceState?.getBundle(WEB_VIEW_STATE)?.let { webView.restoreState(it) }
    }

    /**
     * Builds the default bridge from the context, view model, gson, router, intent handler and log
     * tag. The trailing lambda closes the screen only when the payload is a WebPayload with an
     * inAppMessageId and the role is Modal; otherwise it does nothing. Subclasses override this to
     * expose another object or name.
     */
    open fun onCreateJavascriptInterfaceData() : MeldalorJavascriptInterfaceData =
        MeldalorJavascriptInterfaceData(name = DEFAULT_JAVASCRIPT_INTERFACE_NAME,
            meldalorJavascriptInterface = DefaultMeldalorJavascriptInterface(
                requireContext(), viewModel, gson, router, intentHandler, logTag){
                // Closes a modal in-app message screen
                if ((payload as? WebPayload)?.inAppMessageId != null && role is ScreenRole.Modal) {
                    router.exit()
                }
            }
        )

    /**
     * Runs after super. For a WebPayload with a non-null inAppMessageId, it marks that message as
     * shown under the EXTERNAL source and then calls tryToShowNext(true). Any other payload skips
     * both calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        (payload as? WebPayload)?.inAppMessageId?.let { inAppMessageId ->
            inAppMessagingPopupsUC.markAsShown(CompositeInAppMessageId(InAppMessageSource.EXTERNAL, inAppMessageId))
            inAppMessagingPopupsUC.tryToShowNext(true)
        }
    }

    /**
     * A bundle is always stored under WEB_VIEW_STATE. It stays empty when webView was never
     * assigned.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val webViewState = Bundle()
        if (this::webView.isInitialized) {
            webView.saveState(webViewState)
        }
        outState.putBundle(WEB_VIEW_STATE, webViewState)
    }

    abstract fun onInitWebView(webView: WebView)

    /**
     * Called for every finished load, including later navigations. The checks skip visibility
     * writes that would change nothing. An override that does not call super leaves the loader
     * showing and the web view in its layout visibility.
     */
    open fun onPageFinished(url: String?) {
        if (!progressBar.isGone) {
            progressBar.visibility = View.GONE
        }

        if (!webView.isVisible) {
            webView.visibility = View.VISIBLE
        }
    }

    /**
     * The web view resumes after the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    /**
     * The web view pauses before the fragment's own pause runs.
     */
    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    /**
     * Destroys the web view before the base view teardown. The field still points to the destroyed
     * instance until onViewCreated rebinds it, so nothing may call it in between.
     */
    override fun onDestroyView() {
        webView.destroy()
        super.onDestroyView()
    }

    /**
     * Always restores the system bars and records WINDOWED mode first, even when not in
     * fullscreen. Returns true after stepping back in web history. When the web view has no
     * history left, the base class decides.
     */
    override fun handleBackPressed(): Boolean {
        showSystemUI()
        return when {
            webView.canGoBack() -> {
                webView.goBack()
                true
            }
            else -> super.handleBackPressed()
        }
    }

    /**
     * The Boolean returned from startActivityIfExists becomes the answer to the WebView; true
     * means the WebView does not load the URL itself. A null uri or any other scheme, such as
     * https, reaches the else branch and returns false, so the page loads in place.
     */
    protected open fun shouldOverrideUrlLoading(uri: Uri?): Boolean {
        return when (uri?.scheme) {
            "tel" -> {
                Timber.d("$logTag shouldOverrideUrlLoading uri=$uri -> Intent.ACTION_DIAL")
                requireContext().startActivityIfExists(Intent(Intent.ACTION_DIAL).apply {
                    data = uri
                })
            }
            "tg" -> {
                Timber.d("$logTag shouldOverrideUrlLoading uri=$uri -> Intent.ACTION_VIEW")
                requireContext().startActivityIfExists(Intent(Intent.ACTION_VIEW).apply {
                    data = uri
                })
            }
            "mailto" -> {
                // Keeps everything after the scheme prefix. "mailto:x" yields ["x"], and
                // "mailto:x?subject=y" yields ["x?subject=y"].
                val emails = arrayOf(uri.toString().substringAfter("mailto:"))
                Timber.d("$logTag shouldOverrideUrlLoading uri=$uri -> Intent.ACTION_SENDTO with emails=$emails")
                requireContext().startActivityIfExists(Intent(Intent.ACTION_SENDTO).apply {
                    data = uri
                    putExtra(Intent.EXTRA_EMAIL, emails)
                })
            }
            else -> {
                Timber.d("$logTag shouldOverrideUrlLoading uri=$uri without handling")
                false
            }
        }
    }

    /**
     * Reverses hideSystemUI: content is laid out inside the system bars again, the bars are shown,
     * and the view model records WINDOWED.
     */
    private fun showSystemUI() {
        requireActivity().window.also { window ->
            WindowCompat.setDecorFitsSystemWindows(window, true)
            val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
            (viewModel as IWebViewModel).setScreenMode(ScreenMode.WINDOWED)
        }
    }

    /**
     * Content is drawn edge to edge with the bars hidden. A swipe shows them only briefly, and the
     * view model records FULLSCREEN.
     */
    private fun hideSystemUI() {
        requireActivity().window.also { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowInsetsControllerCompat(window, window.decorView).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            (viewModel as IWebViewModel).setScreenMode(ScreenMode.FULLSCREEN)
        }
    }

    /**
     * Hook called after a custom view is removed and the bars and orientation are restored.
     */
    protected open fun onCustomViewHidden() {}

    /**
     * Hook called after a custom view is added and the bars are hidden.
     */
    protected open fun onCustomViewShown() {}

    /**
     * Posts a copy of the current appearance with opaque status and navigation bars in the given
     * color and a light-mode resolver that always answers false. When screenAppearance has no
     * value, the copy is null and null is posted. Also tints the toolbar, and the ceiling view
     * when it is a ColoredRectangleWidget.
     */
    protected fun setupUIColor(color: IColorVO) {
        screenAppearance.postValue(screenAppearance.value?.copy(
            ScreenAppearance.StatusBarAppearance.Opaque(color),
            ScreenAppearance.NavBarAppearance.Opaque(color),
            ScreenAppearance.ILightModeResolver { false }
        ))

        toolbar?.setBackgroundColor(color.get(requireContext()))

        view?.findViewById<View>(BaseFragmentUtils.ceilingViewId)?.let {
            it as? ColoredRectangleWidget
        }?.run { setColor(color.get(requireContext())) }
    }

    /**
     * Passes the URL, content disposition and MIME type to rxDownloadFileByUrl. The subscription
     * joins onClearDisposables and is disposed with that scope.
     */
    private inner class CustomDownloadListener : DownloadListener {

        override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
            Timber.d("$logTag onDownloadStart url=$url contentDisposition=$contentDisposition mimetype=$mimetype")
            requireActivity().rxDownloadFileByUrl(url, contentDisposition, mimetype)
                .subscribe().addTo(rxScopeProvider.onClearDisposables)
        }
    }

    /**
     * Each WebView gets its own instance. A child window's instance shares the router and the
     * parent's WebViewClient. The three fields below hold the fullscreen state between the show
     * and hide calls.
     */
    private inner class CustomWebChromeClient(private val webView: WebView, private val router: IRouter, private val webViewClient: WebViewClient) : WebChromeClient() {

        private var customView: View? = null
        private var customViewCallback: CustomViewCallback? = null
        private var originalOrientation: Int? = null

        /**
         * When a custom view is already showing, a second request tears down the current one,
         * tells the new callback it is hidden, and does not show the new view. Otherwise the view,
         * the activity orientation and the callback are stored before the view fills the container
         * (-1, -1 is MATCH_PARENT both ways).
         */
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            Timber.d("$logTag onShowCustomView customView=$customView")

            if (customView != null) {
                onHideCustomView()
                callback?.onCustomViewHidden()
                return
            }
            customView = view
            originalOrientation = requireActivity().requestedOrientation
            customViewCallback = callback

            customViewContainer.addView(customView, FrameLayout.LayoutParams(-1, -1))
            hideSystemUI()
            onCustomViewShown()
        }

        /**
         * Removes the view, restores the bars and the orientation saved on show, then notifies and
         * clears the callback. originalOrientation is not cleared, so a later call reapplies the
         * last saved value.
         */
        override fun onHideCustomView() {
            Timber.d("$logTag onHideCustomView")
            customViewContainer.removeView(customView)
            customView = null
            showSystemUI()
            originalOrientation?.let { requireActivity().requestedOrientation = it }
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
            onCustomViewHidden()
        }

        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean =
            onShowWebViewFileChooser(filePathCallback, fileChooserParams)

        /**
         * When super returns null, a 1×1 RGB_565 bitmap is returned instead, so the result is
         * never null.
         */
        override fun getDefaultVideoPoster(): Bitmap {
            var defaultVideoPoster = super.getDefaultVideoPoster()
            Timber.d("$logTag getDefaultVideoPoster defaultVideoPoster=$defaultVideoPoster")
            if (defaultVideoPoster == null)
                defaultVideoPoster = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
            return defaultVideoPoster
        }

        /**
         * Only logs the message; super's result is returned unchanged.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Timber.d("$logTag onConsoleMessage ${consoleMessage?.sourceId()} ${consoleMessage?.lineNumber()} ${consoleMessage?.message()}")
            return super.onConsoleMessage(consoleMessage)
        }

        /**
         * Reached when the page opens a new window. setSupportMultipleWindows(true) in
         * applySettings is what routes those requests here.
         */
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            val hrefMessage = view?.handler?.obtainMessage()
            view?.requestFocusNodeHref(hrefMessage)
            // requestFocusNodeHref puts the focused link under "url" in the message data. When
            // that is missing, the hit-test extra of this client's webView is used.
            val hitTestResultUrl = hrefMessage?.data?.getString("url") ?: webView.hitTestResult.extra
            Timber.d("$logTag onCreateWindow isDialog=$isDialog isUserGesture=$isUserGesture resultMsg=$resultMsg hitTestResultUrl=$hitTestResultUrl")

            // With no URL, a child WebView with the same settings is attached to the requesting
            // view and handed back through WebViewTransport. Returning true tells WebView the
            // window was created.
            if (hitTestResultUrl == null) {
                if (view == null) {
                    return false
                }
                // No link to follow: hand a new child WebView to the requested window
                val newWebView = WebView(webView.context)
                newWebView.settings.applySettings()
                view.addView(newWebView)
                (resultMsg?.obj as? WebView.WebViewTransport)?.webView = newWebView
                resultMsg?.sendToTarget()
                newWebView.webChromeClient = CustomWebChromeClient(newWebView, router, webViewClient)
                newWebView.webViewClient = webViewClient
                return true
            }

            // With a URL, the intent handler takes it and the modal exits, or a new WebPayload
            // screen opens. Either way false is returned, so WebView creates no window.
            val hitTestResultUri = Uri.parse(hitTestResultUrl)
            if (intentHandler.uriCanBeHandled(hitTestResultUri)) {
                intentHandler.handleUri(hitTestResultUri).subscribe().addTo(rxScopeProvider.onClearDisposables)
                router.exit(ScreenRole.Modal())
            } else {
                router.openScreen(WebPayload(hitTestResultUrl, "", null, false))
            }
            return false
        }

        /**
         * Audio and video capture map to RECORD_AUDIO and CAMERA and need runtime permission.
         * Protected media ID is granted without one. For example, [VIDEO_CAPTURE,
         * PROTECTED_MEDIA_ID] with camera refused grants only [PROTECTED_MEDIA_ID]. A request
         * holding only unmapped resources is denied.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onPermissionRequest(request: PermissionRequest) {
            Timber.d("$logTag onPermissionRequest ${request.origin} ${request.resources.joinToString { it }}")
            val permissions = request.resources.mapNotNull { resource ->
                when (resource) {
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO
                    PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA
                    else -> null
                }
            }.distinct()

            val allowedWebviewResourceRequests = request.resources.filter {
                when (it) {
                    PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID -> true
                    else -> false
                }
            }.distinct()

            if (permissions.isEmpty()) {
                if (allowedWebviewResourceRequests.isNotEmpty()) {
                    request.grant(allowedWebviewResourceRequests.toTypedArray())
                } else {
                    request.deny()
                }
                return
            }
            // requestEach emits one result per permission. toList gathers them, only granted ones
            // are kept, and grant or deny runs on the main thread. The subscription ends when the
            // view is destroyed.
            RxPermissions(requireActivity()).requestEach(*permissions.toTypedArray())
                .toList()
                .map { permissions -> permissions.filter { it.granted } }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { permissions ->
                    val allowedResources = allowedWebviewResourceRequests.toMutableList().apply {
                        addAll(permissions.mapNotNull { permission ->
                            when (permission.name) {
                                Manifest.permission.CAMERA -> PermissionRequest.RESOURCE_VIDEO_CAPTURE
                                Manifest.permission.RECORD_AUDIO -> PermissionRequest.RESOURCE_AUDIO_CAPTURE
                                else -> null
                            }
                        })
                    }
                    if (allowedResources.isNotEmpty()) {
                        request.grant(allowedResources.toTypedArray())
                    } else {
                        request.deny()
                    }
                }
                .subscribeInScope(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY))
        }
    }

    /**
     * Returning false lets WebView treat the chooser as not shown. An override that returns true
     * takes on calling filePathCallback.
     */
    open fun onShowWebViewFileChooser(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams) = false

    /**
     * Both shouldOverrideUrlLoading overloads, the request-based one and the string-based one for
     * older platforms, feed the same fragment callback.
     */
    private inner class CustomWebViewClient(
        private val onPageFinishedCallback: (String?) -> Unit,
        private val shouldOverrideUrlLoadingCallback: (url: Uri?) -> Boolean
    ) : WebViewClient() {

        @RequiresApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Timber.d("$logTag shouldOverrideUrlLoading request.url=${request?.url}")
            return try {
                // An exception from the callback is logged, and the default WebViewClient answer
                // is used instead.
                shouldOverrideUrlLoadingCallback(request?.url)
            } catch (e: Exception) {
                Timber.e("$logTag shouldOverrideUrlLoading ${e.message}")
                Timber.e(e)
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Timber.d("$logTag shouldOverrideUrlLoading url=$url")
            return try {
                shouldOverrideUrlLoadingCallback(url?.let(Uri::parse))
            } catch (e: Exception) {
                Timber.e("$logTag shouldOverrideUrlLoading ${e.message}")
                Timber.e(e)
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            Timber.e("$logTag onReceivedError url=${request?.url} method=${request?.method} isForMainFrame=${request?.isForMainFrame} code=${error?.errorCode} description=${error?.description}")
            super.onReceivedError(view, request, error)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Timber.d("$logTag onPageStarted url=$url")
            super.onPageStarted(view, url, favicon)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            Timber.d("$logTag onLoadResource url=$url")
            // For each resource URL, the view model receives the shared CookieManager so it can
            // set cookies for that URL.
            url?.let { (viewModel as IWebViewModel).setCookiesForUrl(CookieManager.getInstance(), it) }
            super.onLoadResource(view, url)
        }

        /**
         * super is not called; the event goes only to the fragment's onPageFinished.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            onPageFinishedCallback(url)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            Timber.e("$logTag onReceivedSslError error=$error")
            val webPayload = payload as? WebPayload
            // Proceeds only when the payload is a WebPayload with isIgnoreSSL set. Otherwise the
            // default handling runs, which cancels the load.
            if (webPayload?.isIgnoreSSL ?: false) {
                handler?.proceed()
            } else {
                super.onReceivedSslError(view, handler, error)
            }
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            Timber.e("$logTag onReceivedHttpError request=${request?.url} errorResponse=${errorResponse?.statusCode}/${errorResponse?.reasonPhrase}")
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            Timber.e("$logTag onReceivedHttpAuthRequest host=$host realm=$realm")
            // In debug builds the request is answered with the credentials from appMetaInfo.
            // Otherwise the default handling runs, which cancels the request.
            appMetaInfo.run {
                if (isDebug) handler?.proceed(httpAuthCredentials.username, httpAuthCredentials.password)
                else super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }
        }

        override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
            Timber.e("$logTag onReceivedLoginRequest realm=$realm account=$account args=$args")
            super.onReceivedLoginRequest(view, realm, account, args)
        }
    }

    companion object {

        /**
         * Name under which page scripts reach the default bridge object.
         */
        const val DEFAULT_JAVASCRIPT_INTERFACE_NAME = "android"
        /**
         * Bundle key shared by onSaveInstanceState and onViewCreated.
         */
        private const val WEB_VIEW_STATE = "webViewState"

        @SuppressLint("SetJavaScriptEnabled")
        private fun WebSettings.applySettings() = apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            defaultTextEncodingName = "utf-8"
            mediaPlaybackRequiresUserGesture = false
            setSupportMultipleWindows(true)
            cacheMode = WebSettings.LOAD_DEFAULT
        }
    }
}
