/*
 * Each test adds a chat feature block with the given `urlChat` to the server's config area, loads
 * the config and takes the chat controller from the chat graph. It then initializes the controller
 * against a Robolectric FragmentActivity and polls the main looper until the initialization state
 * changes. One test sends a text and reads it back from `rxMessages`. The other passes a chat URL
 * without a scheme and expects an Error state with a localized text.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.meldalor.feature.chat.api.domain.controller.IChatController
import com.meldalor.feature.chat.api.domain.data.ChatInitializationState
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.feature.chat.api.domain.data.ChatMessageRequest
import com.meldalor.feature.chat.commons.domain.controller.usedesk.UsedeskChatController
import com.solrerix.app.AppTestRunner
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.ConfigArea
import stub.server.StubServer

/** The support chat on Usedesk, as `ChatGraph` makes it when the config carries a Usedesk block. */
@RunWith(AppTestRunner::class)
class UsedeskChatTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    private fun controller(urlChat: String): IChatController {
        // The block has to be in the config area before `loadConfig` below, or the loaded config
        // would have no chat block for the graph to read.
        server.area<ConfigArea>().features.add("chat", JsonObject().apply {
            addProperty("enabled", true)
            add("usedesk", JsonObject().apply {
                addProperty("urlChat", urlChat)
                addProperty("urlChatApi", "https://api.usedesk.example/")
                addProperty("companyId", "151")
                addProperty("channelId", "62")
            })
        })
        val component = BettingAppComponent.of(app)
        component.backendSettings().backendUrl = server.baseUrl.toHttpUrl()
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The controller is taken after the config has loaded, so the graph builds it from the
        // config that holds the block.
        return component.chatGraph().chatControllerProvider.get()
    }

    /**
     * `idle()` runs only tasks that are already due and does not move the clock on, so delayed
     * tasks wait for real time between passes. It returns without failing after 10 s.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun `the chat connects and a sent text is stored as the visitor's message`() {
        val controller = controller("https://chat.usedesk.example/")
        // A config with this block makes the graph hand out this controller class.
        assertTrue(controller is UsedeskChatController)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        controller.initialize(host)
        idleUntil { controller.chatInitializationState == ChatInitializationState.Initialized }
        assertEquals(ChatInitializationState.Initialized, controller.chatInitializationState)

        // `blockingAwait` with a timeout returns false instead of throwing. That result is ignored
        // here, so a send that never finishes surfaces at the `rxMessages` wait below.
        controller.sendMessage(ChatMessageRequest<Any>(textMessage = "Hello", files = emptyList()))
            .subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS)
        // Empty lists are skipped and the first non-empty one is taken. `single()` throws unless
        // it holds exactly one item, so the sent text is the only stored message.
        val sent = controller.rxMessages.filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
            .single() as ChatItemModel.UserMessage.Message
        assertEquals("Hello", sent.message)
        assertTrue(sent.isVisitor)
        assertTrue(sent.id.endsWith("_text"))

        // `release` is checked without polling, so the state has to be Dormant as soon as the call
        // returns.
        controller.release(host)
        assertEquals(ChatInitializationState.Dormant, controller.chatInitializationState)
    }

    @Test
    fun `a configuration the SDK refuses leaves the chat disconnected`() {
        // Without a scheme the chat URL is refused, so initialization ends in Error instead of
        // Initialized.
        val controller = controller("chat.usedesk.example")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        controller.initialize(host)
        idleUntil { controller.chatInitializationState is ChatInitializationState.Error }
        val error = controller.chatInitializationState as ChatInitializationState.Error
        // `errorText` is resolved against the application's resources to get the shown string.
        assertEquals("The chat is not connected. Please try again later.", error.errorText!!.get(app))
    }
}
