/*
 * Exercises CaptchaFrameViewDelegate on a WebView attached to a Robolectric activity. The delegate
 * gets the captcha address from a use case and loads it. It then reacts to JSON messages the page
 * sends through JavaScript interfaces and reports through callbacks. The test records those
 * callbacks in lists and compares them. All schedulers are trampolines, so the Rx chain runs at
 * once on the calling thread. The main looper is idled to run the delegate's posted work and its
 * timeout.
 */
package com.solrerix.ui.web.captcha

import android.os.Looper
import android.webkit.WebView
import android.app.Activity
import com.google.gson.JsonObject
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.solrerix.core.common.data.UrlData
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CaptchaFrameViewDelegateTest {

    /** On screen, as in the app: the delegate's posts run only once the view is attached. */
    private val webView = Robolectric.buildActivity(Activity::class.java).setup().get().let { activity ->
        WebView(activity).also(activity::setContentView)
    }
    /**
     * Loader and close callbacks append "show", "hide" and "closed" here, in the order they fire.
     */
    private val events = mutableListOf<String>()
    private val resolved = mutableListOf<JsonObject>()
    /**
     * Errors are kept as the objects the delegate hands over, so identity with the input error can
     * be checked.
     */
    private val errors = mutableListOf<IErrorData>()

    /**
     * Every scheduler is a trampoline, so subscribing and observing happen synchronously, before
     * the next line of the test.
     */
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.trampoline()
        override val computationScheduler: Scheduler = Schedulers.trampoline()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    /** A release build's meta info: every flag off. */
    private val appMetaInfo = Proxy.newProxyInstance(
        IAppMetaInfo::class.java.classLoader, arrayOf(IAppMetaInfo::class.java)
    ) { _, method, _ -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null } as IAppMetaInfo

    /**
     * Builds a delegate whose URL use case returns the given Single, with every callback writing
     * into this test's lists.
     */
    private fun delegate(result: Single<FallibleInstance<UrlData>>) = CaptchaFrameViewDelegate(
        webView = webView,
        appMetaInfo = appMetaInfo,
        getWebCaptchaUrlDataRxUC = object : IGetWebCaptchaUrlDataRxUC {
            // The same prepared Single is returned on every call, so no network is used.
            override fun invoke() = result
        },
        schedulersProvider = schedulers,
        showLoader = { events += "show" },
        hideLoader = { events += "hide" },
        onCaptchaResolved = { resolved += it },
        onCaptchaClosed = { events += "closed" },
        onCaptchaError = { errors += it },
        logTag = "test"
    )

    /** What the captcha page calls through the bridge the delegate exposes. */
    private fun pageSends(json: String, bridge: String = "android") {
        // The object the delegate registered under the given bridge name is looked up on the
        // WebView shadow. Its webToApplicationMessage(String) is invoked reflectively, made
        // accessible first, as the page's JavaScript would call it.
        val bridgeObject = shadowOf(webView).getJavascriptInterface(bridge)
        bridgeObject.javaClass.getMethod("webToApplicationMessage", String::class.java).apply { isAccessible = true }
            .invoke(bridgeObject, json)
        // Idling the main looper runs whatever the delegate posted in reply to the message.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the captcha page loads, and its answer reaches the caller`() {
        val captcha = delegate(Single.just(FallibleInstance.Success(UrlData.parse("https://captcha.example/frame?lang=en")!!)))

        captcha.loadInitialCaptchaFrame()
        // A successful address is loaded into the WebView unchanged.
        assertEquals("https://captcha.example/frame?lang=en", shadowOf(webView).lastLoadedUrl)

        pageSends("""{"type":"CAPTCHA_LOADED"}""")
        // The resolved message comes through the second bridge name. Only the object under
        // data.captcha is handed to onCaptchaResolved.
        pageSends("""{"type":"CAPTCHA_RESOLVED","data":{"captcha":{"token":"t-1"}}}""", bridge = "androidProcessCallback")
        pageSends("""{"type":"CAPTCHA_CLOSED"}""")

        assertEquals("t-1", resolved.single().get("token").asString)
        // Loading plus the three messages give two shows, one hide and then closed from
        // CAPTCHA_CLOSED.
        assertEquals(listOf("show", "show", "hide", "closed"), events)
        assertTrue(errors.isEmpty())
    }

    @Test
    fun `messages the app does not know, or that are not JSON objects, change nothing`() {
        val captcha = delegate(Single.just(FallibleInstance.Success(UrlData.parse("https://captcha.example/frame")!!)))
        captcha.loadInitialCaptchaFrame()
        // Callbacks from loading are cleared, so only the effects of the messages below remain.
        events.clear()

        // The messages are a JSON array, an unknown type, a captcha field that is not an object
        // and truncated JSON. None of them may reach a callback.
        pageSends("""["CAPTCHA_CLOSED"]""")
        pageSends("""{"type":"SOMETHING_ELSE"}""")
        pageSends("""{"type":"CAPTCHA_RESOLVED","data":{"captcha":"not an object"}}""")
        pageSends("""{"type":""")

        assertTrue(events.isEmpty())
        assertTrue(resolved.isEmpty())
    }

    @Test
    fun `no captcha address, or a page that never answers, ends in one error`() {
        val noAddress = ErrorData.fromException(IllegalStateException("no captcha content"))
        // A failed address lookup passes its error object through as it is.
        delegate(Single.just(FallibleInstance.Error(noAddress))).loadInitialCaptchaFrame()
        assertEquals(listOf(noAddress), errors)
        // The loader is shown for the lookup and hidden once the error arrives.
        assertEquals(listOf("show", "hide"), events)

        errors.clear()
        events.clear()
        delegate(Single.just(FallibleInstance.Success(UrlData.parse("https://captcha.example/slow")!!))).loadInitialCaptchaFrame()
        // Twenty seconds of main-looper time in all pass without any message from the page.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)

        // The single error wraps a SocketTimeoutException. The safe cast and the false fallback
        // make any other error fail the assertion.
        assertTrue((errors.single() as? ErrorData)?.let { it.throwableOrNull is SocketTimeoutException } ?: false)
        // The successful load shows the loader twice, and the timeout hides it once.
        assertEquals(listOf("show", "show", "hide"), events)
    }
}
