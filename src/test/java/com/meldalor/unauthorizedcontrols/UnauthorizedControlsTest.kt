/*
 * Drives the bar's real view delegate and view-model delegate against a session, router and
 * sign-up delegate built inside the test. The session and router are dynamic proxies: the session
 * answers getRxIsSignedIn with a BehaviorSubject that the test pushes values into, and the router
 * records every openScreen payload. Each test builds the delegates over the same widget and
 * container. It then idles the main looper, so work posted by the delegates runs before anything
 * is asserted.
 */
package com.meldalor.unauthorizedcontrols

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The sign-in and sign-up bar of the betting screens: it shows only while the user is signed out
 * and the screen allows it, its neighbours hear the height it takes, and its buttons open sign-in
 * (leaving when sign-in completes, unless the screen says otherwise) and start sign-up.
 */
@RunWith(RobolectricTestRunner::class)
class UnauthorizedControlsTest {
    /**
     * Set up before the widget below is created with this activity as its context.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply {
        setTheme(AppTheme.FonLight.styleResId)
    }
    private val container = FrameLayout(activity).also { activity.setContentView(it) }
    private val widget = UnauthorizedControlsWidget(activity).also { container.addView(it) }
    /**
     * Starts at false, meaning signed out; a BehaviorSubject hands its latest value to each new
     * subscriber, so the delegate sees the current state as soon as it subscribes.
     */
    private val signedIn = BehaviorSubject.createDefault(false)
    private val opened = mutableListOf<BaseScreenPayload>()
    private var signUps = 0

    /**
     * Only getRxIsSignedIn gets an answer; every other Watcher method returns null.
     */
    private val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISessionController.Watcher::class.java)) { _, method, _ ->
        if (method.name == "getRxIsSignedIn") signedIn else null
    } as ISessionController.Watcher
    /**
     * Records the first argument of each openScreen call in opened; every call returns null.
     */
    private val router = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IRouter::class.java)) { _, method, args ->
        if (method.name == "openScreen") opened += args[0] as BaseScreenPayload
        null
    } as IRouter
    /**
     * Counts sign-up calls; nothing in these tests fires its open-screen event.
     */
    private val signUp = object : ISignUpVMDelegate {
        private val event = SingleLiveEvent<BaseScreenPayload>()
        override fun getOpenScreenEvent() = event
        override fun signUp() { signUps++ }
    }

    /**
     * Runs every task queued on the main looper, so what the delegates posted has run before the
     * next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The widget's children in layout order; the second test clicks index 0 for sign-in and index
     * 1 for sign-up, as its assertions show.
     */
    private fun buttons() = (0 until widget.childCount).map { widget.getChildAt(it) }

    @Test
    fun theBarShowsOnlyWhileSignedOutAndAllowedAndTellsItsHeight() {
        val heights = mutableListOf<Int>()
        // 80 is the height the bar reports to listeners while it shows.
        val viewDelegate = UnauthorizedControlsViewDelegate(
            UnauthorizedControlsVMDelegate(ScopesProvider(), session, signUp), widget, router, activity, 80, container,
        )
        viewDelegate.addControlsHeightChangeListener { heights += it }
        idle()
        assertEquals(View.VISIBLE, widget.visibility)

        signedIn.onNext(true)
        idle()
        assertEquals(View.GONE, widget.visibility)

        signedIn.onNext(false)
        idle()
        // Even while signed out, the screen disallowing the bar hides it.
        viewDelegate.setControlsVisibility(false)
        assertEquals(View.GONE, widget.visibility)
        // Trace: 80 when first shown, 0 when signing in hides it, 80 when signing out shows it
        // again, 0 after setControlsVisibility(false).
        assertEquals(listOf(80, 0, 80, 0), heights)
    }

    @Test
    fun theButtonsOpenSignInAndStartSignUp() {
        UnauthorizedControlsViewDelegate(
            UnauthorizedControlsVMDelegate(ScopesProvider(), session, signUp), widget, router, activity, 80, container,
            exitOnSignInComplete = false,
        )
        idle()

        buttons()[0].performClick()
        buttons()[1].performClick()

        // single() also requires that the two clicks opened exactly one screen: sign-up went to
        // the delegate, not to the router.
        val signIn = opened.single() as SignInPayload
        assertFalse(signIn.exitOnSignInComplete)
        assertEquals(1, signUps)
        // The bar stays on screen after both clicks.
        assertTrue(widget.isShown)
    }
}
