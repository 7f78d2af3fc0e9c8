/*
 * Starts a local server, points the component's backend URL at it, and takes the sign-in view
 * models from the component's factory within a real activity's store. The activity is built
 * lazily, after the config has loaded and the load balancer is ready, so the first view model
 * request does that setup. Models taken from one store share their process, so the main model's
 * state follows what the sign-in, method and code models do. waitFor advances the main looper
 * until a condition holds, and the tests check the session watcher and the server's request log.
 */
package com.meldalor.signin

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.IErrorData
import com.meldalor.signin.api.domain.AuthType
import com.meldalor.signin.impl.fon.ui.common.vo.RejectionMessage
import com.meldalor.signin.impl.fon.ui.navigation.SignInProcessState
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.signin.impl.fon.ui.view.authcode.AuthCodeViewModel
import com.meldalor.signin.impl.fon.ui.view.authmethods.AuthMethodsViewModel
import com.meldalor.signin.impl.fon.ui.view.main.SignInMainViewModel
import com.meldalor.signin.impl.fon.ui.view.signin.SignInField
import com.meldalor.signin.impl.fon.ui.view.signin.SignInViewModel
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.AuthApi
import stub.server.StubServer
import stub.server.accounts

/** Sign-in as the program wires it: the graph's view models over the app's auth-process repository and session. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class SignInTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * Set at construction, before the lazy activity loads any config.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val activity by lazy {
        // Config must load within 20 seconds and the load balancer be ready within 10, or the test
        // fails before the activity exists.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        Robolectric.buildActivity(ComponentActivity::class.java, Intent(app, ComponentActivity::class.java)).setup().get()
    }

    @After
    fun stop() {
        // Stops the load balancer's updates before the server goes away.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * The activity's store returns the same instance for one type on every call, so each test's
     * models share their state.
     */
    private fun <T : ViewModel> viewModel(type: Class<T>): T = ViewModelProvider(activity.viewModelStore,
        component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
        activity.defaultViewModelCreationExtras)[type]

    /**
     * Polls for up to 10 seconds, advancing the main looper 50 ms per round so posted values
     * arrive; the failure message lists the requests.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("requests: ${server.log}", condition())
    }

    @Test
    fun `a good password signs in and closes the screens (the next screen starts at the form), a wrong one is refused with the server's reason`() {
        val account = server.accounts.create("alice@example.com", "secret-1")
        val host = viewModel(SignInMainViewModel::class.java)
        val steps = mutableListOf<SignInProcessState>()
        // Records every process state the main model emits.
        host.getRxSignInProcessState().observeForever { steps += it }
        val signIn = viewModel(SignInViewModel::class.java)
        val rejections = mutableListOf<RejectionMessage>()
        signIn.rejectionError.observeForever { rejections += it }
        val session = ProcessAccess.sessionWatcher(component)

        // Wrong password first: a rejection arrives and no session opens.
        signIn.onCreateAuthProcessClick("alice@example.com", AuthType.EMAIL, "secret-2".toCharArray())
        waitFor { rejections.isNotEmpty() }
        assertFalse(session.isSignedIn)

        signIn.onCreateAuthProcessClick("alice@example.com", AuthType.EMAIL, "secret-1".toCharArray())
        // The right password makes the main model reach Closing, and the session holds the
        // account's client id.
        waitFor { steps.lastOrNull() == SignInProcessState.Closing }
        assertTrue(session.isSignedIn)
        assertEquals(account.clientId, session.clientId)

        // The next sign-in screen starts at the form: the finished one's Closing would close it at once.
        val next = ViewModelProvider(ViewModelStore(), component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[SignInMainViewModel::class.java]
        val nextSteps = mutableListOf<SignInProcessState>()
        // A fresh store gives a new main model, whose first state is checked below.
        next.getRxSignInProcessState().observeForever { nextSteps += it }
        waitFor { nextSteps.isNotEmpty() }
        assertEquals(SignInProcessState.SignIn, nextSteps.first())
    }

    @Test
    fun `the form is checked before any request, per login type`() {
        val signIn = viewModel(SignInViewModel::class.java)

        // A bare "+" phone with an empty password flags both fields, in this order.
        signIn.onCreateAuthProcessClick("+", AuthType.PHONE, CharArray(0))
        assertEquals(listOf(SignInField.PHONE, SignInField.PASSWORD), signIn.validationState.value!!.map { it.field })
        // A malformed email flags only the email field.
        signIn.onCreateAuthProcessClick("not-an-email", AuthType.EMAIL, "pw".toCharArray())
        assertEquals(listOf(SignInField.EMAIL), signIn.validationState.value!!.map { it.field })
        // Neither failed form sent a login request.
        assertEquals(0, server.log.count { it.contains("session/login") })
    }

    @Test
    fun `a wrong second factor code is shown with the tries left, the right one opens the session`() {
        val account = server.accounts.create("+70000000001", "pw")
        // The server accepts only this second-factor code for the account.
        server.area<AuthApi>().checks(account).twoFactorCode = "4321"
        val host = viewModel(SignInMainViewModel::class.java)
        val steps = mutableListOf<SignInProcessState>()
        host.getRxSignInProcessState().observeForever { steps += it }
        val signIn = viewModel(SignInViewModel::class.java)

        // Signs in with the client id as the login.
        signIn.onCreateAuthProcessClick(account.clientId.toString(), AuthType.ACCOUNT, "pw".toCharArray())
        waitFor { steps.lastOrNull() == SignInProcessState.Waiting2FAMethod }
        viewModel(AuthMethodsViewModel::class.java).onAuthMethodSelected(AuthMethod.PHONE)
        // Choosing the phone method moves the process on to code entry.
        waitFor { steps.lastOrNull() == SignInProcessState.Waiting2FACode }
        val code = viewModel(AuthCodeViewModel::class.java)
        val errors = mutableListOf<IErrorData>()
        code.error.observeForever { errors += it }
        // A wrong code yields one error with the tries left.
        code.onSendCodeClick("1111")
        waitFor { errors.isNotEmpty() }
        // The refused code is shown with the tries left, and dismissing the message does not send it again.
        assertEquals("Wrong code. Attempts left: 2", errors.single().getMessage(app))
        code.onRetryAfterError()
        assertFalse(ProcessAccess.sessionWatcher(component).isSignedIn)
        code.onSendCodeClick("4321")
        waitFor { steps.lastOrNull() == SignInProcessState.Closing }
        // The right code opens a session with an fsid.
        assertNotNull(ProcessAccess.sessionWatcher(component).fsid)
        // Two checks in all, the wrong and the right code, so the retry sent nothing.
        assertEquals(2, server.log.count { it.endsWith("check2FACode") })
    }
}
