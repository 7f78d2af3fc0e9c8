/*
 * The test loads the config, reads the site base URL from the app features and hosts WebFragment
 * in an activity for a rules page payload. After the main looper is idled, it checks three things.
 * The WebView's last loaded URL is built from the site's scheme and host, a `mobile` path prefix,
 * a trailing slash, the default locale's language and `webview=true`. The toolbar shows the
 * payload's title. The host's drawer was closed at least once.
 */
package com.solrerix.app.di

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.web.ui.view.WebFragment
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.drawer.api.IDrawerHostView
import com.solrerix.ui.core.common.vo.IStringVO
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import com.solrerix.app.AppTestRunner

/**
 * The in-app web page as the graph wires it (WebGraph, made by BettingAppComponent): WebFragment, injected through its Hilt_ base from its
 * fragment graph, gets WebViewModel from the registered committed factory and loads the page of
 * its payload, rewritten for the app (mobile pages, the app's language, the web-view flag).
 */
@RunWith(AppTestRunner::class)
class WebGraphTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is set when the test instance is built, before the test loads the config.
     */
    private val component = BettingAppComponent.of(context).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    @After
    fun stop() = server.close()

    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        // Counts `closeDrawer` calls so the test can check that opening the page closed the
        // drawer.
        var drawerClosed = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() { drawerClosed++ }
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        // Every URI counts as web and no redirect is handled, so the fragment keeps loading in its
        // own WebView.
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val CONTAINER = 0x7f0a7777 }
    }

    /**
     * Depth-first list of the root and all its descendants, with each parent before its children.
     */
    private fun views(root: android.view.View): List<android.view.View> =
        listOf(root) + ((root as? android.view.ViewGroup)?.let { group ->
            (0 until group.childCount).flatMap { views(group.getChildAt(it)) }
        } ?: emptyList())

    @Test
    fun opensThePageOfItsPayloadInTheWebView() {
        // The config has to be loaded before the site base URL is read from the app features.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // Trimming trailing slashes keeps a single slash between the site and `/pages/rules`.
        val site = component.applicationGraph.appFeaturesProvider.get().siteBaseUrl.trimEnd('/')

        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, WebFragment.instantiate(
                WebPayload.internal(url = "$site/pages/rules", title = IStringVO.Plain("Rules"))
            ))
            .commitNow()

        // Runs the posted main-thread work, which lets the fragment's view model hand the page to
        // the WebView.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // the page's own address: mobile pages on the site's host, in the app's language
        val host = Uri.parse(site).let { "${it.scheme}://${it.host}" }
        // The expected language comes from the JVM default locale.
        val language = java.util.Locale.getDefault().language
        val webView = activity.findViewById<WebView>(R.id.f_web_view)
        assertEquals("$host/mobile/pages/rules/?lang=$language&webview=true", shadowOf(webView).lastLoadedUrl)
        // `single` fails if the page shows no toolbar or more than one.
        assertEquals("Rules", views(activity.window.decorView).filterIsInstance<Toolbar>().single().title)
        assertTrue(activity.drawerClosed > 0)
    }
}
