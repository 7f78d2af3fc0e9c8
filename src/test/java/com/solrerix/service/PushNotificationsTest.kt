/*
 * Feeds push payloads into the app's push service under Robolectric and checks the notifications
 * it posts, the intents behind their taps and buttons, and what reaches a local test server.
 * Before each test the server is started, the backend pointed at it, the config loaded and the
 * push graph registered; only then is the service created. The push graph gets a chat use case
 * whose only live answer is the onChatScreen flag. The receive helper hands data to
 * onMessageReceived and polls the shadow notification manager, because notifications are built off
 * the main thread. The last test binds the real controllers coordinator to a hand-made lifecycle
 * to check token registration on sign-in and its removal on sign-out.
 */
package com.solrerix.service

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.huawei.hms.push.RemoteMessage
import com.meldalor.feature.chat.api.domain.usecase.IChatNotificationsUC
import com.meldalor.navigation.api.domain.data.ScreenLinking
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import stub.server.PushArea
import stub.server.StubServer
import stub.server.accounts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import com.solrerix.navigator.ui.view.NavigatorActivity
import com.meldalor.splash.commons.fon.ui.view.SplashActivity
import java.time.Duration

/** Pushes as the push service gets them: the notifications it posts and where they lead. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PushNotificationsTest {

    /**
     * The application instance the runner created; its component is configured in startService.
     */
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    /**
     * Shadow of the system notification manager; the tests read back the posted notifications from
     * it.
     */
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Whether the chat screen is open (the chat part answers it in the app). */
    private var onChatScreen = false

    /**
     * Set by startService before each test; reading it earlier throws.
     */
    private lateinit var service: HmsPushService

    /**
     * Started when the test class is constructed, so each test method gets its own server, which
     * stop closes afterwards.
     */
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    @Before
    fun startService() {
        // Grants POST_NOTIFICATIONS, so the app runs as one that holds the permission to post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The app has its config (the site's address, the features) before any push comes.
        val component = BettingAppComponent.of(app)
        // Points the backend at the test server, so config, reports and registrations all go to
        // it.
        component.backendSettings().backendUrl = server.baseUrl.toHttpUrl()
        // Blocks for up to 20 seconds on the config load; on timeout blockingGet throws and the
        // setup fails.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The chat use case answers isUserOnChatScreen from onChatScreen and ignores the other
        // calls; its update stream never completes.
        component.pushGraph().registerService {
            object : IChatNotificationsUC {
                override fun isUserOnChatScreen() = onChatScreen
                override fun setIsUserOnChatScreen(isUserOnChatScreen: Boolean) = Unit
                override fun updateChatNotificationsStream(): Completable = Completable.never()
                override fun resumePopupsEmission() = Unit
                override fun suspendPopupsEmission() = Unit
            }
        }
        // Takes the service through onCreate only.
        service = Robolectric.buildService(HmsPushService::class.java).create().get()
    }

    /** Hands the push to the service and waits for what it posts (built off the main thread). */
    private fun receive(vararg data: Pair<String, String>): List<Notification> {
        service.onMessageReceived(RemoteMessage(mapOf(*data)))
        // Polls for up to 3 000 ms, draining the main looper each round and stopping once any
        // notification exists; a push that posts nothing therefore costs the full wait and yields
        // an empty list.
        val deadline = System.currentTimeMillis() + 3_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (notifications.allNotifications.isNotEmpty()) break
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
        // A final idle runs anything posted after the break; the list returned holds every
        // notification posted so far in this test, not just this push's.
        shadowOf(Looper.getMainLooper()).idle()
        return notifications.allNotifications
    }

    /**
     * Reads, through its shadow, the intent a PendingIntent was made from.
     */
    private fun PendingIntent.intent(): Intent = shadowOf(this).savedIntent

    @Test
    fun `the push kit finds the app's push service in the manifest`() {
        // Queries the services in this package that answer the push kit's messaging action; single
        // fails unless exactly one matches.
        val found = app.packageManager.queryIntentServices(
            Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(app.packageName), 0,
        ).single().serviceInfo

        assertEquals(HmsPushService::class.java.name, found.name)
        assertEquals(false, found.exported)
    }

    @Test
    fun `a score push is reported delivered, shown, and opens the event`() {
        // The score push carries eventId 77, which becomes both the notification id and the event
        // in the GoToEvent link.
        val shown = receive(
            "type" to "scoreChanged", "eventId" to "77", "eventName" to "Home - Away",
            "title" to "Goal!", "message" to "Home 1:0 Away", "push_id" to "p77",
        ).single()

        assertEquals("Goal!", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Home 1:0 Away", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals(shown, notifications.getNotification(77))
        // Tapping the notification starts SplashActivity with the event link and the push id.
        val opens = shown.contentIntent.intent()
        assertEquals("com.meldalor.splash.commons.fon.ui.view.SplashActivity", opens.component?.className)
        assertEquals(77, (opens.getParcelableExtra<ScreenLinking>(ScreenLinking.EXTRA) as ScreenLinking.GoToEvent).eventId)
        // The launcher reports the push opened under this id.
        assertEquals("p77", opens.getStringExtra("push_id"))

        // Delivery is reported in the background, so the reports are polled for up to 5 000 ms;
        // the only report expected has the push id, status delivered and no button.
        val reports = server.area<PushArea>().reports
        val deadline = System.currentTimeMillis() + 5_000
        while (reports.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf(PushArea.Report("p77", "delivered", null, null)), reports.toList())
    }

    @Test
    fun `a message push is hidden on the chat screen when it asks so, and its buttons with text become actions`() {
        // With onChatScreen true and chat listed in doNotShowOn, the push is dropped.
        onChatScreen = true
        assertTrue(receive("message" to "Operator replied", "displaySettings" to """{"doNotShowOn":["chat"]}""").isEmpty())
        // Without a message nothing is shown at all.
        onChatScreen = false
        assertTrue(receive("title" to "Empty").isEmpty())

        // The third button has a url but no text, so only the first two become actions.
        val buttons = """[
            {"text":"Open","url":"/promo/a","uniqueKey":"b1"},
            {"text":"Deposit","open_screen":"deposit","uniqueKey":"b2"},
            {"url":"https://promo.example.org/c","uniqueKey":"b3"}
        ]"""
        val shown = receive("title" to "Offer", "message" to "A bonus waits", "uniqueKey" to "p9", "buttons" to buttons).single()

        // No screen named: tapping shows the message in a sheet, and this push's notification goes.
        val opens = shown.contentIntent.intent()
        val sheet = opens.getParcelableExtra<ScreenLinking>(ScreenLinking.EXTRA) as ScreenLinking.BottomSheet
        assertEquals("A bonus waits", sheet.message)
        // The origin notification id is the message's hashCode, the same id the button test reads
        // the notification back under.
        assertEquals("A bonus waits".hashCode(), opens.getIntExtra("origin_notif_id", 0))
        assertEquals("p9", opens.getStringExtra("push_id"))

        assertEquals(listOf("Open", "Deposit"), shown.actions.map { it.title.toString() })
        val link = shown.actions[0].actionIntent.intent()
        // A link on the site is completed with the site's address.
        val site = BettingAppComponent.of(app).configController().config.domainUrl!!.removeSuffix("/")
        assertEquals("$site/promo/a", link.getStringExtra("url_action"))
        assertEquals("b1", link.getStringExtra("button_id"))
        val deposit = shown.actions[1].actionIntent.intent()
        // The open_screen button carries the Deposit link and no url.
        assertTrue(deposit.getParcelableExtra<ScreenLinking>(ScreenLinking.EXTRA) is ScreenLinking.Deposit)
        assertNull(deposit.getStringExtra("url_action"))
    }

    @Test
    fun `a button of a push opens the app, which reports it opened, removes the notification and goes to its screen`() {
        // an ordinary (release-signed, not rooted) phone passes the splash's security check
        ShadowBuild.setTags("release-keys")
        val buttons = """[{"text":"Deposit","open_screen":"deposit","uniqueKey":"b2"}]"""
        val shown = receive("message" to "Top up today", "uniqueKey" to "p5", "buttons" to buttons).single()
        val id = "Top up today".hashCode()
        assertEquals(shown, notifications.getNotification(id))

        // The button's intent starts the splash, which goes on to the next screen after its own
        // work; the loop polls for up to 30 000 ms, advancing looper time 100 ms a round and
        // checking both the splash's and the application's started activities.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shown.actions.single().actionIntent.intent())
            .setup().get()
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 30_000
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(splash).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            Thread.sleep(20)
        }

        // The navigator opens with the Deposit link, the notification is removed, and an opened
        // report naming button b2 reaches the server.
        assertEquals(NavigatorActivity::class.java.name, next!!.component?.className)
        assertTrue(next.getParcelableExtra<ScreenLinking>(ScreenLinking.EXTRA) is ScreenLinking.Deposit)
        assertNull(notifications.getNotification(id))
        val reports = server.area<PushArea>().reports
        assertTrue(reports.toString(), PushArea.Report("p5", "opened", "b2", null) in reports)
    }

    @Test
    fun `signing in registers the device's push token for the client at the push server once, and signing out drops it`() {
        val component = BettingAppComponent.of(app)
        // Creates an account on the test server for the sign-in below.
        val account = server.accounts.create("push@example.com", "secret-1")
        // The main host's controllers coordinator, bound to a started screen, registers on sign-in.
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check, so the state can be moved from the test
            // thread.
            val registry = LifecycleRegistry.createUnsafe(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        component.coordinatorGraph().controllersCoordinatorProvider.get().bindCoordinatorToLifecycle(owner.lifecycle, false)
        owner.registry.currentState = Lifecycle.State.STARTED
        val registrations = server.area<PushArea>().registrations
        // Polls the condition for up to 15 000 ms, advancing main looper time 50 ms a round; it
        // returns either way, so the assertions after each call decide.
        fun awaitUntil(condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 15_000
            while (!condition() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
        }

        ProcessAccess.signIn(component, "push@example.com", "secret-1")
        awaitUntil { registrations.isNotEmpty() }
        // Exactly one registration exists, and it carries the new account's client id.
        assertEquals(account.clientId, registrations.values.single().clientId)

        ProcessAccess.signOut(component).timeout(15, TimeUnit.SECONDS).blockingAwait()
        awaitUntil { registrations.isEmpty() }
        assertTrue(registrations.toString(), registrations.isEmpty())
        // The server log holds exactly one register request, so sign-in registered only once.
        assertEquals(listOf("POST /mobile/push/register"), server.log.filter { it.endsWith("/mobile/push/register") })
        // Moves the owner to DESTROYED so the coordinator bound to it observes the end; this line
        // is reached only when every assertion above passes.
        owner.registry.currentState = Lifecycle.State.DESTROYED
    }
}
