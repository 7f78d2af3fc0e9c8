/*
 * Fills and submits the feedback form in a themed host activity and checks the result in the
 * StubServer's FeedbackArea. send runs the whole set-up in a fixed order: config load, load
 * balancer start, fragment in the container, one looper pass, then the message and e-mail texts
 * and a submit click. The first test waits until the server has recorded the message and the form
 * is editable again. The second sends a malformed address and expects nothing recorded, the text
 * kept and the submit button still activated.
 */
package com.solrerix.app.di

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.R
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableNoInputAreaLayout
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.feedback.api.ui.FeedbackPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.FeedbackArea
import stub.server.StubServer

/**
 * The feedback form as the side menu opens it (its screen from the activities' table, view model,
 * controller and injector from FeedbackGraph) on the stand-in backend, which keeps what it is sent
 * and refuses a malformed e-mail.
 */
@RunWith(AppTestRunner::class)
class FeedbackScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * Points the component at the local StubServer, so the submission ends up in its FeedbackArea.
     */
    private val component = BettingAppComponent.of(context).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val CONTAINER = 0x7f0a777a }
    }

    /**
     * idle() runs every task due on the main looper, and the 20 ms sleep lets network threads
     * deliver. After 15 s the loop just stops, so a timeout shows up as a failing assertion
     * afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns right after the click, without waiting for the request; each test does its own
     * waiting on what it expects.
     */
    private fun send(message: String, email: String): HostActivity {
        // The config has to be loaded before the load balancer starts, and both before the screen
        // is created.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(component.applicationGraph.loadBalancerHolderProvider.get()
            .startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val screen = ActivityScreens.screensManager().getScreen(FeedbackPayload()) as AppScreen.FragmentScreen<*, *>
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, screen.createFragment())
            .commitNow()
        // One looper pass lets the fragment bind its views and listeners before the fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.message_et).setText(message)
        activity.findViewById<EditText>(R.id.email_et).setText(email)
        // requireButton gives the layout's submit button; the click starts the send, whose answer
        // arrives later on the main looper.
        activity.findViewById<SubmittableNoInputAreaLayout>(R.id.feedback_submit_layout).requireButton().performClick()
        return activity
    }

    @Test
    fun theFormSendsTheMessageAndTheEmailToTheCompany() {
        val activity = send("The live scores lag", "ola@example.com")
        // The wait below polls this received collection, so entries the server records after this
        // line are seen.
        val received = server.area<FeedbackArea>().received
        // Both conditions are needed: the server can record the message before the form has
        // re-enabled its message field.
        idleUntil { received.isNotEmpty() && activity.findViewById<EditText>(R.id.message_et).isEnabled }

        assertEquals(listOf("The live scores lag"), received.map { it.message })
        assertEquals("ola@example.com", received.single().email)
        assertEquals(3, received.single().messengerId)
    }

    @Test
    fun aRefusedMessageStaysInTheFormToBeSentAgain() {
        // The server refuses this malformed address, so nothing should be recorded.
        val activity = send("Please add darts", "not-an-email")
        val message = activity.findViewById<EditText>(R.id.message_et)
        // The message field turning enabled again marks the end of the refused request.
        idleUntil { message.isEnabled }

        // toList takes a copy of the record for a plain list comparison.
        assertEquals(emptyList<FeedbackArea.Feedback>(), server.area<FeedbackArea>().received.toList())
        assertEquals("Please add darts", message.text.toString())
        // The typed text is kept and the button stays activated, so the same message can be sent
        // again.
        assertTrue(activity.findViewById<SubmittableNoInputAreaLayout>(R.id.feedback_submit_layout).requireButton().isActivated)
    }
}
