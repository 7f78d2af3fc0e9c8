/*
 * Drives a web page's file chooser through to the camera screen and back, with the app's component
 * pointed at a StubServer. The test loads the config and grants the camera permission. It builds
 * HostActivity, binds a PrimaryHost whose SimpleCiceroneNavigator works on the host's container,
 * and commits the web screen's fragment into that same container. It then calls the WebView's
 * chrome client with CaptureParams, answers the camera activity it started with RESULT_OK, and
 * expects the callback to get the file named in the camera's payload. The main looper is idled
 * after each step, so posted work runs before the next one reads its result.
 */
package com.solrerix.app.di

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.photo.api.data.PhotoCapturePayload
import com.solrerix.app.AppTestRunner
import com.solrerix.photo.android.view.PhotoCaptureActivity
import com.solrerix.ui.core.common.vo.IStringVO
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.server.StubServer

/**
 * A web page's camera upload (WebFragment from the activities' table, on the app's router): the page
 * asks for a captured photo, its file chooser opens the camera through the router and navigator, and
 * the camera's OK result hands the photo's file to the page's file chooser callback.
 */
@RunWith(AppTestRunner::class)
class WebPageCameraUploadTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started when the test instance is built and closed in stop, so each test gets its own
     * server.
     */
    private val server = StubServer().start()
    /**
     * Points the backend URL at this server, so the config and session calls below reach it.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Stays null until the test builds the activity, so stop can run even when the test fails
     * earlier.
     */
    private var controller: ActivityController<HostActivity>? = null

    @After
    fun stop() {
        // Takes the activity through pause, stop and destroy in lifecycle order; the safe calls
        // skip this when no activity was built.
        controller?.pause()?.stop()?.destroy()
        server.close()
    }

    /**
     * Bare host for the web screen: every drawer call does nothing, checkUriIsWeb accepts any URI,
     * and handleWebRedirect claims none.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that it is in place before any view of the
            // activity is inflated.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // The only content is a FrameLayout with CONTAINER's id, and both the navigator and
            // the fragment transaction place screens into it.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        /**
         * One fixed id, shared by the layout, the navigator and the fragment transaction; changing
         * it in one place alone would break the other two.
         */
        companion object { const val CONTAINER = 0x7f0a77c5 }
    }

    /**
     * Navigation host in the primary role, with no transaction listener and a default frame spec;
     * the test calls its bindNavigator and then its setNavigator before the screen is committed.
     */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /** The page's `<input type="file" capture>`: the camera opens without the camera/gallery dialog. */
    private class CaptureParams : WebChromeClient.FileChooserParams() {
        /**
         * Single-file open mode, limited to images, with capture enabled; title and filename hint
         * are absent.
         */
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = true
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        /**
         * Gives a plain ACTION_GET_CONTENT intent with no type or extras.
         */
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    @Test
    fun theCamerasPhotoReachesThePagesFileChooser() {
        // Blocks until the config loads; the 20-second timeout turns a hang into an error.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // setup() takes the activity through create, start and resume; the controller is kept so
        // stop can tear it down.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().also { controller = it }.get()
        val graph = ActivityGraph.of(host)
        // The navigator works on the host's fragment manager and CONTAINER, and the navigable
        // comes from the host's activity graph.
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.CONTAINER, {}, false))
            .apply { bindNavigator(); setNavigator() }
        // The screen is an internal web page at the server's "upload" path, titled "Upload".
        val screen = ActivityScreens.screensManager().getScreen(WebPayload.internal("${server.baseUrl}upload", IStringVO.Plain("Upload")))
        // commitNow makes the fragment's views exist on return; the cast throws if the screens
        // manager gives anything but a fragment screen.
        host.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, (screen as AppScreen.FragmentScreen<*, *>).createFragment())
            .commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The WebView is looked up in the fragment's views by f_web_view.
        val webView = host.findViewById<WebView>(R.id.f_web_view)
        // Stays null unless the chooser callback runs, and a null here fails the final assertion.
        var chosen: Array<Uri>? = null
        // Calls the chrome client directly, as the page's file input would.
        shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, ValueCallback { chosen = it }, CaptureParams())
        shadowOf(Looper.getMainLooper()).idle()

        // The camera activity the router started for a result; if none was started, this is null
        // and the next line throws.
        val camera = shadowOf(host).nextStartedActivityForResult
        val payload = camera.intent.getParcelableExtra<PhotoCapturePayload>(PhotoCaptureActivity.PAYLOAD_KEY)!!
        // The result Intent carries no data, so the chooser can only learn the file from the
        // payload the camera was given.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()

        // Expects exactly one URI, the file URI of the payload's resultAbsolutePath.
        assertArrayEquals(arrayOf(Uri.fromFile(File(payload.resultAbsolutePath))), chosen)
    }
}
