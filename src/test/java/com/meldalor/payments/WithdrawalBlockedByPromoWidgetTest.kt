/*
 * Robolectric tests for WithdrawalBlockedByPromoWidget, driven directly through acceptState and
 * its two listeners. content builds a WithdrawalBlockedContent for the promotion "promo-7" with
 * fixed texts and labels. Only the leaving status and the leave dialog vary between calls. The
 * tests click the widget's buttons and compare what each listener received.
 */
package com.meldalor.payments

import android.view.ContextThemeWrapper
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.payments.commons.ui.state.LeavingPromoStatus
import com.meldalor.payments.commons.ui.state.WithdrawalBlockedContent
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.WithdrawalBlockedByPromoWidget
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The withdrawal screen's page for a client whose promotion blocks withdrawals: its texts, the
 * promotion's page, and leaving the promotion (its dialog, or none without bonuses to lose), which
 * cannot be asked again while it is under way.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawalBlockedByPromoWidgetTest {
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_MaterialComponents_DayNight_NoActionBar
    )
    /**
     * One dialog instance is shared by the content and the assertions, so the leave listener's
     * argument can be compared with it.
     */
    private val dialog = WithdrawalBlockedContent.LeaveDialogContent("Leave?", "Bonuses are lost", "Leave")

    /**
     * leaveDialog defaults to the shared dialog, and passing null gives content with no dialog to
     * show.
     */
    private fun content(status: LeavingPromoStatus?, leaveDialog: WithdrawalBlockedContent.LeaveDialogContent? = dialog) =
        WithdrawalBlockedContent("promo-7", WithdrawalBlockedContent.Content("<b>Wager first</b>", "Bet 3 times",
            IStringVO.Plain("To the promotion"), "Leave the promotion"), leaveDialog, status)

    @Test
    fun thePromotionAndLeavingItAreOffered() {
        val widget = WithdrawalBlockedByPromoWidget(context)
        val opened = mutableListOf<String>()
        val left = mutableListOf<Pair<String, WithdrawalBlockedContent.LeaveDialogContent?>>()
        widget.setOnGoToActionListener { opened += it }
        widget.setOnLeavePromoListener { id, leave -> left += id to leave }
        widget.acceptState(content(null))

        // The title is given as HTML and shown without its tags, so "<b>Wager first</b>" reads
        // "Wager first".
        assertEquals("Wager first", widget.findViewById<TextView>(R.id.title_tv).text.toString())
        widget.findViewById<Button>(R.id.go_to_action_btn).performClick()
        widget.findViewById<Button>(R.id.submit_btn).performClick()
        // Re-binding the same widget with no dialog checks that the next submit click reports the
        // new state's dialog (null), not the one from the first bind.
        widget.acceptState(content(null, leaveDialog = null))
        widget.findViewById<Button>(R.id.submit_btn).performClick()
        assertEquals(listOf("promo-7"), opened)
        // The order is fixed: the first submit passes the dialog, the second passes null, and the
        // go-to button reported the id once.
        assertEquals(listOf("promo-7" to dialog, "promo-7" to null), left)
    }

    @Test
    fun leavingCannotBeAskedAgainWhileUnderWay() {
        val widget = WithdrawalBlockedByPromoWidget(context)
        // Only the status differs from the enabled case above: InProgress alone turns the submit
        // button off.
        widget.acceptState(content(LeavingPromoStatus.InProgress))
        assertFalse(widget.findViewById<Button>(R.id.submit_btn).isEnabled)
    }
}
