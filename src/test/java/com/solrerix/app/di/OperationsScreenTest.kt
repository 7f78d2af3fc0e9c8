/*
 * Covers the operations screen at two levels. At the view-model level, tests build
 * OperationsViewModel through the graph's factory, with the payload in the intent's "payload"
 * extra, and await its LiveData. Each test signs a client in and places coupons in the history
 * area. At the screen level, tests open the screen through the fixture and read the visible rows,
 * chips and dialogs. Operations come from coupon events: placing a coupon yields "Bet accepted",
 * and settling it adds "Bet settled".
 */
package com.solrerix.app.di

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.core.impl.fon.ui.widget.FilterWidget
import com.meldalor.operations.api.ui.data.OperationsPayload
import com.meldalor.operations.commons.ui.vo.AtomicOperationVO
import com.meldalor.operations.commons.ui.vo.DetailHeaderVO
import com.meldalor.operations.commons.ui.vo.OperationVO
import com.meldalor.operations.impl.ui.data.OperationCouponState
import com.meldalor.operations.impl.ui.dialog.OperationDetailsDialogCreator
import com.meldalor.operations.impl.ui.data.OperationFiltersState
import com.meldalor.operations.impl.ui.data.ProfileProblemStateAction
import com.meldalor.operations.impl.ui.holder.LineHistoryCouponVO
import com.meldalor.operations.impl.ui.viewmodel.OperationsViewModel
import com.meldalor.operations.impl.ui.widget.LineHistoryCouponWidget
import com.meldalor.operations.impl.ui.vo.filter.OperationFilter
import com.meldalor.tickets.api.ui.data.TicketPickResult
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.HistoryArea

/**
 * The account operations' view model as OperationsGraph registers it, over HistoryGraph's
 * operations use case on the stand-in backend: the client's operations listed newest first under
 * a filter bar of their names, a name filter keeping its operations, an operation's details
 * showing its coupon (the sheet's coupon widget with its bet line), a picker taking the operation instead; with none, the deposit offer and no
 * filters. The screen as the app opens it lists the rows and filters them by a chip, and shows a
 * tapped operation's details in the one sheet that showed them loading.
 */
@RunWith(AppTestRunner::class)
class OperationsScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    private fun viewModel(payload: OperationsPayload = OperationsPayload()): OperationsViewModel {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, Intent().putExtra("payload", payload)).setup().get()
        return ViewModelProvider(activity.viewModelStore, fixture.component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[OperationsViewModel::class.java]
    }

    /**
     * Observes forever, then advances the main looper in 100 ms steps for up to 20 seconds,
     * without sleeping. If the value is still null at the deadline, value!! throws. If a value
     * exists but fails the test, the assertEquals reports it.
     */
    private fun <T> LiveData<T>.await(test: (T) -> Boolean): T {
        observeForever {}
        val deadline = System.currentTimeMillis() + 20_000
        while (value?.let(test) != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
        return value!!.also { assertEquals(true, test(it)) }
    }

    @Test
    fun theClientsOperationsAreListedNewestFirstAndANameFilterKeepsItsOperations() {
        val account = fixture.signIn("operations@example.com", "pw-7")
        val history = fixture.server.area<HistoryArea>()
        val won = history.place(account.clientId, "single", 1_000, listOf(HistoryArea.Bet(101, "Home - Away", "1", 2.5)), regTime = 1_000)
        val open = history.place(account.clientId, "single", 2_000, listOf(HistoryArea.Bet(102, "Left - Right", "X", 3.0)), regTime = 2_000)
        // The won coupon is placed at regTime 1000, the open one at 2000, and the won coupon is
        // then settled. That gives three operations: won's settlement, open's acceptance and won's
        // acceptance, listed newest first in that order.
        history.settle(account.clientId, won.regId, "win")
        val viewModel = viewModel()

        val rows = viewModel.items.await { items -> items.count { it is OperationVO } == 3 }.filterIsInstance<OperationVO>()
        assertEquals(listOf(won.regId to "Bet settled", open.regId to "Bet accepted", won.regId to "Bet accepted"),
            rows.map { it.operationCoupon.marker to it.operation.name })
        val filters = (viewModel.filtersState.await { it is OperationFiltersState.Shown } as OperationFiltersState.Shown)
            .items.filterIsInstance<FilterVO>()
        // The chip labels are "All" followed by the operation names in the order they appear in
        // the list.
        assertEquals(listOf("All", "Bet settled", "Bet accepted"), filters.map { it.text.get(fixture.app) })

        viewModel.selectFilter(OperationFilter.ByOperationName("Bet settled"))
        // Filtering by "Bet settled" leaves one row, whose marker is the won coupon's regId.
        val settled = viewModel.items.await { items -> items.count { it is OperationVO } == 1 }.filterIsInstance<OperationVO>()
        assertEquals(listOf(won.regId), settled.map { it.operationCoupon.marker })
    }

    @Test
    fun anOperationsDetailsShowItsCouponAndItsOperations() {
        val account = fixture.signIn("details@example.com", "pw-7")
        val open = fixture.server.area<HistoryArea>()
            .place(account.clientId, "single", 2_000, listOf(HistoryArea.Bet(102, "Left - Right", "X", 3.0)), regTime = 2_000)
        val viewModel = viewModel()
        val row = viewModel.items.await { items -> items.any { it is OperationVO } }.filterIsInstance<OperationVO>().single()

        // Showing details emits a bundle whose content may arrive before the coupon does, so the
        // await waits for the coupon entry.
        viewModel.showOperationDetails(row.operation)
        val content = viewModel.showDetailsDialogEvent.await { bundle -> bundle.content.any { it is LineHistoryCouponVO } }.content
        // The open coupon is unsettled, so the header reads "Bet not calculated", the coupon state
        // is Registered(false), and its single operation is the acceptance.
        assertEquals("Bet not calculated", (content.first() as DetailHeaderVO).title.get(fixture.app))
        val coupon = content.filterIsInstance<LineHistoryCouponVO>().single().coupon
        assertEquals(open.regId, coupon.id)
        assertEquals(OperationCouponState.Registered(false), coupon.couponState)
        assertEquals(listOf(Triple("Left - Right", "X", 3.0)), coupon.subLines.map { Triple(it.eventName, it.betName, it.coefficient) })
        assertEquals(1, content.count { it is AtomicOperationVO })

        // Builds the details sheet directly from that content, with the graph's clock and no-op
        // callbacks. Child 1 must be the coupon widget; otherwise the cast throws.
        val sheet = OperationDetailsDialogCreator(content, fixture.component.applicationGraph.clockProvider.get(), {}, {}, { _, _ -> }, null, {})
            .ContentView(fixture.app).view
        val widget = (sheet as ViewGroup).getChildAt(1) as LineHistoryCouponWidget
        val texts = widget.descendants().filterIsInstance<TextView>().map { it.text.toString() }
        assertEquals(true, "Not calculated" in texts)
        // The bet line's text must start with the event name and end with the outcome name.
        assertEquals(true, texts.any { it.startsWith("Left - Right") && it.endsWith("X") })
    }

    @Test
    fun withNoOperationsTheListOffersADepositAndNoFilters() {
        fixture.signIn("empty@example.com", "pw-7")
        val viewModel = viewModel()

        val empty = viewModel.items.await { items -> items.any { it is ProblemStateVO } }.filterIsInstance<ProblemStateVO>().single()
        // filtersState is read once, without awaiting, because items have already arrived. Hidden
        // means no filter bar is shown when there are no operations.
        assertEquals(ProfileProblemStateAction.ACTION_GO_DEPOSIT, empty.action)
        assertEquals(OperationFiltersState.Hidden, viewModel.filtersState.value)
    }

    @Test
    fun aPickerTakesTheTappedOperationInsteadOfShowingItsDetails() {
        val account = fixture.signIn("picker@example.com", "pw-7")
        val open = fixture.server.area<HistoryArea>()
            .place(account.clientId, "single", 2_000, listOf(HistoryArea.Bet(102, "Left - Right", "X", 3.0)), regTime = 2_000)
        // The picker payload names the field "field-1" and the runtime key "picked".
        val viewModel = viewModel(OperationsPayload(OperationsPayload.Picker("field-1", "picked")))
        val row = viewModel.items.await { items -> items.any { it is OperationVO } }.filterIsInstance<OperationVO>().single()

        viewModel.showOperationDetails(row.operation)
        val picked = fixture.component.applicationGraph.runtimeDataProvider.get()["picked"] as TicketPickResult.Operation
        // The pick result stored under "picked" maps its marker to the coupon's regId and its
        // couponId to the picker's field.
        assertEquals(open.regId to "field-1", picked.marker to picked.couponId)
        // While picking, no details dialog event is emitted.
        assertEquals(null, viewModel.showDetailsDialogEvent.value)
    }

    /**
     * Lists a view and every view below it, in pre-order.
     */
    private fun View.descendants(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

    /**
     * Takes the visible TextViews that sit directly under the operations list and cuts each text
     * before " +" or " -". A row such as "Bet settled +25" therefore becomes "Bet settled".
     */
    private fun rows(): List<String> = fixture.allViews().filter { it.isShown && (it.parent as? View)?.id == com.meldalor.operations.impl.R.id.profile_content_items }
        .filterIsInstance<TextView>().map { it.text.toString().substringBefore(" +").substringBefore(" -") }

    @Test
    fun theScreenListsTheOperationsAndAChipKeepsItsOperations() {
        val account = fixture.signIn("screen@example.com", "pw-7")
        val history = fixture.server.area<HistoryArea>()
        val won = history.place(account.clientId, "single", 1_000, listOf(HistoryArea.Bet(101, "Home - Away", "1", 2.5)), regTime = 1_000)
        history.settle(account.clientId, won.regId, "win")
        history.place(account.clientId, "single", 2_000, listOf(HistoryArea.Bet(102, "Left - Right", "X", 3.0)), regTime = 2_000)

        fixture.open(OperationsPayload())
        // awaitView stops on a non-null view, so the decor view is returned only as a marker once
        // three rows are visible.
        fixture.awaitView("three operations") { rows().takeIf { it.size == 3 }?.let { fixture.activity.window.decorView } }
        assertEquals(listOf("Bet settled", "Bet accepted", "Bet accepted"), rows())
        val chips = fixture.allViews().filterIsInstance<FilterWidget>()
        assertEquals(listOf("All", "Bet settled", "Bet accepted"), chips.map { it.text.toString() })

        // Chip 1 is "Bet settled", so after the click only the settled operation's row should
        // remain.
        chips[1].performClick()
        fixture.awaitView("the settled operation only") { rows().takeIf { it.size == 1 }?.let { fixture.activity.window.decorView } }
        assertEquals(listOf("Bet settled"), rows())
    }

    @Test
    fun aTappedOperationsDetailsTakeTheSheetThatShowedThemLoading() {
        val account = fixture.signIn("sheet@example.com", "pw-7")
        fixture.server.area<HistoryArea>()
            .place(account.clientId, "single", 2_000, listOf(HistoryArea.Bet(102, "Left - Right", "X", 3.0)), regTime = 2_000)

        fixture.open(OperationsPayload())
        fixture.awaitView("the operation") { views -> views.firstOrNull { (it.parent as? View)?.id == com.meldalor.operations.impl.R.id.profile_content_items &&
            (it as? TextView)?.text?.startsWith("Bet accepted") == true } }
            .performClick()
        fixture.awaitView("the coupon in the details") { views -> views.firstOrNull { it is LineHistoryCouponWidget } }

        // distinct counts each dialog object once. Exactly one showing sheet means the details
        // filled the sheet that opened for loading.
        val sheets = ShadowDialog.getShownDialogs().filter { it.isShowing }.distinct()
        assertEquals(1, sheets.size)
        sheets.single().dismiss()
        // Idling runs the dismissal, so no dialog is left showing.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, ShadowDialog.getShownDialogs().count { it.isShowing })
    }
}
