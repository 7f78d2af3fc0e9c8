package com.solrerix.app.di

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyRecyclerView
import com.meldalor.form.impl.fon.sdklegacy.OptionSelectedNotifier
import com.meldalor.payments.api.ui.data.WithdrawalPayload
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.CardSelectorWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.PaymentPagesFixture.HostActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stub.server.TicketsArea

/**
 * The saved-card picker of a payment form (CardSelectorWidget, bound by the form controllers for a field
 * whose values are cards), on the withdrawal page of a client signed in at the stand-in backend: folded,
 * it shows one row, the card flagged selected; "Show all" lists every card with its divider, and a
 * chosen card becomes the field's option and is told to the form.
 */
@RunWith(AppTestRunner::class)
class CardSelectorWidgetTest {
    private val fixture = PaymentPagesFixture()
    private val server = fixture.server

    @After
    fun stop() = fixture.close()

    /** Hosts the page as the payments screen does, as a child fragment. */
    class PageHost : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(requireContext()).apply { id = PAGE }

        companion object { const val PAGE = 0x7f0a7798 }
    }

    private fun card(mask: String, bank: String, selected: Boolean) =
        mapOf("text" to mask, "value" to mask, "selected" to selected, "attrs" to mapOf("mask" to mask, "bank_name" to bank))

    private fun signIn() {
        server.area<TicketsArea>().catalogs["withdraw"] = listOf(
            mapOf("id" to "card_out", "name" to "Bank card", "psIdent" to "visa_mc",
                "form" to mapOf("action" to "api/v3/ps/card_out/submit", "fields" to listOf(
                    mapOf("name" to "card", "type" to "select", "caption" to "Card",
                        "values" to listOf(card("411111xxxxxx1111", "North Bank", false), card("555555xxxxxx4444", "South Bank", true)))))),
        )
        fixture.signIn("card-selector@example.com", "pw-6")
    }

    @Test
    @Config(application = BettingApplication::class)
    fun `the picker shows the selected card, lists all cards unfolded, and takes a tapped one`() {
        signIn()
        val host = fixture.host()
        val pageHost = PageHost()
        host.supportFragmentManager.beginTransaction().add(HostActivity.SCREEN, pageHost).commitNow()
        pageHost.childFragmentManager.beginTransaction()
            .add(PageHost.PAGE, WithdrawalFragment.instantiate(WithdrawalPayload(defaultPaymentSystemIdent = "visa_mc")))
            .commit()
        fun picker() = fixture.views(host.window.decorView).filterIsInstance<CardSelectorWidget>().firstOrNull()
        fun rows() = picker()?.findViewById<EpoxyRecyclerView>(R.id.card_selector_rcv)?.adapter?.itemCount
        fixture.idleUntil({ picker() to rows() }) { rows() == 1 }
        assertEquals("555555xxxxxx4444", picker()!!.selectedOption.value)

        // Unfolded: each card with its divider.
        picker()!!.findViewById<TextView>(R.id.widget_state_tv).performClick()
        fixture.idleUntil({ rows() }) { rows() == 4 }
        assertEquals("Hide", picker()!!.findViewById<TextView>(R.id.widget_state_tv).text.toString())

        // The form's notifier hears of the tapped card.
        var told = 0
        picker()!!.setNotifier(OptionSelectedNotifier(null).apply { setCallback { told++ } })
        picker()!!.chooseItem("411111xxxxxx1111")
        assertEquals("411111xxxxxx1111", picker()!!.selectedOption.value)
        assertEquals(1, told)
        host.finish()
    }
}
