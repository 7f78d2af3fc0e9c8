package com.solrerix.app.di

import android.widget.TextView
import com.meldalor.core.impl.fon.ui.widget.BalanceWidget
import com.meldalor.operations.api.ui.data.OperationsPayload
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.HistoryArea

/**
 * The operations screen as the app opens it: the filter bar starts with the client's balance
 * (`BalanceWidget_` from the filter models), which takes taps while payments are enabled.
 */
@RunWith(AppTestRunner::class)
class OperationsBalanceTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun theFilterBarShowsTheBalanceBeforeTheChips() {
        val account = fixture.signIn("balance@example.com", "pw-7")
        ProcessAccess.handSessionToProfile(fixture.component)
        fixture.server.area<HistoryArea>()
            .place(account.clientId, "single", 2_000, listOf(HistoryArea.Bet(102, "Left - Right", "X", 3.0)), regTime = 2_000)

        fixture.open(OperationsPayload())
        val balance = fixture.awaitView("the balance") { views -> views.filterIsInstance<BalanceWidget>().firstOrNull() } as BalanceWidget
        val texts = fixture.views(balance).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }
        assertEquals(listOf("Balance: ₽0.00"), texts)
        assertEquals(true, balance.isClickable)
    }
}
