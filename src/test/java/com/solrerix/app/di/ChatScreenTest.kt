/*
 * Opens the support section's chat tab through V2ScreensFixture and checks it as a user sees it. A
 * message typed in the input is sent with the button and shows with the queue notice. Messages
 * written to the repository then appear as views: an operator's text, a rating prompt, a visitor's
 * file and a row of answer buttons. Views are found by polling the fixture's view tree with
 * awaitView and awaitText, and each test first stores a CMS footer with an empty socials list.
 */
package com.solrerix.app.di

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.support.api.domain.FileInfo
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.core.support.impl.fon.ui.widget.NewMessageWidget
import com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget
import com.meldalor.core.support.impl.fon.ui.widget.chat.attachment.ChatUserAttachmentMessageWidget
import com.meldalor.feature.chat.api.domain.data.ChatItemFileDeliveryStatus
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.solrerix.app.AppTestRunner
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stub.server.ContentArea

/**
 * The support section's chat page (`SupportContainerPayload` on its chat tab, from the app's screen table): the
 * chat starts its LiveTex session, a message written in the input is sent and shown with the queue's notice, and
 * an operator's answer that asks for a rating shows its rating row.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class ChatScreenTest {
    /**
     * A new fixture for each test method, closed after each.
     */
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun theSupportSectionsChatPageSendsAMessageAndShowsTheOperatorsAnswer() {
        // The contacts page beside the chat reads the CMS footer's socials.
        fixture.server.area<ContentArea>().put("Content.Footer", "footer", mapOf("socials" to emptyList<Any>()))
        // Opens the chat tab directly through its payload.
        fixture.open(SupportContainerPayload(SupportContainerPayload.Tab.CHAT))
        (fixture.awaitView("the message input") { views -> views.filterIsInstance<EditText>().firstOrNull() } as EditText)
            .setText("Where is my payout?")
        // The send button is taken as the NewMessageWidget's last child, and the wait lasts until
        // it is clickable and enabled, which happens once there is text and the session runs.
        fixture.awaitView("the send button") { views ->
            views.filterIsInstance<NewMessageWidget>().firstOrNull()?.let { it.getChildAt(it.childCount - 1) }
                ?.takeIf { it.isClickable && it.isEnabled }
        }.performClick()
        // EditText is a TextView, so it is excluded; otherwise the input still holding the typed
        // text would match.
        fixture.awaitView("the sent message") { views ->
            views.firstOrNull { it is TextView && it !is EditText && it.text.toString() == "Where is my payout?" }
        }
        fixture.awaitText("All operators are busy. Please wait, we will answer soon.")

        // An operator message; with feedbackNeeded set and empty text it shows as the rating
        // prompt "Was this answer helpful?".
        fun operator(id: String, text: String, feedbackNeeded: Boolean) = ChatItemModel.UserMessage.Message(
            id = id, isVisitor = false, timestamp = System.currentTimeMillis(), displayName = "Anna",
            message = text, feedbackNeeded = feedbackNeeded,
        )
        // Written straight to the repository; the open page must pick the change up and show it.
        fixture.component.chatGraph().chatRepositoryProvider.get()
            .addMessage(listOf(operator("7_text", "It is on its way", false), operator("8_text", "", true)))
            .subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS)
        fixture.awaitText("It is on its way")
        fixture.awaitText("Was this answer helpful?")
        // The visitor's message is still shown after the operator's messages arrive.
        assertEquals(true, "Where is my payout?" in fixture.texts())
    }

    @Test
    fun theClientsFileAndTheOperatorsRatingRequestShowAsTheirWidgetsAndAnAnswerIsSent() {
        fixture.server.area<ContentArea>().put("Content.Footer", "footer", mapOf("socials" to emptyList<Any>()))
        fixture.open(SupportContainerPayload(SupportContainerPayload.Tab.CHAT))
        // Waiting for the input ensures the page is built before messages are written.
        fixture.awaitView("the message input") { views -> views.filterIsInstance<EditText>().firstOrNull() }
        val now = System.currentTimeMillis()
        // A delivered file sent by the visitor, followed 1 ms later by an operator message holding
        // one button marker.
        fixture.component.chatGraph().chatRepositoryProvider.get().addMessage(listOf(
            ChatItemModel.UserMessage.File(
                id = "9_file", isVisitor = true, timestamp = now,
                fileInfo = FileInfo("http://localhost/receipt.pdf", "receipt.pdf", PreviewFileType.DOCUMENT),
                deliveryStatus = ChatItemFileDeliveryStatus.DELIVERED,
            ),
            ChatItemModel.UserMessage.Message(
                id = "10_text", isVisitor = false, timestamp = now + 1, message = "Rate the answer {{button:5;;Great}}",
            ),
        )).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS)
        // The file row counts only once its file name is among the shown texts.
        fixture.awaitView("the file row") { views ->
            views.filterIsInstance<ChatUserAttachmentMessageWidget>().firstOrNull()?.takeIf { "receipt.pdf" in fixture.texts() }
        }
        fixture.awaitView("the rating request") { views ->
            views.filterIsInstance<ChatOperatorEvaluationWidget>().firstOrNull()?.takeIf { "Rate the answer " in fixture.texts() }
        }
        // The marker "5;;Great" becomes a button labelled "5 - Great".
        fixture.awaitView("the answer button") { views ->
            views.filterIsInstance<Button>().firstOrNull { it.text.toString() == "5 - Great" }
        }.performClick()
        // After the click, the answer appears as a plain TextView, not the button itself.
        fixture.awaitView("the sent answer") { views ->
            views.firstOrNull { it is TextView && it !is Button && it.text.toString() == "5 - Great" }
        }
    }
}
