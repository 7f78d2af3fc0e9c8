package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.PaymentActionsFragment
import ru.zalvovik.mobile.paymentsdk.internal.TinkoffPayFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The bank-app (Tinkoff Pay) payment as the host starts it: the splash opens the Tinkoff Pay screen
 * with the payment's announcement, and its button starts the payment by the payment's channel on the
 * stand-in backend, where it then waits for the customer in the bank app; the payment's redirect to the
 * bank app's link then opens that app (the actions screen hands other schemes to the system).
 */
@RunWith(RobolectricTestRunner::class)
class SdkTinkoffPayTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun theTinkoffPayButtonStartsThePaymentByItsChannel() {
        val payment = server.area<PaymentSdkApi>().openPayment(
            "pay-tp-1", initializationKey = "key-1", amount = BigDecimal("450"),
            viewStyle = "tinkoff_pay", announcement = "Cashback 5 %",
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-tp-1")),
        ).setup()
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content) is TinkoffPayFragment }
        val screen = root.get().supportFragmentManager.findFragmentById(R.id.content)!!.requireView()
        assertTrue(screen.findViewById<CpNotificationInlineComponent>(R.id.announcements).isVisible)

        screen.findViewById<View>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        waitFor(90_000) { server.area<PaymentPocketArea>().bankAppStarts.any { it.paymentId == "pay-tp-1" } }
        assertEquals("card", server.area<PaymentPocketArea>().bankAppStarts.single { it.paymentId == "pay-tp-1" }.channel)
        assertEquals("wait", payment.action["actionType"])

        payment.action = mapOf("actionType" to "redirectGet", "url" to "tinkoffbank://pay", "params" to mapOf("paymentId" to listOf("pay-tp-1")))
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content) is PaymentActionsFragment }
        waitFor { shadowOf(root.get()).peekNextStartedActivity() != null }
        assertEquals("tinkoffbank://pay?paymentId=pay-tp-1", shadowOf(root.get()).nextStartedActivity.dataString)
        root.pause().stop().destroy()
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
