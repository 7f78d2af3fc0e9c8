package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpSwitchComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeCase
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeParams
import ru.zalvovik.mobile.paymentsdk.internal.YmPaymentFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The Ym wallet payment as the host starts it: the splash's `OpenYm` opens the wallet's pockets (the
 * first chosen); the pocket clicked becomes the chosen one, and the button of a withdrawal has the
 * code sent and opens the code screen for that pocket.
 */
@RunWith(RobolectricTestRunner::class)
class SdkYmWalletTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theChosenWalletPocketGoesToTheCodeScreen() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-ym-1", initializationKey = "key-1", amount = BigDecimal("700"), viewStyle = "ym", method = "withdraw",
        )
        server.area<PaymentCoreApi>().openPayment(
            "pay-ym-1", BigDecimal("700"),
            listOf(PaymentCoreApi.Pocket("ym-1", "Wallet 4100", "ym", false), PaymentCoreApi.Pocket("ym-2", "Wallet 4200", "ym", false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-ym-1")),
        ).setup()

        val screen = waitForScreen<YmPaymentFragment>(root).requireView()
        val wallets = screen.findViewById<RecyclerView>(R.id.recycler_wallets)
        waitFor { rows(wallets).size == 2 }
        assertEquals(listOf("Wallet 4100", "Wallet 4200"), rows(wallets).map { it.title.toString() })
        // `actionTextRes`: a withdrawal's main button withdraws.
        assertEquals("Withdraw", screen.findViewById<CpButtonComponent>(R.id.mainButton).title)

        assertTrue(rows(wallets)[0].iconRight != null && rows(wallets)[1].iconRight == null)

        rows(wallets)[1].performClick()
        // The list diff rebinds the changed rows: the check moves to the tapped pocket.
        waitFor { rows(wallets)[1].iconRight != null }
        assertTrue(rows(wallets)[0].iconRight == null)
        screen.findViewById<View>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        // A withdrawal without dynamic OTP: the code is sent and the code screen opens for the chosen pocket.
        val codeScreen = waitForScreen<SmsCodeFragment>(root)
        assertTrue("POST /pcapi/payment/pay-ym-1/confirmation/sendMessage" in server.log)
        val case = codeScreen.requireArguments().getParcelable<SmsCodeParams>("SMS_CODE_PARAMS")!!.smsCodeCase
        assertEquals("ym-2", (case as SmsCodeCase.WebWalletsWithdraw).pocketCode)
        root.pause().stop().destroy()
    }

    /** The store's effects go through `ActionEffectJob`: the backend's refusal of a start shows in the SDK's dialog. */
    @Test
    fun aRefusedStartShowsItsErrorDialog() {
        server.area<PaymentSdkApi>().openPayment("pay-ym-2", initializationKey = "key-1", amount = BigDecimal("700"), viewStyle = "ym")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-ym-2")),
        ).setup()

        val screen = waitForScreen<YmPaymentFragment>(root).requireView()
        // A refill lists no pockets and starts from the wallet; the stand-in refuses a start that names no
        // pocket (pocketNotFound).
        screen.findViewById<View>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        assertTrue(server.log.any { it.startsWith("POST /pcapi/payment/pay-ym-2/start/pocket") })
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is YmPaymentFragment)
        // `actionTextRes`: a refill's main button continues.
        assertEquals("Continue", screen.findViewById<CpButtonComponent>(R.id.mainButton).title)
        root.pause().stop().destroy()
    }

    /** The top bar's back (`SendCloseActionLambda`) goes to its Dismiss hook (`StateActionExecutor` in `SbpStore`): the screen closes the payment. */
    @Test
    fun theBackIconClosesThePayment() {
        server.area<PaymentSdkApi>().openPayment("pay-ym-3", initializationKey = "key-1", amount = BigDecimal("700"), viewStyle = "ym")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-ym-3")),
        ).setup()

        val screen = waitForScreen<YmPaymentFragment>(root).requireView()
        val toolbar = screen.findViewById<CpTopAppBarComponent>(R.id.topAppBar).toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        waitFor { root.get().isFinishing }
        root.pause().stop().destroy()
    }

    /** The save switch goes through `SaveWalletCheckedExecutor`: the store marks the wallet to be saved with the start. */
    @Test
    fun theSaveSwitchMarksTheWalletToBeSaved() {
        server.area<PaymentSdkApi>().openPayment("pay-ym-4", initializationKey = "key-1", amount = BigDecimal("700"), viewStyle = "ym")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-ym-4")),
        ).setup()

        val fragment = waitForScreen<YmPaymentFragment>(root)
        // A refill without pockets enters the wallet on the next step and may save it.
        val switch = fragment.requireView().findViewById<CpSwitchComponent>(R.id.savePocketSwitch)
        assertFalse(fragment.getPresenter().store.state.isSaveWalletChecked)
        switch.findViewById<CompoundButton>(R.id.switch_view).performClick()
        waitFor { fragment.getPresenter().store.state.isSaveWalletChecked }
        root.pause().stop().destroy()
    }

    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
