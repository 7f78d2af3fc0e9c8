/*
 * Renders CouponItemWidget for one coupon row state and for copies that differ only in a few
 * flags. It reads the row's single "important info" line and whether the accept-changes button is
 * visible. Each state is drawn into a fresh widget through acceptState and then render. The checks
 * fix the order of precedence: a removed quote wins over a changed coefficient and hides the
 * button, and a restriction wins over incompatibility and blocking.
 */
package com.meldalor.coupon

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.commons.ui.vo.CouponItemVO
import com.meldalor.coupon.commons.ui.vo.diff.ParamVO
import com.meldalor.coupon.commons.ui.vo.diff.QuoteVO
import com.meldalor.coupon.impl.ui.widget.CouponItemWidget
import com.meldalor.feature.coupon.impl.R
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** The coupon row's one important line, by priority, and when it offers to accept changes. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class CouponItemWidgetTest {
    /**
     * Widgets below are built from this activity, so they resolve attributes against the app theme
     * set here.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply {
        setTheme(AppTheme.FonLight.styleResId)
    }
    /**
     * The base row has hasChangesToBeAcceptedManually = true and shouldShowApplyChangesSetting =
     * true, and no blocked, removed, incompatible or restricted flag; the asserts vary only those
     * flags through copy.
     */
    private val item = CouponItemVO.Normal(
        CouponItem(
            lineType = LineType.UPCOMING, disciplineID = 1, rootEventID = 1002, eventID = 1002, eventKindID = null,
            eventName = "Liverpool — Everton", score = null to null, specialScore = null, isScoreHiddenFromUser = false,
            startTimeMillis = null, liveTimer = null, quoteID = 921, quoteName = "Liverpool", quoteValue = 1.5,
            paramValue = null, lowParamValue = null, highParamValue = null, paramString = null, hasFlexParam = null,
            isEventBlocked = false, isEventFinished = false, isQuoteBlocked = false, isQuoteRemoved = false,
            isIncompatible = null, isCombo = false, analyticsInfo = null, lastUpdateError = null, comboVariants = null,
            comboParts = null
        ),
        CompositeQuoteID(1002, 921, null), LineType.UPCOMING, 1, "Liverpool — Everton", "Liverpool", null,
        EventTimeState.Empty, QuoteVO("1.50", "1.60", null), ParamVO(null, null),
        hasChangesToBeAcceptedManually = true, shouldSuppressManualAcceptOption = false, isBlocked = false,
        isEventFinished = false, isQuoteRemoved = false, isSelected = false, isBetTypeDisabled = false,
        isOverriddenItem = false, isIncompatible = false, isRestricted = false, isApplyBetChangeSettingDisabled = false,
        applyChangesSetting = ApplyQuotesChangesType.NONE, shouldShowApplyChangesSetting = true, isCombo = false
    )

    /** The important line's text and whether the accept-changes button shows. */
    private fun shown(state: CouponItemVO.Normal): Pair<String, Boolean> {
        // A fresh widget per call keeps one render from carrying state into the next; acceptState
        // comes before render so render draws this state.
        val widget = CouponItemWidget(activity).apply { acceptState(state); render() }
        return widget.findViewById<TextView>(R.id.important_info).text.toString() to
            (widget.findViewById<View>(R.id.accept_changes_btn).visibility == View.VISIBLE)
    }

    @Test
    fun `a changed quote asks to accept it, a removed one says so and offers nothing, restriction comes first`() {
        // Base row: the changed-coefficient text, and the button shows.
        assertEquals(activity.getString(R.string.coefficient_has_changed) to true, shown(item))
        // Removed and blocked: the removal text wins, and the button is hidden although
        // hasChangesToBeAcceptedManually is still true.
        assertEquals(activity.getString(R.string.coupon_item_removed) to false, shown(item.copy(isQuoteRemoved = true, isBlocked = true)))
        // Restricted, incompatible and blocked together: the restriction text wins, and the button
        // still shows.
        assertEquals(activity.getString(R.string.coupon_item_bet_restricted) to true,
            shown(item.copy(isRestricted = true, isIncompatible = true, isBlocked = true)))
    }
}
