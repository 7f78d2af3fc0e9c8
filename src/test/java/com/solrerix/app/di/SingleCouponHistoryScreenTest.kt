/*
 * Checks the single-coupon history screen opened through V2ScreensFixture. Two coupons are placed
 * for the signed-in account on the stub server, and only the one whose regId is in the payload may
 * be drawn. The HistoryManager from the history graph is started after the coupons exist, and it
 * is stopped before the fixture closes.
 */
package com.solrerix.app.di

import android.widget.TextView
import com.meldalor.core.impl.fon.ui.widget.BalanceWidget
import com.meldalor.history.api.ui.data.SingleCouponHistoryPayload
import com.meldalor.history.commons.domain.manager.HistoryManager
import com.meldalor.history.impl.ui.widget.CouponHistoryItemWidget
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.HistoryArea

/**
 * The single coupon's history screen opened from the app's screen table: of the client's coupons,
 * only the one of the payload's marker is shown, with its bets, under the filter bar's balance.
 */
@RunWith(AppTestRunner::class)
class SingleCouponHistoryScreenTest {
    private val fixture = V2ScreensFixture()
    /**
     * Cast to HistoryManager to reach start and stop.
     */
    private val manager = fixture.component.historyGraph().historyManagerProvider.get() as HistoryManager

    @After
    fun stop() {
        manager.stop()
        fixture.close()
    }

    @Test
    fun onlyThePayloadsCouponIsShownWithItsBets() {
        val account = fixture.signIn("single@example.com", "pw-7")
        val area = fixture.server.area<HistoryArea>()
        // The other coupon, with its own bet and an earlier regTime; its bet text must not appear.
        area.place(account.clientId, "single", 500, listOf(HistoryArea.Bet(711, "Home - Away", "1", 2.0)), regTime = 1_000)
        // Kept for its regId, which selects it in the payload.
        val coupon = area.place(account.clientId, "single", 300, listOf(HistoryArea.Bet(712, "North - South", "2", 1.5)), regTime = 2_000)
        manager.start()
        ProcessAccess.handSessionToProfile(fixture.component)

        fixture.open(SingleCouponHistoryPayload(coupon.regId))
        fixture.awaitView("the coupon's bet") { views ->
            views.filterIsInstance<TextView>().firstOrNull { it.text.startsWith("North - South") }
        }
        val rows = fixture.allViews().filterIsInstance<CouponHistoryItemWidget>()
        // Exactly one coupon row is drawn.
        assertEquals(1, rows.size)
        assertEquals(false, fixture.texts().any { it.startsWith("Home - Away") })
        // The filter bar's balance must also be shown.
        fixture.awaitView("the balance") { views -> views.filterIsInstance<BalanceWidget>().firstOrNull() }
    }
}
