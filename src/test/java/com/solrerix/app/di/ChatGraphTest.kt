/*
 * Exercises the chat objects the dependency graph builds (controller, repository, and the
 * notification, unread-count, screen-state, new-message and attachment-download use cases) against
 * a local StubServer, with the backend address and config set up before every test. Sessions are
 * driven through initialize and release on a Robolectric activity, and the main looper is polled
 * until the controller's initialization state changes. Repository writes run on the io scheduler
 * and are waited for with blocking calls. Results are read from Rx streams through a filtered
 * ten-second wait, so a missing emission fails as a timeout rather than hanging the run.
 */
package com.solrerix.app.di

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.database.sqlite.SQLiteDatabase
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.huawei.hms.push.RemoteMessage
import com.meldalor.feature.chat.api.domain.data.ChatInitializationState
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.feature.chat.api.domain.data.ChatMessageRequest
import com.meldalor.feature.chat.api.domain.event.ExternalChatNewMessageEvent
import com.meldalor.feature.chat.api.domain.event.InternalChatNewMessageEvent
import com.meldalor.feature.chat.api.domain.exception.ChatNotInitializedException
import com.meldalor.core.support.api.ui.vo.ChatNewMessagesState
import com.meldalor.feature.chat.api.domain.model.ChatItem
import com.meldalor.feature.chat.api.domain.model.ChatState
import com.solrerix.app.AppTestRunner
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.service.HmsPushService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import stub.server.accounts

/** The support chat as the graph makes it: the LiveTex session, its stored messages and its notifications. */
@RunWith(AppTestRunner::class)
class ChatGraphTest {

    /**
     * Context of the Robolectric test application, used for the graph, database paths, the cache
     * directory and system services.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Started on construction; JUnit 4 makes a new instance for each test method, so every test
     * gets its own server, which stop closes.
     */
    private val server = StubServer().start()

    /**
     * Assigned in loadConfig before each test; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var component: BettingAppComponent

    @Before
    fun loadConfig() {
        // The backend address is replaced before the config is loaded. blockingGet waits up to 20
        // seconds and rethrows a timeout or load error, which fails the test in setup.
        component = BettingAppComponent.of(app)
        component.backendSettings().backendUrl = server.baseUrl.toHttpUrl()
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @After
    fun stop() = server.close()

    /**
     * Returns the first item matching predicate. RxJava's timeout restarts its 10-second clock on
     * each item that passes the filter, so 10 seconds without a match throws TimeoutException, and
     * a stream that completes without a match makes blockingFirst throw NoSuchElementException.
     */
    private fun <T> Observable<T>.awaitFirst(predicate: (T) -> Boolean): T =
        filter(predicate).timeout(10, TimeUnit.SECONDS).blockingFirst()

    /**
     * Runs queued main-looper tasks every 20 ms for up to 10 seconds until condition holds; it
     * never throws on timeout, so callers assert the condition afterwards.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A final idle runs tasks posted by the step that made the condition true, or flushes the
        // looper once when the condition already held on the first check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * An operator's message that is unread and flagged for a popup, with a fixed timestamp of
     * 1000; ids follow the "<n>_text" form that stored text messages carry.
     */
    private fun operatorMessage(id: String, text: String) = ChatItemModel.UserMessage.Message(
        id = id, isVisitor = false, timestamp = 1_000L, displayName = "Anna",
        isUnread = true, shouldShowPopup = true, message = text,
    )

    @Test
    fun `the chat session starts, a sent message is stored and the queue is announced once`() {
        // Each get on the provider is taken from the graph built in loadConfig.
        val controller = component.chatGraph().chatControllerProvider.get()
        // Text only, with no files; the second send reuses it through copy.
        val request = ChatMessageRequest<Any>(textMessage = "Hello", files = emptyList())
        // Before the session starts nothing can be sent.
        assertTrue(runCatching { controller.sendMessage(request) }.exceptionOrNull() is ChatNotInitializedException)

        // setup takes the activity through create, start and resume, so initialize gets a resumed
        // host.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        controller.initialize(host)
        idleUntil { controller.chatInitializationState == ChatInitializationState.Initialized }
        assertEquals(ChatInitializationState.Initialized, controller.chatInitializationState)

        // subscribeOn(io) keeps the send off the test thread. blockingAwait with a timeout returns
        // false instead of throwing, and that result is ignored here, so the rxMessages wait below
        // is what proves the send.
        controller.sendMessage(request).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS)
        // Two items are expected: the visitor's message and one system notice about the queue.
        val messages = controller.rxMessages.awaitFirst { it.size == 2 }
        val sent = messages.filterIsInstance<ChatItemModel.UserMessage.Message>().single()
        assertEquals("Hello", sent.message)
        // The visitor's own message is stored as read.
        assertTrue(sent.isVisitor && !sent.isUnread)
        assertEquals(
            "All operators are busy. Please wait, we will answer soon.",
            messages.filterIsInstance<ChatItemModel.SystemMessage>().single().message,
        )

        // A second message in the same queue adds no second notice.
        controller.sendMessage(request.copy(textMessage = "Anyone?")).subscribeOn(Schedulers.io())
            .blockingAwait(10, TimeUnit.SECONDS)
        // Three items: the two sent messages and still only the one notice.
        val after = controller.rxMessages.awaitFirst { it.size == 3 }
        assertEquals(1, after.count { it is ChatItemModel.SystemMessage })

        // release takes the same host that initialize got, and the state returns to Dormant.
        controller.release(host)
        idleUntil { controller.chatInitializationState == ChatInitializationState.Dormant }
        assertEquals(ChatInitializationState.Dormant, controller.chatInitializationState)
    }

    @Test
    fun `the operator's unread messages are counted until all are read`() {
        // The repository writes straight to storage with no session, so the controller's unread
        // stream and the count use case must pick the messages up from the stored list.
        val chat = component.chatGraph()
        val controller = chat.chatControllerProvider.get()
        chat.chatRepositoryProvider.get()
            .addMessage(listOf(operatorMessage("1_text", "Hi"), operatorMessage("2_text", "How can I help?")))
            .subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS)

        // Both messages come back in the order they were added, so the ids are ["1_text",
        // "2_text"].
        val unread = controller.rxUnreadOperatorMessages.awaitFirst { it is Some }
        assertEquals(listOf("1_text", "2_text"), (unread as Some).value.map { it.id })
        // The side menu's badge counts them.
        val counts = chat.chatUnreadMessagesCountUCProvider.get().rxUnreadMessagesCount.replay().autoConnect()
        counts.awaitFirst { it == Some(2) }

        // blockingAwait's false on timeout is ignored; the next two waits show whether the
        // messages were marked read.
        controller.markAllMessagesAsRead().blockingAwait(10, TimeUnit.SECONDS)
        // skip(1) drops the value the stream emits first on subscription, so only a later None
        // counts as the result of marking read.
        controller.rxUnreadOperatorMessages.skip(1).awaitFirst { it == None }
        // Over the replayed history, for example [None, Some(2), None], skipWhile drops everything
        // before Some(2), so the early None from before the messages existed cannot satisfy the
        // wait.
        counts.skipWhile { it != Some(2) }.awaitFirst { it == None }
    }

    @Test
    fun `an operator's message pops up once away from the chat, waits while popups are suspended, and not on the chat screen`() {
        // assertTrue checks blockingAwait's boolean, which is true only if readiness completed
        // within 10 seconds.
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        server.accounts.create("chat@example.com", "secret-1")
        ProcessAccess.signIn(component, "chat@example.com", "secret-1")
        // Read as a list of popup values that grows as popups are shown.
        val popups = shownPopups(component)
        val chat = component.chatGraph()
        val notifications = chat.chatNotificationsUCProvider.get()
        val repository = chat.chatRepositoryProvider.get()
        // While this subscription lives, stored operator messages get their shouldShowPopup flag
        // cleared and popups come out; it is disposed at the end of the test.
        val stream = notifications.updateChatNotificationsStream().subscribeOn(Schedulers.io()).subscribe()
        fun add(message: ChatItemModel) =
            repository.addMessage(listOf(message)).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS)
        // The popup flag of one stored message; single throws if the id is missing or appears
        // twice.
        fun shownMark(id: String) = repository.rxLocalChatMessages.map { messages ->
            (messages.single { it.id == id } as ChatItemModel.UserMessage).shouldShowPopup
        }

        add(operatorMessage("1_text", "Your payment is in"))
        // The flag clears once the message has been handled.
        shownMark("1_text").awaitFirst { !it }
        idleUntil { popups.isNotEmpty() }
        // Exactly one popup: its title comes from displayName and its description from the message
        // text.
        val popup = popups.single() as InAppMessagePopupVO.MessageNotification
        assertEquals("Anna", popup.title.get(app))
        assertEquals("Your payment is in", popup.description.get(app))

        // While popups are suspended, a new message keeps its flag: after 300 ms blockingFirst
        // still reads true.
        notifications.suspendPopupsEmission()
        add(operatorMessage("2_text", "Anything else?"))
        Thread.sleep(300)
        assertTrue(shownMark("2_text").blockingFirst())
        // Resuming releases the held message, which then gets its flag cleared and raises the
        // second popup.
        notifications.resumePopupsEmission()
        shownMark("2_text").awaitFirst { !it }
        idleUntil { popups.size == 2 }
        assertEquals(2, popups.size)

        // On the chat screen the message is still handled (its flag clears), but no third popup
        // appears, so the count stays at 2.
        notifications.setIsUserOnChatScreen(true)
        add(operatorMessage("3_text", "Have a nice day"))
        shownMark("3_text").awaitFirst { !it }
        Thread.sleep(300)
        assertEquals(2, popups.size)
        stream.dispose()
        ProcessAccess.loadBalancer(component).stopUpdating()
    }

    @Test
    fun `a chat push is hidden while the visitor is on the chat screen`() {
        // Granted so that the service can post notifications where Android requires the
        // POST_NOTIFICATIONS runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notificationManager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // create runs the service's onCreate, so onMessageReceived below is called on a set-up
        // instance.
        val service = Robolectric.buildService(HmsPushService::class.java).create().get()
        val chatNotifications = component.chatGraph().chatNotificationsUCProvider.get()
        // A data-only message whose displaySettings lists "chat" in doNotShowOn.
        val push = RemoteMessage(mapOf("message" to "Operator replied", "displaySettings" to """{"doNotShowOn":["chat"]}"""))

        chatNotifications.setIsUserOnChatScreen(true)
        service.onMessageReceived(push)
        // Nothing is expected to appear, so there is no event to wait for; a fixed 500 ms plus an
        // idle gives a wrongly posted notification time to show up.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notificationManager.allNotifications.isEmpty())

        // Away from the chat screen the same push posts exactly one notification.
        chatNotifications.setIsUserOnChatScreen(false)
        service.onMessageReceived(push)
        idleUntil { notificationManager.allNotifications.isNotEmpty() }
        assertEquals(1, notificationManager.allNotifications.size)
    }

    @Test
    fun `a chat kept by the previous version is upgraded, its texts and files getting distinct ids`() {
        // The chat table as version 4 of the database left it: a text and a file of message 42.
        app.getDatabasePath("chat_db").also { it.parentFile?.mkdirs() }.let { path ->
            SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
                db.execSQL(
                    "CREATE TABLE `chat_message` (`id` TEXT NOT NULL, `messageType` INTEGER NOT NULL, " +
                        "`timestamp` INTEGER NOT NULL, `isVisitor` INTEGER NOT NULL, `displayName` TEXT, `text` TEXT, " +
                        "`url` TEXT, `fileName` TEXT, `fileType` INTEGER, `deliveryStatus` TEXT, " +
                        "`feedbackNeeded` INTEGER NOT NULL DEFAULT(0), `feedback` INTEGER, `messageAgentId` TEXT, " +
                        "`isUnread` INTEGER NOT NULL DEFAULT '0', `shouldShowPopup` INTEGER NOT NULL DEFAULT '0', " +
                        "PRIMARY KEY(`id`))"
                )
                // Two rows: a text row with id '42' and messageType 1, and a file row with id
                // '42x', messageType 2 and file name 'a.png'.
                db.execSQL("INSERT INTO chat_message (id, messageType, timestamp, isVisitor, text) VALUES ('42', 1, 1, 0, 'See the file')")
                db.execSQL(
                    "INSERT INTO chat_message (id, messageType, timestamp, isVisitor, url, fileName, fileType, deliveryStatus) " +
                        "VALUES ('42x', 2, 2, 0, 'a.png', 'a.png', 0, 'NONE')"
                )
                // Sets SQLite's user_version to 4, which the app's database opener reads as the
                // stored schema version when it opens the file; use then closes the file before
                // the app opens it.
                db.version = 4
            }
        }

        // Getting the repository opens chat_db and upgrades it from version 4; the first emission
        // is the upgraded content.
        val messages = component.chatGraph().chatRepositoryProvider.get().rxLocalChatMessages
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        // Text rows gain the suffix "_text" and file rows get "_" plus their file name, so '42'
        // becomes "42_text" and '42x' becomes "42x_a.png".
        assertEquals(listOf("42_text", "42x_a.png"), messages.map { it.id })
        assertEquals("See the file", (messages.first() as ChatItemModel.UserMessage.Message).message)
    }

    @Test
    fun `the chat screen's state is loading until the session starts, then its items, with rating markers as buttons`() {
        val chat = component.chatGraph()
        val controller = chat.chatControllerProvider.get()
        val repository = chat.chatRepositoryProvider.get()
        fun add(message: ChatItemModel) =
            repository.addMessage(listOf(message)).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS)
        // Replayed from its first subscription, so later waits also see the states emitted before
        // them.
        val states = chat.chatMessagesUCProvider.get().rxChatState.replay().autoConnect()
        // The first state, before any session, is Loading.
        assertEquals(ChatState.Loading, states.timeout(10, TimeUnit.SECONDS).blockingFirst())

        // A chat holding only the queue notice shows as empty.
        add(ChatItemModel.SystemMessage(id = "s1", timestamp = 500L, message = "All operators are busy."))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        controller.initialize(host)
        idleUntil { controller.chatInitializationState == ChatInitializationState.Initialized }
        // Once the session runs, a chat holding only the system notice maps to a single EmptyChat
        // item.
        states.awaitFirst { it == ChatState.Normal(listOf(ChatItem.EmptyChat)) }

        // Each {{button:A;;B}} marker becomes a button and is cut from the text. "5 X;;Great"
        // gives text "5 - Great - X" and label "5 - X", while "1;;blank" gives just "1" for both,
        // so the caption blank is dropped.
        add(operatorMessage("9_text", "Rate us {{button:5 \uD83D\uDE00;;Great}}{{button:1;;blank}}"))
        val items = (states.awaitFirst { it is ChatState.Normal && it.chatItems.size == 2 } as ChatState.Normal).chatItems
        // The evaluation message is the second of the two items.
        val evaluation = items[1] as ChatItem.Message.OperatorEvaluationMessage
        assertEquals("Rate us ", evaluation.text)
        assertEquals(
            listOf(
                ChatItem.OperatorEvaluationButton(text = "5 - Great - \uD83D\uDE00", label = "5 - \uD83D\uDE00"),
                ChatItem.OperatorEvaluationButton(text = "1", label = "1"),
            ),
            evaluation.evaluationButtons,
        )
        controller.release(host)
        idleUntil { controller.chatInitializationState == ChatInitializationState.Dormant }
    }

    @Test
    fun `the new message can be sent once the session runs and it has text, and is cleared when sent`() {
        val chat = component.chatGraph()
        val controller = chat.chatControllerProvider.get()
        val newMessage = chat.chatNewMessageUCProvider.get()
        // Both streams replay; subscribing to events at once connects it, so a ClearMessageText
        // emitted before the wait below is still caught.
        val states = newMessage.rxNewMessageState.replay().autoConnect()
        val events = newMessage.rxExternalChatNewMessageEvent.replay().autoConnect()
        events.subscribe()
        // Before the session starts, the input is Hidden.
        assertEquals(ChatNewMessagesState.Hidden, states.timeout(10, TimeUnit.SECONDS).blockingFirst())

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        controller.initialize(host)
        idleUntil { controller.chatInitializationState == ChatInitializationState.Initialized }
        // Visible with attachments available but nothing to send, because the text is empty.
        states.awaitFirst { it == ChatNewMessagesState.Visible(isMessageSendable = false, isAttachmentAvailable = true) }

        // Blank text does not count.
        val latest = AtomicReference<ChatNewMessagesState>()
        states.subscribe(latest::set)
        // Whitespace-only text is not sendable; the 300 ms wait lets any wrong state arrive before
        // the check.
        newMessage.handleInternalChatEvent(InternalChatNewMessageEvent.MessageChanged("   ")).blockingAwait()
        Thread.sleep(300)
        assertEquals(ChatNewMessagesState.Visible(isMessageSendable = false, isAttachmentAvailable = true), latest.get())
        // Text padded with spaces counts as sendable.
        newMessage.handleInternalChatEvent(InternalChatNewMessageEvent.MessageChanged(" Where is my payout? ")).blockingAwait()
        states.awaitFirst { it == ChatNewMessagesState.Visible(isMessageSendable = true, isAttachmentAvailable = true) }

        newMessage.handleInternalChatEvent(InternalChatNewMessageEvent.SendMessage)
            .subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS)
        val sent = controller.rxMessages.awaitFirst { messages -> messages.any { it is ChatItemModel.UserMessage.Message } }
        // The padding is trimmed: "Where is my payout?" is what gets sent.
        assertEquals("Where is my payout?", sent.filterIsInstance<ChatItemModel.UserMessage.Message>().single().message)
        events.awaitFirst { it == ExternalChatNewMessageEvent.ClearMessageText }
        // Over the replayed history, skipWhile drops the not-sendable states from before the text
        // was typed, so only one that follows the sendable state matches.
        states.skipWhile { it != ChatNewMessagesState.Visible(true, true) }
            .awaitFirst { it == ChatNewMessagesState.Visible(isMessageSendable = false, isAttachmentAvailable = true) }
        controller.release(host)
        idleUntil { controller.chatInitializationState == ChatInitializationState.Dormant }
    }

    @Test
    fun `an attachment the server does not have fails and leaves no cached copy`() {
        val download = component.chatGraph().chatAttachmentDownloadUCProvider.get()
        // Deleted first so that a file left by an earlier run cannot make the final exists() check
        // true.
        val cached = File(app.cacheDir, "chat/missing-receipt.pdf")
        cached.delete()
        // The server has no such file; test().awaitDone waits up to 10 seconds for a terminal
        // event, and the error must be UnknownError.
        download.downloadAttachment("${server.baseUrl}chat-files/missing-receipt.pdf", null)
            .subscribeOn(Schedulers.io()).test().awaitDone(10, TimeUnit.SECONDS).assertError(UnknownError::class.java)
        assertEquals(false, cached.exists())
    }
}
