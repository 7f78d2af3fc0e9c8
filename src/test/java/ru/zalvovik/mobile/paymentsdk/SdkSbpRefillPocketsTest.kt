/*
 * Three tests share one setup: open registers a refill with two SBP pockets, only the first of
 * which has a bank name, and builds the root activity; each test then waits for the pocket choice.
 * Each test uses its own payment id, so its record in the stub's starts list can be picked out by
 * filter. rows lays out a RecyclerView and reads its data rows. waitForScreen polls until
 * R.id.content holds a resumed fragment of the wanted type. waitFor idles the main looper until a
 * condition holds or 30 seconds pass.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.internal.PaymentDetailsFragment
import ru.zalvovik.mobile.paymentsdk.internal.PaymentParamsFragment
import ru.zalvovik.mobile.paymentsdk.internal.SbpRefillFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * An SBP refill with the customer's saved SBP pockets as the host starts it: the splash opens the
 * pocket choice (each pocket with its bank, then "another bank"); paying starts the payment from the
 * checked pocket, or the customer pays from another bank on the refill's bank choice.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpRefillPocketsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so every access reads SdkBackend.server as it stands after init.
     */
    private val server get() = SdkBackend.server

    /**
     * Runs before each test, so every test starts from an initialised SDK.
     */
    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theCheckedPocketPaysAndTheStatusFollows() {
        val root = open("pay-sbprp-1")
        // waitForScreen returns only a resumed fragment, so requireView does not throw here.
        val screen = waitForScreen<PaymentParamsFragment>(root).requireView()
        val pockets = screen.findViewById<RecyclerView>(R.id.banks)
        // Three rows: pocket r-1, pocket r-2 and the another-bank row.
        waitFor { rows(pockets).size == 3 }
        // The pocket rows show their banks (BankAccountAdapterDelegate); the last row is another bank.
        assertEquals(listOf("Account *1111", "Account *2222", app.getString(R.string.cp_sbp_refill_select_pocket_another_bank_item)), rows(pockets).map { it.title.toString() })
        // r-1 was opened with bankName "Bank One". r-2 has no bank name and shows an empty
        // subtitle, as does the another-bank row.
        assertEquals(listOf("Bank One", "", ""), rows(pockets).map { it.subtitle })
        // Checks r-2, the pocket the start must come from.
        rows(pockets)[1].performClick()
        ShadowLooper.idleMainLooper()
        // The click goes to the inner button view of the pay component.
        screen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        // The status screen is reached only after the payment has started.
        waitForScreen<StatusFragment>(root)
        // single with a predicate fails on zero or several starts for this id, so this proves
        // exactly one start, from r-2.
        assertEquals("r-2", server.area<PaymentPocketArea>().starts.single { it.paymentId == "pay-sbprp-1" }.pocketCode)
        root.pause().stop().destroy()
    }

    @Test
    fun anotherBankGoesToTheRefillsBankChoice() {
        val root = open("pay-sbprp-2")
        // The pocket list lives on the params screen under the id banks.
        val pockets = waitForScreen<PaymentParamsFragment>(root).requireView().findViewById<RecyclerView>(R.id.banks)
        waitFor { rows(pockets).size == 3 }
        // The last row is the another-bank row; clicking it alone navigates, with no pay press.
        rows(pockets).last().performClick()

        // The refill's own bank choice also uses the id banks, here holding three banks.
        val banks = waitForScreen<SbpRefillFragment>(root).requireView().findViewById<RecyclerView>(R.id.banks)
        waitFor { rows(banks).size == 3 }
        // No pocket start is recorded when leaving for another bank.
        assertEquals(emptyList<Any>(), server.area<PaymentPocketArea>().starts.filter { it.paymentId == "pay-sbprp-2" })
        root.pause().stop().destroy()
    }

    @Test
    fun theDetailsPanelOpensThePaymentsDetails() {
        val root = open("pay-sbprp-3")
        // Opening the details needs only a click on the paymentDetails panel, with nothing checked
        // first.
        waitForScreen<PaymentParamsFragment>(root).requireView().findViewById<View>(R.id.paymentDetails).performClick()

        val list = waitForScreen<PaymentDetailsFragment>(root).requireView().findViewById<RecyclerView>(R.id.legalInfoList)
        // Polls the raw child count until four rows exist; rows then lays them out and casts them.
        waitFor { list.childCount == 4 }
        // single fails if no row, or more than one row, has the label "Operation".
        assertEquals("Refill", rows(list).single { it.label == "Operation" }.title.toString())
        root.pause().stop().destroy()
    }

    /**
     * Registers a payment with amount 900 and the refill method in both stub areas under one id,
     * then builds and resumes the activity.
     */
    private fun open(paymentId: String): ActivityController<RootActivity> {
        server.area<PaymentSdkApi>().openPayment(
            paymentId, initializationKey = "key-1", amount = BigDecimal("900"), viewStyle = "sbp", method = "refill",
        )
        // Only r-1 is given a bankName. Neither pocket can be unbound.
        server.area<PaymentCoreApi>().openPayment(
            paymentId, BigDecimal("900"),
            listOf(
                PaymentCoreApi.Pocket("r-1", "Account *1111", "sbp", canUnbindPocket = false, bankName = "Bank One"),
                PaymentCoreApi.Pocket("r-2", "Account *2222", "sbp", canUnbindPocket = false),
            ),
        )
        // setup() runs the activity up to resumed and visible, so the splash starts loading before
        // open returns.
        return Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
        ).setup()
    }

    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        // Idles first, so pending adapter updates land before measuring.
        ShadowLooper.idleMainLooper()
        // An exact 1080×1920 measure and layout make the RecyclerView create its children, which
        // it would not have otherwise.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        // Checks both the type and isResumed, because a fragment that is added but not resumed may
        // have no view yet.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        // One more idle, so work posted on resume runs before the caller reads views.
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // A timeout reports the last eight served requests, to show where the flow stopped.
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            // The sleep lets off-main-thread work finish between looper idles.
            Thread.sleep(20)
        }
    }
}
