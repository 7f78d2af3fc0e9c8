/*
 * Tests the deposit page fragment in a PaymentPagesFixture host for a signed-in client. Each test
 * adds a DepositFragment for a header-origin DepositPayload with commitNow, then polls with the
 * fixture's idleUntil, passing a state snapshot and the condition to wait for. The listed systems
 * come from the texts inside PaymentFacilitiesWidget. The shown form is the single
 * DepositFormEpoxyModel in any Epoxy adapter, and it counts only while a FormWidget is attached.
 * Each test calls finish on its host at the end, and the fixture is closed after each test.
 */
package com.solrerix.app.di

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableMonetaryInputAreaLayout
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.meldalor.payments.api.ui.data.DepositPayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.impl.fon.ui.holder.DepositFormEpoxyModel
import com.meldalor.payments.impl.fon.ui.view.PaymentsFavSumsSettingsDialogFragment
import com.meldalor.payments.impl.fon.ui.view.child.DepositFragment
import com.meldalor.payments.impl.fon.ui.widget.FavoriteSumsItemWidget
import com.meldalor.payments.impl.fon.ui.widget.FavoriteSumsSetUpButtonWidget
import com.meldalor.payments.impl.fon.ui.widget.FormWidget
import com.meldalor.payments.impl.fon.ui.widget.PaymentFacilitiesWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.PaymentPagesFixture.HostActivity
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The payment screen's deposit page (DepositFragment, injected as PaymentScreensGraph registers it, its view
 * model by DepositModule) for a client signed in at the stand-in backend: the backend's deposit systems are
 * listed, the first one's form is shown (DepositFormModelsBuilder through DepositFormController), and a system
 * tapped in the list gets its own form; its amount field offers the favourite sums.
 */
@RunWith(AppTestRunner::class)
class DepositPageTest {
    private val fixture = PaymentPagesFixture()

    @After
    fun stop() = fixture.close()

    @Test
    @Config(application = BettingApplication::class)
    fun `the page lists the deposit systems and shows the chosen one's form`() {
        fixture.signIn("deposit-page@example.com", "pw-9")
        val host = fixture.host()
        // commitNow attaches the fragment right away, so the polling below starts from a created
        // page.
        host.supportFragmentManager.beginTransaction()
            .add(HostActivity.SCREEN, DepositFragment.instantiate(DepositPayload(null, null, null, null, null, PaymentPayload.DepositFromScreen.header)))
            .commitNow()
        fun all() = fixture.views(host.window.decorView)
        // The text views found anywhere inside the facilities widgets, one or more for each listed
        // system.
        fun rows() = all().filterIsInstance<PaymentFacilitiesWidget>().flatMap { fixture.views(it) }.filterIsInstance<TextView>()
        fun listed() = rows().map { it.text.toString() }
        // Returns the facility id of the single form model across all Epoxy lists; it gives null
        // when there is no form model or more than one, or when no FormWidget is attached yet.
        fun shownForm() = all().filterIsInstance<EpoxyRecyclerView>().flatMap { (it.adapter as? EpoxyControllerAdapter)?.copyOfModels.orEmpty() }
            .filterIsInstance<DepositFormEpoxyModel>().singleOrNull()?.viewObject?.facilityID
            ?.takeIf { all().any { it is FormWidget && it.isAttachedToWindow } }
        // Names are matched by prefix, because a row's text may hold more than the system name;
        // the first system's form, "card", must also be shown.
        fixture.idleUntil({ listed() to shownForm() }) {
            listOf("Bank card", "Faster payments", "E-wallet").all { name -> listed().any { it.startsWith(name) } } && shownForm() == "card"
        }

        // single() fails if no row starts with "E-wallet" or if several do.
        rows().single { it.text.startsWith("E-wallet") }.performClick()
        // The tap has to do both things: show the wallet form and mark its row selected.
        fixture.idleUntil({ listed() to shownForm() }) { shownForm() == "wallet" && rows().single { it.text.startsWith("E-wallet") }.isSelected }
        host.finish()
    }

    @Test
    @Config(application = BettingApplication::class)
    fun `the amount field offers the favourite sums, a sum tapped fills it and the set-up button opens their settings`() {
        fixture.signIn("deposit-sums@example.com", "pw-9")
        val host = fixture.host()
        host.supportFragmentManager.beginTransaction()
            .add(HostActivity.SCREEN, DepositFragment.instantiate(DepositPayload(null, null, null, null, null, PaymentPayload.DepositFromScreen.header)))
            .commitNow()
        fun all() = fixture.views(host.window.decorView)
        fun sums() = all().filterIsInstance<FavoriteSumsItemWidget>()
        // Waits until exactly two favourite sum widgets are present.
        fixture.idleUntil({ sums().map { fixture.views(it).filterIsInstance<TextView>().map(TextView::getText) } }) { sums().size == 2 }
        val field = all().filterIsInstance<SubmittableMonetaryInputAreaLayout>().single()
        // The button follows the form's state: once that settles, an empty field can't be sent.
        fixture.idleUntil({ field.requireButton().isEnabled }) { !field.requireButton().isEnabled }

        // The card system takes 100 to 100,000: its minimum and maximum are the sums offered.
        fixture.views(sums().first()).first { it.isClickable }.performClick()
        // compareTo ignores scale, so a field value of 100.00 still equals 100 here.
        assertEquals(0, BigDecimal("100").compareTo(field.value))
        // Once the field holds a valid amount, the send button becomes enabled.
        fixture.idleUntil({ field.requireButton().isEnabled }) { field.requireButton().isEnabled }

        fixture.views(all().filterIsInstance<FavoriteSumsSetUpButtonWidget>().single()).first { it.isClickable }.performClick()
        // Collects fragments at every depth through the child managers, so a dialog added under a
        // nested fragment is still found.
        fun fragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { fragments(it.childFragmentManager.fragments) }
        fixture.idleUntil({ fragments(host.supportFragmentManager.fragments) }) {
            fragments(host.supportFragmentManager.fragments).any { it is PaymentsFavSumsSettingsDialogFragment }
        }
        host.finish()
    }
}
