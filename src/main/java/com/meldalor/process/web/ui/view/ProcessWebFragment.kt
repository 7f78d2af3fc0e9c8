/*
 * Hosts a web-based process inside a WebView and connects the page to the app through a JavaScript
 * bridge, a view model and a router. The page reports state changes, passwords, redirects, header
 * text and external flows as JSON through the bridge. Each message is moved to the main thread and
 * forwarded to the view model. The view model answers through LiveData: a process state loads a
 * URL into the main WebView or into a temporary separate WebView, and redirect, close, custom-tab,
 * progress and error events drive navigation and dialogs. File uploads requested by the page go
 * through a camera capture or a file picker, and the result is handed back to the WebView's
 * pending callback.
 */
package com.meldalor.process.web.ui.view

import android.Manifest
import android.app.Activity
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.clipboardManager
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.pickFile
import com.solrerix.ui.core.common.ext.resolveFiles
import com.solrerix.ui.core.common.ext.startActivityIfExists
import com.solrerix.ui.core.common.ext.statusBarHeight
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.uikit.widgets.loader.StyledLoaderVO
import com.meldalor.core.uikit.widgets.loader.StyledLoaderWidget
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.process.web.R
import com.meldalor.process.web.ui.data.ProcessExternalRedirect
import com.meldalor.process.web.ui.data.ProcessHeaderChange
import com.meldalor.process.web.ui.data.ProcessOnPasswordReceived
import com.meldalor.process.web.ui.data.ProcessRedirect
import com.meldalor.process.web.ui.data.ProcessState
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.process.web.ui.event.ProcessCloseEvent
import com.meldalor.process.web.ui.event.ProcessRedirectEvent
import com.meldalor.process.web.ui.viewmodel.IProcessWebViewModel
import com.meldalor.process.web.ui.viewmodel.ProcessWebViewModel
import com.meldalor.process.web.ui.viewmodel.WebProcessState
import com.meldalor.process.web.ui.vo.ErrorWithRedirect
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlin.reflect.KClass
import timber.log.Timber

/**
 * Opened through instantiate so the payload is attached as an argument, since the payload delegate
 * reads it back from there.
 */
@AndroidEntryPoint
open class ProcessWebFragment @SuppressLint("SetJavaScriptEnabled") constructor() :
    Hilt_ProcessWebFragment<IProcessWebViewModel>() {
    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var intentHandler: IIntentHandler


    /**
     * Starts as Reset, so opening this screen resets the drawer menu item policy.
     */
    override val drawerMenuItemPolicy: MutableLiveData<out DrawerMenuItemPolicy> =
        MutableLiveData(DrawerMenuItemPolicy.Reset)

    /**
     * Negated status bar height, so the header is shifted up by exactly that height and sits under
     * the status bar.
     */
    override fun getHeaderTopMargin(): Int =
        -(requireContext().statusBarHeight)


    companion object {
        // Attaches the payload with addPayload, so that getPayload can read it once the fragment
        // is recreated.
        fun instantiate(payload: ProcessWebPayload): ProcessWebFragment {
            return ProcessWebFragment().addPayload(payload)
        }
        // Shared by the main WebView, the separate WebView and every popup window, so all of them
        // behave the same.
        private fun WebSettings.applySettings(): WebSettings {
            domStorageEnabled = true
            javaScriptEnabled = true
            // Lets page media start without a user tap, which a page may need when it opens the
            // camera or plays video on its own.
            mediaPlaybackRequiresUserGesture = false
            defaultTextEncodingName = "utf-8"
            // Enabling multiple windows is what makes the WebView call onCreateWindow in
            // CustomWebChromeClient when the page opens a new window.
            setSupportMultipleWindows(true)

            return this
        }
    }

    /**
     * Read lazily from the fragment arguments, so it is only available after instantiate has
     * attached it.
     */
    private val payload by getPayload<ProcessWebPayload>()

    private val logTag = "WEB_PROCESS"

    override val viewModelClass: KClass<ProcessWebViewModel>
        get() = ProcessWebViewModel::class

    /**
     * The VideoIdent process has no toolbar; every other process shows the title held by the view
     * model.
     */
    override fun toolbarParams(): ToolbarParams? = when (payload.process) {
        is ProcessWebPayload.Process.VideoIdent -> null
        else -> ToolbarParams(title = viewModel.toolbarTitle)
    }

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.f_process_web, container, false)

    private lateinit var container: FrameLayout
    private lateinit var webView: WebView

    /**
     * Exists only while a SeparateProcessUrl state is shown; it is null otherwise, and back
     * handling and state handling both check it.
     */
    private var webViewSeparate: WebView? = null

    private lateinit var progressBar: View


    /**
     * Main-thread handler, used to move bridge calls off the WebView's JavaScript thread and to
     * delay tearing down the separate WebView until its callback has returned.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val disposables = CompositeDisposable()

    /**
     * The WebView is set up before any observer is registered, because a state delivered by an
     * observer immediately calls loadUrl on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container = view.findViewById(R.id.process_web_fl)

        progressBar = view.findViewById<StyledLoaderWidget>(R.id.progress_bar).apply {
            setViewObject(StyledLoaderVO(styleResId = R.style.Widget_Betting_StyledLoaderWidget_Default))
        }


        webView = view.findViewById(R.id.web_view)

        with(webView) {
            initWebView(this)
        }

        Timber.d("$logTag Opening web page: ${payload.url}")
        // Each state either loads the main WebView or replaces it with the separate WebView.
        viewModel.processState.observe(viewLifecycleOwner) { processUrlData ->
            handleProcessState(processUrlData)
        }
        viewModel.redirectEvent.observe(viewLifecycleOwner) { redirect ->
            handleRedirect(redirect)
        }
        viewModel.closeEvent.observe(viewLifecycleOwner) { event ->
            handleCloseEvent(event)
        }
        // Opens the URL in a Custom Tab outside this fragment's WebViews.
        viewModel.openCustomTabEvent.observe(viewLifecycleOwner) { event ->
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(requireContext(), event)
        }
        // Shows or hides the router's blocking progress dialog to follow the view model's flag.
        viewModel.shouldShowBlockingProgress.observe(viewLifecycleOwner) {
            if(it) router.showBlockingProgressDialog() else router.hideBlockingProgressDialog()
        }
        viewModel.errorData.observe(viewLifecycleOwner) { error ->
            showError(error)
        }
    }

    /**
     * Wires the main WebView: page-finished and URL-override callbacks bound to this fragment, a
     * chrome client for file choosers, popups and permissions, and the JavaScript bridge.
     */
    @SuppressLint("JavascriptInterface")
    private fun initWebView(webView: WebView) {
        with(webView) {
            // Main view tagged "-0"; popup windows get "-N" from their parent's child count, and
            // the tags appear in log lines to tell the views apart.
            tag = "-0"
            settings.applySettings();
            setBackgroundColor(Color.TRANSPARENT)
            // The same client instance is passed to the chrome client, so popup windows reuse
            // these callbacks.
            val client = CustomWebViewClient(
                ::onPageFinished,
                ::shouldOverrideUrlLoading
            )
            this.webViewClient = client

            this.webChromeClient =
                CustomWebChromeClient(
                    webView, router, client
                )

            // Exposed to page scripts as window.androidProcessCallback; the tag is passed in only
            // to label log lines.
            addJavascriptInterface(
                AndroidProcessCallback(tag.toString()),
                "androidProcessCallback"
            )

            // Third-party cookies are accepted per WebView, so each WebView created here sets this
            // again.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        }
    }

    /**
     * Returning true consumes the back press; only when no separate WebView exists does the press
     * fall through to the base class.
     */
    override fun handleBackPressed(): Boolean {
       return when {
            // The VideoIdent process consumes back presses without doing anything, so the user
            // cannot leave it with back.
            payload.process is ProcessWebPayload.Process.VideoIdent -> true
            else -> {
                // Back first walks the separate WebView's history; at its first page the view is
                // removed and the main WebView is shown again.
                webViewSeparate?.let { separateWebView ->
                    if (separateWebView.canGoBack()) {
                        separateWebView.goBack()
                    } else {
                        dismissSeparateWebView()
                        webView.takeIf{!it.isVisible}?.isVisible = true
                    }
                    true
                } ?: super.handleBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }
    /**
     * The WebView is paused before the fragment's own pause, the reverse of the order used in
     * onResume.
     */
    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    /**
     * The separate WebView is removed from the container and destroyed first, then the main
     * WebView, while the view is still attached.
     */
    override fun onDestroyView() {
        dismissSeparateWebView()
        webView.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Filter for the separate WebView: returning true stops the load there. A URL containing
     * "/registration/start" hands control back to the main process; any other URL loads normally.
     */
    internal fun shouldWebViewSeparateOverrideUrlLoading(uri: Uri?): Boolean =
        when {
            uri?.toString()?.contains("/registration/start") == true -> {
                Timber.d("$logTag shouldOverrideUrlLoading [separate] uri=$uri -> redirect to main webView")
                // Posted so the separate WebView is destroyed after its own callback has returned,
                // not while it is still running.
                handler.post {
                    dismissSeparateWebView()
                    viewModel.notifyOnRedirectToMainProcess(uri)
                }
                true
            }
            else -> {
                Timber.d("$logTag shouldOverrideUrlLoading [separate] uri=$uri without handling")
                false
            }
        }

    /**
     * Returning true tells the WebView not to load the URL. tel, mailto and tg links are handed to
     * other apps, and the result of startActivityIfExists becomes the override result. Every other
     * scheme, and a null URI, loads in the WebView.
     */
    private fun shouldOverrideUrlLoading(uri: Uri?): Boolean =
        when (uri?.scheme) {
            "tel" -> {
                with(uri) {
                    Timber.d("$logTag shouldOverrideUrlLoading uri=$uri -> Intent.ACTION_DIAL")
                    requireContext()
                        .startActivityIfExists(Intent(Intent.ACTION_DIAL)
                            .apply {
                                data = uri
                            })
                }
            }
            "mailto" -> {
                val requestString = uri.toString()
                val email = requestString.substringAfter("mailto:")
                val emails = arrayOf(email)
                Timber.d("$logTag shouldOverrideUrlLoading uri=$uri -> Intent.ACTION_SENDTO with emails=$emails")
                requireContext()
                    .startActivityIfExists(Intent(Intent.ACTION_SENDTO)
                        .apply {
                            data = uri
                            putExtra(Intent.EXTRA_EMAIL, emails)
                        }
                    )
            }
            "tg" -> {
                with(uri) {
                    Timber.d("$logTag shouldOverrideUrlLoading uri=$uri -> Intent.ACTION_VIEW")
                    requireContext()
                        .startActivityIfExists(Intent(Intent.ACTION_VIEW)
                            .apply {
                                data = uri
                            })
                }
            }
            else -> {
                Timber.d("$logTag shouldOverrideUrlLoading uri=$uri without handling")
                false
            }

        }

    /**
     * Also runs for popup windows, since they share this client, so it hides the loader shown in
     * onCreateWindow.
     */
    private fun onPageFinished(url:String?){
        progressBar.takeIf { !it.isGone }?.isGone = true
        webView.takeIf { !it.isVisible }?.isVisible = true
    }

    internal fun onWebViewSeparatePageFinished(url:String?){
        Timber.d("$logTag onPageFinished [separate] url=$url")
    }

    /**
     * RegistrationUrl closes any separate WebView and loads into the main one; SeparateProcessUrl
     * hides the main WebView and loads into a freshly created separate one.
     */
    internal fun handleProcessState(webProcessState: WebProcessState) {
        Timber.d("$logTag handleProcessUrl url=${webProcessState.url}")
        when(webProcessState){
            is WebProcessState.RegistrationUrl -> {
                dismissSeparateWebView()
                webView.takeIf{!it.isVisible}?.isVisible = true
                webView.loadUrl(webProcessState.url)
            }
            is WebProcessState.SeparateProcessUrl -> {
                webView.takeIf{!it.isGone}?.isGone = true
                initSeparateWebView()
                webViewSeparate?.loadUrl(webProcessState.url)
            }
        }
        // Debug builds only: the loaded URL is copied to the clipboard.
        if (appMetaInfo.isDebug) {
            with(requireContext()) {
                clipboardManager.setPrimaryClip(
                    ClipData.newPlainText("process_url", webProcessState.url)
                )
            }
        }
    }

    /**
     * Uses the fragment's own override filter, without a chrome client or JavaScript bridge, so
     * pages in this view cannot post bridge messages or open file choosers.
     */
    private fun initSeparateWebView(){
        WebView(requireContext()).also { webView ->
            webView.id = View.generateViewId()
            webView.settings.applySettings()
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.webViewClient = CustomWebViewClient(
                ::onWebViewSeparatePageFinished,
                ::shouldWebViewSeparateOverrideUrlLoading
            )
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            webViewSeparate = webView
            // Added at full size on top of the container, after the main WebView.
            container.addView(webView,ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
    }

    /**
     * Does nothing when there is no separate WebView, so it can be called on every state change
     * and on view teardown.
     */
    private fun dismissSeparateWebView(){
        webViewSeparate?.let{ webView ->
            container.removeView(webView)
            webView.destroy()
            webViewSeparate = null
        }
    }

    /**
     * A URL that the intent handler recognises is opened in the app, either as a new root when
     * exitProcess is set or pushed forward otherwise; any other URL opens in an external web
     * screen. With no URL, exitProcess just goes back, and otherwise nothing happens.
     */
    internal fun handleRedirect(redirect: ProcessRedirectEvent) {
        router.hideBlockingProgressDialog()
        redirect.redirectUrl?.let{
            if(intentHandler.uriCanBeHandled(it.toUri())) {
                val screenChainConfig = if (redirect.exitProcess) {
                    ScreenChainConfig.Root(role)
                } else {
                    ScreenChainConfig.Forward(role)
                }
                intentHandler.handleUri(
                    uri = it.toUri(),
                    null,
                    chainConfig = screenChainConfig
                ).subscribe()
            } else {
                router.openScreen(WebPayload.external(it))
            }
        } ?: run {
            if(redirect.exitProcess) {
                router.back()
            }
        }
    }

    /**
     * Every close event goes back one step; the event's contents are not read.
     */
    internal fun handleCloseEvent(event: ProcessCloseEvent) {
        router.back()
    }

    /**
     * The message is built from the error by ErrorUiDescriptionProvider, and the retry button asks
     * the view model to try again.
     */
    internal fun showError(errorWithRedirect: ErrorWithRedirect) {
        router.obtainDialog(
            SimpleErrorWithContactsContentCreator(
                context = requireContext(),
                message = IStringVO.Callback(ErrorUiDescriptionProvider(errorWithRedirect)),
                config = DialogContentConfig.Builder().apply {
                    title = IStringVO.Resource(R.string.err)
                    addSimpleDismissButton(
                        text = IStringVO.Resource(R.string.action_retry)
                    ) {
                        viewModel.onRetryAfterError()
                    }
                }.build()
            )
        ).show()
    }

    private inner class AndroidProcessCallback(val logTagModifier:String) {

        // A page may post malformed, empty or null JSON, or be on a host other than the process
        // address's: such a message is dropped
        private fun <T> parse(json: String, type: Class<T>): T? = try {
            // Parsing happens inside the posted block, so webView.url is read on the main thread
            // as WebView requires. For example, with a payload URL on host a.example, a message
            // sent while the main WebView shows b.example parses but comes back null and is
            // dropped.
            gson.fromJson(json, type).takeIf { webView.url?.toUri()?.host == payload.url.toUri().host }
        } catch (e: JsonParseException) {
            Timber.w(e, "$logTag $logTagModifier androidProcessCallback unparsable message")
            null
        }

        /**
         * Each of the four older entry points only logs and then calls its newer counterpart, so
         * both names reach the same handling.
         */
        @Deprecated(
            message = "New method is used if future versions",
            replaceWith = ReplaceWith("webToApplicationProcessStateChanged(json: String)")
        )
        @JavascriptInterface
        fun meldalorWebToApplicationProcessStateChanged(json: String) {
            Timber.d("$logTag $logTagModifier androidProcessCallback#meldalorWebToApplicationProcessStateChanged $json")
            webToApplicationProcessStateChanged(json)
        }

        @Deprecated(
            message = "New method is used if future versions",
            replaceWith = ReplaceWith("webToApplicationOnPasswordReceived(json: String)")
        )
        @JavascriptInterface
        fun meldalorWebToApplicationOnPasswordReceived(json: String) {
            // The payload carries a password, so it is not logged
            Timber.d("$logTag $logTagModifier androidProcessCallback#meldalorWebToApplicationOnPasswordReceived")
            webToApplicationOnPasswordReceived(json)
        }

        @Deprecated(
            message = "New method is used if future versions",
            replaceWith = ReplaceWith("webToApplicationProcessRedirect(json: String)")
        )
        @JavascriptInterface
        fun meldalorWebToApplicationProcessRedirect(json: String) {
            Timber.d("$logTag $logTagModifier androidProcessCallback#meldalorWebToApplicationProcessRedirect $json")
            webToApplicationProcessRedirect(json)
        }

        @Deprecated(
            message = "New method is used if future versions",
            replaceWith = ReplaceWith("webToApplicationHeaderChange(json: String)")
        )
        @JavascriptInterface
        fun meldalorWebToApplicationHeaderChange(json: String) {
            Timber.d("$logTag $logTagModifier androidProcessCallback#meldalorWebToApplicationHeaderChange $json")
            webToApplicationHeaderChange(json)
        }

        @JavascriptInterface
        fun webToApplicationProcessStateChanged(json: String) {
            Timber.d("$logTag $logTagModifier androidProcessCallback#webToApplicationProcessStateChanged $json")
            // The parse result decides whether anything runs, because a null result returns from
            // the posted block.
            handler.post {
                val data = parse(json, ProcessState::class.java) ?: return@post
                viewModel.notifyOnProcessStateChanged(
                    type = data.type,
                    processKind = data.processKind,
                    processId = data.processId,
                    processState = data.processState
                )
            }
        }

        @JavascriptInterface
        fun webToApplicationOnPasswordReceived(json: String) {
            // The payload carries a password, so it is not logged
            Timber.d("$logTag $logTagModifier androidProcessCallback#webToApplicationOnPasswordReceived")
            handler.post {
                val data = parse(json, ProcessOnPasswordReceived::class.java) ?: return@post
                viewModel
                    .notifyOnPasswordReceived(
                        password = data.password.toCharArray(),
                        processId = data.processId
                    )
            }
        }

        @JavascriptInterface
        fun webToApplicationProcessRedirect(json: String) {
            Timber.d("$logTag $logTagModifier androidProcessCallback#webToApplicationProcessRedirect $json")
            handler.post {
                val data = parse(json, ProcessRedirect::class.java) ?: return@post
                viewModel.notifyOnProcessRedirect(
                    exitProcess = data.exitProcess,
                    url = data.url,
                    fsid = data.fsId,
                    clientId = data.clientId,
                    processId = data.processId
                )
            }
        }

        @JavascriptInterface
        fun webToApplicationHeaderChange(json: String) {
            Timber.d("$logTag $logTagModifier androidProcessCallback#webToApplicationHeaderChange $json")
            handler.post {
                val data = parse(json, ProcessHeaderChange::class.java) ?: return@post
                viewModel.notifyOnHeaderChange(header = IStringVO.Plain(data.header))
            }
        }

        /**
         * Asks the view model to open the given URL as a separate flow, which comes back as a
         * SeparateProcessUrl state.
         */
        @JavascriptInterface
        fun webToApplicationExternalRedirect(json: String) {
            Timber.d("$logTag $logTagModifier androidProcessCallback#webToApplicationExternalRedirect $json")
            handler.post {
                val data = parse(json, ProcessExternalRedirect::class.java) ?: return@post
                viewModel.notifyOnRedirectToSeparateFlow(url = data.url)
            }
        }
    }


    /**
     * One instance is created per WebView (the main one and each popup); all of them share the
     * router and the main WebViewClient, so popups report page finishes and URL overrides to the
     * fragment.
     */
    inner class CustomWebChromeClient(
        private val webView: WebView,
        internal val router: IRouter,
        private val webViewClient: WebViewClient
    ) : WebChromeClient() {

        /**
         * Adds the owning WebView's tag, such as "-0" or "-1", to the fragment's log tag.
         */
        internal val logTag: String
            get() = "${this@ProcessWebFragment.logTag} ${webView.tag ?: ""}"

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Timber.d("$logTag onConsoleMessage ${consoleMessage?.message()}")
            return super.onConsoleMessage(consoleMessage)
        }

        /**
         * Returning true takes ownership of filePathCallback, which must later receive exactly one
         * value, a null when nothing was chosen. Capture mode goes straight to the camera;
         * otherwise a dialog offers camera or gallery.
         */
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            Timber.d("$logTag onShowFileChooser title=${fileChooserParams.title} mode=${fileChooserParams.mode} filenameHint=${fileChooserParams.filenameHint} isCaptureEnabled=${fileChooserParams.isCaptureEnabled} acceptTypes=${fileChooserParams.acceptTypes}")
            if (fileChooserParams.isCaptureEnabled) {
                showCameraCapture(filePathCallback)
            } else {
                router.obtainDialog(
                    SimpleMessageContentCreator(
                        message = null,
                        config = DialogContentConfig.Builder().apply {

                            addSecondaryButton(
                                text = IStringVO.Resource(R.string.process_web_dialog_action_camera),
                                onClick = {
                                    showCameraCapture(filePathCallback)
                                }
                            )

                            addSecondaryButton(
                                text = IStringVO.Resource(R.string.process_web_dialog_action_gallery),
                                onClick = {
                                    showFileChooser(filePathCallback, fileChooserParams)
                                }
                            )
                        }.build()
                    )
                ).apply {
                    // Dismissing the dialog without choosing answers the page with null, so its
                    // file input is not left waiting.
                    setOnCancelListener {
                        filePathCallback.onReceiveValue(null)
                    }
                }.show()
            }
            return true
        }

        /**
         * requestEach emits one result per permission. A denied one answers the page with null and
         * shows an error; only when all are granted is a file created, its FileProvider URI
         * stored, and the camera launched with request code 5, which onActivityResult matches.
         */
        private fun showCameraCapture(filePathCallback: ValueCallback<Array<Uri>>) {
            viewModel.setIsInFilePickerMode(true)
            val cameraPermission = Manifest.permission.CAMERA
            RxPermissions(requireActivity())
                .requestEach(cameraPermission)
                .doOnNext{ permission ->
                    Timber.d("$logTag showCameraCapture permission=${permission.name} granted=${permission.granted}")
                    if (!permission.granted) {
                        filePathCallback.onReceiveValue(null)
                        showNoCameraPermissionError()
                    }
                }
                .toList()
                .filter{ permissions -> permissions.all { it.granted } }
                .map {
                    val photoFile = createNextFile("jpg")
                    val photoUri = FileProvider.getUriForFile(
                        requireContext(),
                        "${requireContext().packageName}.fileprovider",
                        photoFile
                    )
                    // Stored on the fragment, because the camera result comes back through
                    // onActivityResult and not through this chain.
                    outputUri = photoUri
                    this@ProcessWebFragment.filePathCallback = filePathCallback
                    Timber.d("$logTag showCameraCapture outputUri=$photoUri")
                    startActivityForResult(
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri),
                        5
                    )
                }
                .subscribeInScope(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY))
        }

        /**
         * The callback is stored before the picker opens, because the selection comes back through
         * the getFiles launcher, which reads it from the fragment.
         */
        private fun showFileChooser(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams) {
            this@ProcessWebFragment.filePathCallback = filePathCallback
            viewModel.setIsInFilePickerMode(true)
            // Single-file pick limited to the page's accepted MIME types. Cancel, error and a
            // refused permission each answer the page with null; the last also shows a dialog.
            requireActivity().pickFile(
                getFilesContract = getFiles,
                onSwitchLoading = { files ->
                    Timber.d("${this@ProcessWebFragment.logTag} onShowFileChooser pickFile files=$files")
                },
                onNothingPicked = {
                    filePathCallback.onReceiveValue(null)
                },
                onError = {
                    filePathCallback.onReceiveValue(null)
                },
                onShowRationale = {
                    filePathCallback.onReceiveValue(null)
                    showNoFilesPermissionError()
                },
                isMultipickEnabled = false,
                mimetypes = fileChooserParams.acceptTypes
            ).addTo(rxScopeProvider.onDestroyDisposable)
        }

        /**
         * Reads the link under focus from the page, falling back to the hit-test result of this
         * client's WebView. With no link, a child WebView is nested inside the calling view and
         * handed to the page through the transport message. With a link, the URL opens in a
         * separate web screen and the page gets no window.
         */
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            val href = view?.handler?.obtainMessage()?.also { message ->
                view.requestFocusNodeHref(message)
            }?.data?.getString("url") ?: webView.hitTestResult.extra
            Timber.d("$logTag onCreateWindow isDialog=$isDialog isUserGesture=$isUserGesture resultMsg=$resultMsg hitTestResultUrl=${href}")
            if (href == null) {
                return view?.let{ parentView ->
                    val newWebView = WebView(webView.context)
                    newWebView.settings.applySettings();
                    parentView.addView(newWebView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                    // For example, a parent with one existing child gets tagged "-2" after this
                    // add, since childCount already counts the new view.
                    newWebView.tag = "-${parentView.childCount}"
                    val transport: WebView.WebViewTransport? =
                        resultMsg?.obj as? WebView.WebViewTransport
                    // The page only receives the new window once the transport carries the WebView
                    // and the message is sent.
                    transport?.webView = newWebView
                    resultMsg?.sendToTarget()

                    val client = CustomWebChromeClient(
                        newWebView, router, webViewClient
                    )
                    newWebView.webChromeClient = client
                    newWebView.webViewClient = webViewClient
                    // Shown while the popup loads; the shared client's page-finished callback
                    // hides it again.
                    progressBar.takeIf { !it.isVisible }?.isVisible = true

                    true
                } ?: false
            } else {
                router.openScreen(WebPayload(
                    url = href,
                    title = "",
                    drawerMenuItemPolicy = null,
                    false
                ))
                // False tells the WebView that no window was created for the page.
                return false
            }
        }

        /**
         * When the platform returns no poster, a 1x1 bitmap is used instead of null.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return super.getDefaultVideoPoster().also {
                Timber.d("$logTag getDefaultVideoPoster defaultVideoPoster=$it")
            } ?: Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
        }

        /**
         * Camera and microphone requests are checked against Android runtime permissions, while
         * protected media IDs are granted without a runtime prompt. Example: with resources
         * VIDEO_CAPTURE and PROTECTED_MEDIA_ID and the camera refused, only PROTECTED_MEDIA_ID is
         * granted.
         */
        override fun onPermissionRequest(request: PermissionRequest) {
            Timber.d("$logTag onPermissionRequest ${request.origin} ${request.resources.joinToString{ it.substringAfterLast('.') }}")
            
            val androidPermissions = request.resources
                .mapNotNull { permission ->
                    when (permission) {
                        PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA
                        PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO
                        else -> null
                    }
                }
                .distinct()

            val webPermissions = request.resources
                .filter { permission -> permission == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID }
                .distinct()

            // With no runtime permission to ask for, the request is settled at once: protected
            // media is granted if asked for, and anything else is denied.
            if (androidPermissions.isEmpty()) {
                if (webPermissions.isNotEmpty()) {
                    request.grant(webPermissions.toTypedArray())
                } else {
                    request.deny()    
                }
            } else {
                // Results are moved to the main thread before grant or deny is called on the
                // request.
                RxPermissions(requireActivity())
                    .requestEach(*androidPermissions.toTypedArray())
                    .toList()
                    .map { permissions ->
                        permissions.filter { it.granted }.map { it.name }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { grantedPermissions ->
                        val grantedResources = request.resources.filter { resource ->
                            when (resource) {
                                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA in grantedPermissions
                                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO in grantedPermissions
                                else -> false
                            }
                        } + webPermissions
                        // Any granted resource, web-only ones included, counts as a grant; deny is
                        // used only when nothing at all is granted.
                        if (grantedResources.isNotEmpty()) {
                            request.grant(grantedResources.distinct().toTypedArray())
                        } else {
                            request.deny()
                        }
                    }
                    .subscribeInScope(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY))
            }
            
        }
    }

    /**
     * Turns WebView callbacks into the two function callbacks it is given and logs the other
     * events; the main WebView and its popups share one instance, and the separate WebView has its
     * own.
     */
    private inner class CustomWebViewClient(
        private val onPageFinishedCallback: (String?)->Unit,
        private val shouldOverrideUrlLoadingCallback: (Uri?)->Boolean
    ) : WebViewClient() {
        
        private fun getLogTag(webView: WebView?): String = "$logTag ${(webView?.tag ?: "")}"
        
        override fun onPageFinished(view: WebView?, url: String?) {
            Timber.d("${getLogTag(view)} onPageFinished url=$url")
            onPageFinishedCallback(url)

        }

        /**
         * Older overload taking a string; the URL is parsed into a Uri, and null stays null.
         */
        @Suppress("OVERRIDE_DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
            try {
                Timber.d("${getLogTag(view)} shouldOverrideUrlLoading url=$url")
                shouldOverrideUrlLoadingCallback(url?.run { Uri.parse(this) })
            } catch (e: Exception) {
                Timber.e("${getLogTag(view)} shouldOverrideUrlLoading e=${e.message}")
                Timber.e(e)
                // If the callback throws, the base class decides, which lets the WebView load the
                // URL.
                super.shouldOverrideUrlLoading(view, url)
            }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            try {
                Timber.d("${getLogTag(view)} shouldOverrideUrlLoading request=${request?.url}")
                shouldOverrideUrlLoadingCallback(request?.url)
            } catch (e: Exception) {
                Timber.e("${getLogTag(view)} shouldOverrideUrlLoading e=${e.message}")
                Timber.e(e)
                super.shouldOverrideUrlLoading(view, request)
            }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            Timber.e(
                "${getLogTag(view)} onReceivedError url=${request?.url} method=${request?.method} isForMainFrame=${request?.isForMainFrame} code=${error?.errorCode} description=${error?.description}"
            )
            super.onReceivedError(view, request, error)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Timber.d("${getLogTag(view)} onPageStarted url=$url")
            super.onPageStarted(view, url, favicon)
        }
        override fun onLoadResource(view: WebView?, url: String?) {
            Timber.d("${getLogTag(view)} onLoadResource url=$url")
            super.onLoadResource(view, url)
        }

        /**
         * Only logs; the base class then handles the certificate error.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            Timber.e("${getLogTag(view)} onReceivedSslError error=$error")
            super.onReceivedSslError(view, handler, error)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            Timber.e("${getLogTag(view)} onReceivedHttpError request=${request} errorResponse=${errorResponse?.statusCode}/${errorResponse?.reasonPhrase}")
            super.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * In debug builds the server's HTTP auth challenge is answered with the credentials from
         * appMetaInfo; other builds use the base behaviour.
         */
        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            Timber.e("${getLogTag(view)} onReceivedHttpAuthRequest host=${host} realm=${realm}")
            if (appMetaInfo.isDebug) {
                handler?.proceed(appMetaInfo.httpAuthCredentials.username, appMetaInfo.httpAuthCredentials.password)
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }
        }

        override fun onReceivedLoginRequest(
            view: WebView?,
            realm: String?,
            account: String?,
            args: String?
        ) {
            Timber.e("${getLogTag(view)} onReceivedLoginRequest realm=${realm} account=${account} args=${args}")
            super.onReceivedLoginRequest(view, realm, account, args)
        }
    }

    /**
     * Set just before the camera is launched and read when its result arrives.
     */
    internal var outputUri: Uri? = null
    /**
     * The WebView callback waiting for the chosen files; both the camera path and the file picker
     * read it when their result comes back.
     */
    internal var filePathCallback: ValueCallback<Array<Uri>>? = null


    /**
     * Shown when the file picker reports that its permission was refused.
     */
    private fun showNoFilesPermissionError() {
        router.obtainDialog(
            creator = SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.err_file_upload_permission_error_desc),
                false,
                config   = DialogContentConfig.Builder().apply {
                    title = IStringVO.Resource(R.string.err_file_upload_unknown_error_title)
                    addSimpleDismissButton(
                        text = IStringVO.Resource(R.string.general_ok)
                    )
                }.build()
            )
        ).show()
    }

    /**
     * Shown when the camera permission is refused; the page has already been answered with null by
     * then.
     */
    internal fun showNoCameraPermissionError() {
        router.obtainDialog(
            creator = SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.err_capture_photo_permission_error_desc),
                false,
                config   = DialogContentConfig.Builder().apply {
                    title = IStringVO.Resource(R.string.err_file_upload_unknown_error_title)
                    addSimpleDismissButton(
                        text = IStringVO.Resource(R.string.general_ok)
                    )
                }.build()
            )
        ).show()
    }

    /**
     * Names are built from the fragment id and a random UUID inside the cache directory. The loop
     * repeats only if such a file already exists, and the chosen file is set to be deleted when
     * the VM exits.
     */
    internal fun createNextFile(fileExtension: String): File {
        var resultFile: File? = null
        do {
            val photoFile = File(requireContext().cacheDir, "${this.id}_${UUID.randomUUID()}.${fileExtension}")
            if (!photoFile.exists()) {
                resultFile = photoFile
                resultFile.deleteOnExit()
            }
        } while (resultFile == null)
        return resultFile
    }

    /**
     * Handles only the camera result. RESULT_OK returns the stored output URI to the page, or null
     * if none was stored; any other result code returns null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Must stay equal to the request code passed to startActivityForResult in
            // showCameraCapture.
            5 -> { // image capture
                if (resultCode == Activity.RESULT_OK) {
                    filePathCallback?.onReceiveValue(
                        outputUri?.run {
                            arrayOf(this)
                        }
                    )
                } else {
                    filePathCallback?.onReceiveValue(null)
                }
            }
        }
    }

    /**
     * Registered as a field initializer so it exists before the fragment starts, which
     * registerForActivityResult requires.
     */
    private val getFiles = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        val context = requireActivity()
        val files = context.resolveFiles(activityResult).also { resolvedFiles ->
            Timber.d("$logTag onShowFileChooser onFilePicked files=${resolvedFiles.size}")
            resolvedFiles.forEach { file ->
                Timber.d("$logTag onShowFileChooser onFilePicked file=${file}")
            }
        }
        // Each resolved file becomes a file URI; an empty result is passed as an empty array, not
        // null.
        filePathCallback?.onReceiveValue(files.map { it.toUri() }.toTypedArray())
    }
}
