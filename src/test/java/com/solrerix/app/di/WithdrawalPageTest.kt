package com.solrerix.app.di

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meldalor.payments.api.ui.data.WithdrawalPayload
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment
import com.meldalor.payments.impl.fon.ui.widget.FormWidget
import com.meldalor.payments.impl.fon.ui.widget.PaymentFacilitiesWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.PaymentPagesFixture.HostActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stub.server.TicketsArea
import stub.server.WithdrawalRequestArea

/**
 * The payment screen's withdrawal page (WithdrawalFragment, injected by its committed members injector, its
 * view model by WithdrawalModule) for a client signed in at the stand-in backend: the support catalog's
 * withdrawal systems are listed, the one asked for shows its form, built by FormViewFactory through
 * WithdrawalFormController, and the form's amount is sent to the backend as a withdrawal request.
 */
@RunWith(AppTestRunner::class)
class WithdrawalPageTest {
    private val fixture = PaymentPagesFixture()
    private val server = fixture.server

    @After
    fun stop() = fixture.close()

    class PaymentScreen : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(requireContext()).apply { id = PAGE }

        companion object { const val PAGE = 0x7f0a7798 }
    }

    private fun signIn() {
        server.area<TicketsArea>().catalogs["withdraw"] = listOf(
            mapOf("id" to "sbp_out", "name" to "Faster payments", "form" to mapOf("action" to "api/v3/ps/sbp_out/submit", "fields" to emptyList<Any>())),
            mapOf("id" to "card_out", "name" to "Bank card", "psIdent" to "visa_mc", "currencies" to listOf(mapOf("min" to "100", "max" to "600000", "currency" to "RUB")),
                "form" to mapOf("action" to "api/v3/ticket/withdraw/post",
                    "fields" to listOf(mapOf("name" to "amount", "type" to "amount", "caption" to "Amount")))),
        )
        fixture.signIn("withdraw-page@example.com", "pw-8")
    }

    @Test
    @Config(application = BettingApplication::class)
    fun `the page lists the withdrawal systems and sends the chosen one's form`() {
        signIn()
        val host = fixture.host()
        // A child of the payment screen, as PaymentFragment holds it.
        val paymentScreen = PaymentScreen()
        host.supportFragmentManager.beginTransaction().add(HostActivity.SCREEN, paymentScreen).commitNow()
        paymentScreen.childFragmentManager.beginTransaction()
            .add(PaymentScreen.PAGE, WithdrawalFragment.instantiate(WithdrawalPayload(defaultPaymentSystemIdent = "visa_mc")))
            .commitNow()
        fun all() = fixture.views(host.window.decorView)
        fun listed() = all().filterIsInstance<PaymentFacilitiesWidget>().flatMap { fixture.views(it) }.filterIsInstance<TextView>().map { it.text.toString() }
        fun amountField() = all().filterIsInstance<FormWidget>().flatMap { fixture.views(it) }.filterIsInstance<EditText>().firstOrNull()
        fixture.idleUntil({ listed() }) { listOf("Faster payments", "Bank card").all { name -> listed().any { it.startsWith(name) } } && amountField() != null }

        amountField()!!.setText("500")
        // The amount field brings its own submit button.
        all().single { it.id == com.meldalor.core.impl.fon.R.id.submittable_submit_btn }.performClick()
        val posted = server.area<WithdrawalRequestArea>().posted
        fixture.idleUntil({ server.log.takeLast(5) }) { posted.isNotEmpty() }
        assertEquals("500", posted.values.single()["amount"]?.toBigDecimal()?.stripTrailingZeros()?.toPlainString())
        host.finish()
    }
}
