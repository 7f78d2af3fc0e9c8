/*
 * Each test signs a new client in at the server, puts messages in its inbox, subscribes to the
 * graph's output and only then requests the client's data versions, which triggers the fetch. The
 * waits poll with 20 ms sleeps for up to 10 seconds and end silently, so the asserts after them
 * are the actual checks. The first test follows one message from the list to read, on both the app
 * and the server side and through a further versions refresh. The second watches popup events for
 * a promo message and a system message.
 */
package com.solrerix.app.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.data.InAppMessagesPopupEvent
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.InAppMessagingArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The in-app messages as InAppMessagingGraph wires them, for a client signed in at the stand-in
 * backend: the controller fetches the messages when the client's data versions name a new
 * messages version, and the popups use case shows them one at a time.
 */
@RunWith(AppTestRunner::class)
class InAppMessagingGraphTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val graph = component.applicationGraph.inAppMessagingGraph
    private val messages = server.area<InAppMessagingArea>()
    /**
     * Set in setUp from the newly created account; every message is sent to this client.
     */
    private var clientId = 0L

    @Before
    fun setUp() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = server.accounts.create("ida@example.com", "pw-5")
        clientId = account.clientId
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
    }

    @After
    fun stop() = server.close()

    /** Asks for the client's data versions, as the controllers coordinator does on its interval. */
    private fun refreshVersions() {
        component.applicationGraph.loyaltyGraph.versionsRepositoryProvider.get().requestNow().blockingGet()
    }

    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        // The loop only sleeps and nothing idles the main looper, so the condition has to become
        // true through work on other threads.
        while (!condition() && System.currentTimeMillis() < until) Thread.sleep(20)
    }

    @Test
    fun `messages are listed and reading one lowers the unread count, also at the server`() {
        val bonus = messages.send(clientId, mapOf("title" to "Bonus", "shortText" to "Your bonus is here", "iconKind" to "promo"))
        messages.send(clientId, mapOf("title" to "Limits", "shortText" to "Your limits changed", "iconKind" to "info"))
        val controller = graph.inAppMessagingControllerProvider.get()
        // Subscribing before the versions refresh lets the test observer record the list emitted
        // by the fetch.
        val listed = controller.rxAllInAppMessages.test()
        refreshVersions()
        waitFor { listed.values().lastOrNull()?.size == 2 }

        val all = listed.values().last()
        // The titles are localized texts resolved with the app context. "Limits" is expected first
        // because it was sent later.
        assertEquals(listOf("Limits", "Bonus"), all.map { (it as InAppMessage.Default).title!![app] })
        assertEquals(2, all.count { !it.isRead })

        // The result of blockingAwait is not checked; a timeout shows up through the waits and
        // asserts that follow.
        controller.markAsRead(setOf(bonus.id)).blockingAwait(10, TimeUnit.SECONDS)
        waitFor { listed.values().last().count { !it.isRead } == 1 }
        assertEquals(1, listed.values().last().count { !it.isRead })
        // This is the server's flag for the message, so the read mark was sent to the server and
        // not only applied locally.
        assertTrue(bonus.read)

        // The next versions name the change; the fetched diff keeps the message read.
        refreshVersions()
        // After the second refresh the controller's message snapshot, not the observed stream,
        // must still hold the message as read.
        waitFor { controller.allInAppMessages.any { it.compositeId.id == bonus.id && it.isRead } }
        assertEquals(1, controller.allInAppMessages.count { !it.isRead })
        listed.dispose()
    }

    @Test
    fun `without in-app advert consent only the system message pops up`() {
        messages.send(clientId, mapOf("title" to "Promo", "shortText" to "A promo for you", "iconKind" to "promo"))
        messages.send(clientId, mapOf("title" to "Security", "shortText" to "Your password changed", "iconKind" to "warning"),
            isSystem = true)
        // The popup stream is subscribed before the refresh so that no event from the fetch is
        // missed.
        val events = graph.inAppMessagingPopupsUCProvider.get().rxPopupInAppMessagesEvent.test()
        refreshVersions()
        waitFor { events.values().any { it is InAppMessagesPopupEvent.ShowMessage } }

        val shown = events.values().filterIsInstance<InAppMessagesPopupEvent.ShowMessage>()
        // Exactly one popup is shown: the promo message produces none, and only the system message
        // pops up.
        assertEquals(1, shown.size)
        val popup = shown.single().message as InAppMessagePopupVO.DefaultNotification
        // The system message's short text becomes the popup's description.
        assertEquals("Your password changed", popup.description!![app])
        events.dispose()
    }
}
