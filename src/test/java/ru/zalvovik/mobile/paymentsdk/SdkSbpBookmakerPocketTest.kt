/*
 * Walks the bookmaker SBP C2C withdrawal, with no action on the payment, from pocket choice
 * through bank choice to the message step. The server gets a payment with two SBP pockets and an
 * SBP account for the customer's phone, and RootActivity opens on
 * SelectPocketBookmakerWithdrawalC2cFragment. The test taps the second pocket and confirms, then
 * checks that SbpBanksFragment shows that pocket as its source. It taps the second bank row,
 * confirms, and checks the message screen's bank row and pocket name. rows lays out each
 * RecyclerView so its children exist, and waitFor pumps the main looper.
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
import ru.zalvovik.mobile.paymentsdk.internal.EditMessageBookmakerWithdrawalC2cFragment
import ru.zalvovik.mobile.paymentsdk.internal.SbpBanksFragment
import ru.zalvovik.mobile.paymentsdk.internal.SelectPocketBookmakerWithdrawalC2cFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentSbpArea
import stub.server.PaymentSdkApi

/**
 * The bookmaker's SBP C2C withdrawal before a pocket is chosen: the splash opens the pocket choice
 * (the first checked); the pocket picked goes on to the recipient's bank, whose start from that pocket
 * brings the sender-message step for that pocket and bank.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpBookmakerPocketTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun thePickedPocketGoesThroughTheBankChoiceToTheMessageStep() {
        // Unlike the message tests, no action map is set here; with it absent, the flow opens on
        // the pocket choice.
        server.area<PaymentSdkApi>().openPayment(
            "pay-bkp-1", initializationKey = "key-1", amount = BigDecimal("2000"),
            viewStyle = "sbp_bookmaker_withdrawal_c2c", method = "withdraw", customerPhone = "79005550606",
        )
        // Two pockets, so picking the second one shows that the choice, not the first pocket, is
        // carried forward.
        server.area<PaymentCoreApi>().openPayment(
            "pay-bkp-1", BigDecimal("2000"),
            listOf(
                PaymentCoreApi.Pocket("bk-1", "Wallet *0601", "sbp", canUnbindPocket = false),
                PaymentCoreApi.Pocket("bk-2", "Wallet *0602", "sbp", canUnbindPocket = false),
            ),
        )
        // The account opened for the customer's phone carries the holder name that the message
        // screen is asserted to show.
        server.area<PaymentSbpArea>().openAccount("100000000004", "79005550606", "Ivan I.")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-bkp-1")),
        ).setup()

        val pocketsScreen = waitForScreen<SelectPocketBookmakerWithdrawalC2cFragment>(root).requireView()
        val pockets = pocketsScreen.findViewById<RecyclerView>(R.id.pockets)
        // Two rows, one per seeded pocket, in the order the core payment lists them.
        waitFor { rows(pockets).size == 2 }
        assertEquals(listOf("Wallet *0601", "Wallet *0602"), rows(pockets).map { it.title.toString() })
        // Row 1 is the second pocket. Its tap has to land before the confirm button is pressed.
        rows(pockets)[1].performClick()
        pocketsScreen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        val banksScreen = waitForScreen<SbpBanksFragment>(root).requireView()
        // The bank screen's source row shows that the picked pocket reached the next step.
        assertEquals("Wallet *0602", banksScreen.findViewById<CpDataRowComponent>(R.id.source).title.toString())
        val banks = banksScreen.findViewById<RecyclerView>(R.id.banks)
        // Waits for three bank rows. Row 1 is the bank the message screen later names in its
        // subtitle.
        waitFor { rows(banks).size == 3 }
        rows(banks)[1].performClick()
        banksScreen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        val messageScreen = waitForScreen<EditMessageBookmakerWithdrawalC2cFragment>(root).requireView()
        val bank = messageScreen.findViewById<CpDataRowComponent>(R.id.bankInfo)
        // The title comes from the SBP account holder and the subtitle from the bank picked on the
        // previous screen.
        assertEquals(listOf("Ivan I.", "Harbour Bank"), listOf(bank.title.toString(), bank.subtitle))
        // The pocket row shows the same pocket again, so the pick survives both steps.
        assertEquals("Wallet *0602", messageScreen.findViewById<CpDataRowComponent>(R.id.pocketName).title.toString())
        root.pause().stop().destroy()
    }

    /**
     * Idles pending adapter work, then forces a 1080 by 1920 measure and layout so the list
     * creates its rows. A child of any other type fails the cast.
     */
    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    /**
     * The reified F is what lets the wait test the fragment's type. One extra idle after the wait
     * runs work posted on resume.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // Each pass idles the main looper and then sleeps 20 ms. After 30 seconds check fails with
        // the last 8 served requests.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
