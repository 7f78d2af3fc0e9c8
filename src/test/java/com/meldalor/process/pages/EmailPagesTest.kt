package com.meldalor.process.pages

import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.email.impl.fon.ui.viewmodel.EmailCreateProcessViewModel
import com.meldalor.email.impl.fon.ui.viewmodel.EmailSendCodeViewModel
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel
import com.meldalor.process.commons.ui.binding.text.frontend.TextViewBinding
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import com.solrerix.app.di.ProcessPagesAccess
import com.uber.autodispose.ScopeProvider
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.AccountProcessArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The e-mail change run through its pages' view models, as their fragments drive them: the
 * e-mail form (its field bound to a text view), then the code page, against the stand-in backend.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class EmailPagesTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val area get() = server.area<AccountProcessArea>()
    private val account = server.accounts.create("alice@example.com", "secret-1")

    @Before
    fun signIn() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "alice@example.com", "secret-1")
    }

    @After
    fun stop() {
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun awaitThat(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("$what; requests ${server.log}", condition())
    }

    private fun <VM> page(make: (ScopesProvider) -> VM): VM = ScopesProvider().let(make)

    @Test
    fun `an e-mail typed in the form is confirmed by the code entered on the code page`() {
        val orchestrator = ProcessAccess.processGraph(component).emailOrchestratorViewModel() as IEmailOrchestratorViewModel
        val schedulers = ProcessPagesAccess.schedulers(component)
        val form = page { EmailCreateProcessViewModel(it, schedulers, orchestrator, ProcessPagesAccess.footer(component, it)) }
        val codePage = page { EmailSendCodeViewModel(it, schedulers, orchestrator, ProcessPagesAccess.footer(component, it)) }
        // What each page's fragment does once its view is up.
        form.viewState.observeForever(form::updateState)
        codePage.viewState.observeForever(codePage::updateState)
        orchestrator.viewState.observeForever { }
        var formValid: Boolean? = null
        form.isValidForm.observeForever { formValid = it }

        orchestrator.startNewProcess()
        awaitThat("the form is shown") { form.viewState.value != null }
        val emailView = EditText(app)
        TextViewBinding(emailView, form.emailField).apply { init(); subscribe(ScopeProvider.UNBOUND) }
        form.subscribeToFieldsValidation()

        emailView.setText("new@")
        awaitThat("a half-typed e-mail keeps the form closed") { formValid == false }
        emailView.setText("new@example.com")
        awaitThat("a whole e-mail opens it") { formValid == true }
        form.acceptCreateProcess()

        awaitThat("the code page is shown") { codePage.viewState.value != null }
        assertEquals("Enter the code sent to new@example.com", codePage.codeField.state.primaryNotice!![app])
        codePage.codeField.syncTextWithFrontend("000000")
        codePage.submit()
        awaitThat("a wrong code is cleared for another try") { codePage.codeField.text.isEmpty() }
        assertNull(account.profile["email"])

        codePage.codeField.syncTextWithFrontend(area.codeOf(account.clientId, AccountProcessArea.EMAIL_KIND)!!)
        // The code page sends the code itself once its last digit is typed.
        codePage.codeField.onCodeCompleted()
        awaitThat("the e-mail is changed") { account.profile["email"] == "new@example.com" }
    }
}
