/*
 * Drives InAppMessagePopupAgent against a bare Robolectric FragmentActivity and records each
 * callback it fires as a string in calls, so a test can assert their order. Each test hands the
 * agent a ShowMessage event. It then advances the main looper's virtual clock with idle so posted
 * and delayed work runs. Finally it inspects the views added under the activity's content frame
 * and the recorded calls. The tests cover a close by button, a timeout, and popups with noAutoHide
 * set, with and without a lock timer.
 */
package com.meldalor.feature.inappmessaging

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.feature.inappmessaging.impl.ui.factory.InAppMessagePopupAgent
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessageSource
import com.meldalor.inappmessaging.api.domain.data.InAppMessagesPopupEvent
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import com.meldalor.top.api.ui.data.TopPayload
import com.solrerix.app.di.ActivityGraph
import com.solrerix.ui.core.common.vo.IStringVO
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's in-app message popups: a message event shows its popup over the host's content and
 * marks the message shown; how the popup goes away decides whether it counts as read and which
 * message comes next.
 */
@RunWith(RobolectricTestRunner::class)
class InAppMessagePopupAgentTest {
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val content: ViewGroup = host.findViewById(android.R.id.content)
    /**
     * Shared log of agent callbacks in firing order. Each lambda passed to the agent below appends
     * one entry tagged by its slot, so assertions compare whole sequences.
     */
    private val calls = mutableListOf<String>()

    /**
     * The eight constructor arguments are taken by position. The labels shown, read, url, landing,
     * next and complete are only the tags this test gives each slot, and no test here expects the
     * url or landing entries.
     */
    private val agent = InAppMessagePopupAgent(
        content,
        ActivityGraph.of(host).routerProvider().get(),
        { calls += "shown ${it.id}" },
        { calls += "read ${it.id}" },
        { url, _ -> calls += "url $url" },
        { actionId, _ -> calls += "landing $actionId" },
        { calls += "next $it" },
        { calls += "complete ${it.id}" },
    )

    private fun id(value: String) = CompositeInAppMessageId(InAppMessageSource.INTERNAL, value)

    /**
     * Builds a DefaultNotification with only a title set. Its 60-second auto-dismiss timer is far
     * longer than the idles in the first test, so a dismissal there can only come from the close
     * button.
     */
    private fun notification(id: String, noAutoHide: Boolean = false, lockTimerMillis: Long? = null) = InAppMessagePopupVO.DefaultNotification(
        id = id(id),
        title = IStringVO.Plain("Your bet won"),
        description = null,
        iconKind = null,
        btnCaption = null,
        payload = TopPayload(),
        btnUrl = null,
        imageUrl = null,
        autoDismissTimerMillis = 60_000,
        lockTimerMillis = lockTimerMillis,
        noAutoHide = noAutoHide,
    )

    /**
     * Collects the text of visible, non-blank TextViews depth-first, so hidden or empty labels in
     * the popup layout stay out of the assertions.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.visibility == View.VISIBLE })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Advances the paused main looper by the given virtual time and runs the work that falls due;
     * no real time passes.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun aClosedNotificationIsReadAndTheNextMessageFollows() {
        agent.handleInAppMessagePopupEvent(InAppMessagesPopupEvent.ShowMessage(notification("1")))
        idle(300)

        assertEquals(listOf("Your bet won"), texts(content))
        assertEquals(listOf("shown 1"), calls)

        // The close button is looked up under content, so finding it shows the popup's views were
        // attached there.
        content.findViewById<View>(R.id.close_btn).performClick()
        idle(300)

        // After the close and its idle, the popup's views are gone from content, so the lookup
        // returns null.
        assertNull(content.findViewById(R.id.close_btn))
        assertEquals(listOf("shown 1", "read 1", "next true"), calls)
    }

    @Test
    fun aTimedOutPopupStaysUnreadAndAStickyOneOnlyCompletesWhenClosed() {
        agent.handleInAppMessagePopupEvent(InAppMessagesPopupEvent.ShowMessage(
            InAppMessagePopupVO.ReactionNotification(id("2"), IStringVO.Plain("Thanks!"), null, autoDismissTimerMillis = 3_000),
        ))
        // 3.5 s passes the 3 s auto-dismiss. The expected log has no read entry, so a timed-out
        // popup is not marked read but still asks for the next message.
        idle(3_500)
        assertEquals(listOf("shown 2", "next true"), calls)

        calls.clear()
        agent.handleInAppMessagePopupEvent(InAppMessagesPopupEvent.ShowMessage(notification("3", noAutoHide = true)))
        // 120 s is twice the 60 s auto-dismiss timer, yet the text is still expected on screen
        // because noAutoHide is set.
        idle(120_000)
        assertEquals(listOf("Your bet won"), texts(content))
        content.findViewById<View>(R.id.close_btn).performClick()
        // Asserted right after the click with no idle: a sticky popup closed by hand logs only
        // complete, with no read or next entry.
        assertEquals(listOf("complete 3"), calls)
    }

    @Test
    fun aStickyPopupWithALockTimerGetsItsCloseButtonOnceTheLockRunsOut() {
        agent.handleInAppMessagePopupEvent(InAppMessagesPopupEvent.ShowMessage(
            notification("4", noAutoHide = true, lockTimerMillis = 5_000),
        ))
        // Six seconds runs past the 5 s lockTimerMillis, after which the close button must be both
        // shown and enabled.
        idle(6_000)
        val close = content.findViewById<View>(R.id.close_btn)
        assertEquals(true, close.isShown && close.isEnabled)
        close.performClick()
        assertEquals(listOf("complete 4"), calls)
    }
}
