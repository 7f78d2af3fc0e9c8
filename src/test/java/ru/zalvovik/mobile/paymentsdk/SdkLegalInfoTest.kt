/*
 * Drives the legal-information screen reached from a finished payment's status screen. Each test
 * opens a payment, marks it finished on the test server, launches RootActivity for it, and waits
 * for StatusFragment and its details view before clicking that view. The rows of LegalInfoFragment
 * are read straight from its RecyclerView's AsyncListDifferDelegationAdapter. infoItems keeps only
 * InfoItem rows, while the sbp test inspects the last row of any type. waitFor drains the main
 * looper between checks so that posted work lands, and fails after a minute.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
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
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.internal.AnnouncementItem
import ru.zalvovik.mobile.paymentsdk.internal.CardIconRegistry
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.InfoItem
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.LegalInfoFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentSdkApi

/**
 * The payment's details from its status screen: the status screen's details panel opens the
 * legal-info screen, which loads the payment's legal information from the stand-in backend; a
 * failed load shows its error dialog, whose button ends the payment.
 */
@RunWith(RobolectricTestRunner::class)
class SdkLegalInfoTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()

    /** Each test starts as a new session does: the previous one released. */
    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun theStatusScreensDetailsShowThePaymentsLegalInformationAndBackReturnsToTheStatus() {
        backend.openPayment("pay-li-scr-1", initializationKey = "key-1", amount = BigDecimal("1500"), merchantName = "Lucky Bets")
        // Finishing the payment with success makes the splash open the status screen, and the
        // status row later reads Completed.
        backend.finish("pay-li-scr-1", success = true)
        val root = launch("pay-li-scr-1")
        val status = waitForScreen<StatusFragment>(root).requireView()
        // The details view is clicked only once it is shown, because a click on a view not yet
        // displayed would test nothing.
        waitFor { status.findViewById<android.view.View>(R.id.paymentDetails).isShown }

        status.findViewById<android.view.View>(R.id.paymentDetails).performClick()
        val details = waitForScreen<LegalInfoFragment>(root).requireView()
        val rows = details.findViewById<RecyclerView>(R.id.legalInfoList)
        // The differ fills the list asynchronously, so the test waits for rows before reading
        // them.
        waitFor { infoItems(rows).isNotEmpty() }

        assertEquals("Payment details", details.findViewById<CpTopAppBarComponent>(R.id.topAppBar).toolbar.title.toString())
        // Keys are the resolved title strings, so the lookups compare against the app's own
        // resources. If two rows share a title, associate keeps the last one.
        val shown = infoItems(rows).associate { app.getString(it.title) to it.value }
        assertEquals("Lucky Bets LLC", shown[app.getString(R.string.cp_receiver)])
        assertEquals("Completed", shown[app.getString(R.string.cp_legal_info_operation_status)])
        // The operation id row carries the payment id itself.
        assertEquals("pay-li-scr-1", shown[app.getString(R.string.cp_legal_info_operation_id)])
        assertTrue("GET /pcapi/payment/pay-li-scr-1/legalInformation" in server.log)

        // Back closes the details: the status is shown again.
        root.get().onBackPressedDispatcher.onBackPressed()
        waitForScreen<StatusFragment>(root)
        root.pause().stop().destroy()
    }

    @Test
    fun anSbpPaymentsDetailsEndWithTheSbpLogo() {
        backend.openPayment("pay-li-scr-3", initializationKey = "key-1", amount = BigDecimal("400"), viewStyle = "sbp")
        backend.finish("pay-li-scr-3", success = true)
        val root = launch("pay-li-scr-3")
        val status = waitForScreen<StatusFragment>(root).requireView()
        waitFor { status.findViewById<android.view.View>(R.id.paymentDetails).isShown }

        status.findViewById<android.view.View>(R.id.paymentDetails).performClick()
        val rows = waitForScreen<LegalInfoFragment>(root).requireView().findViewById<RecyclerView>(R.id.legalInfoList)
        waitFor { infoItems(rows).isNotEmpty() }

        @Suppress("UNCHECKED_CAST")
        val last = (rows.adapter as AsyncListDifferDelegationAdapter<Any>).items.last()
        // The last row must be an AnnouncementItem, otherwise the cast fails, and its icon must be
        // the sbp icon from CardIconRegistry.
        assertEquals(CardIconRegistry.getSbpIcon(), (last as AnnouncementItem).iconRes)
        root.pause().stop().destroy()
    }

    @Test
    fun aFailedLoadOfTheLegalInformationShowsItsErrorAndItsButtonLeavesThePayment() {
        backend.openPayment("pay-li-scr-2", initializationKey = "key-1", amount = BigDecimal("700"))
        backend.finish("pay-li-scr-2", success = true)
        val root = launch("pay-li-scr-2")
        val status = waitForScreen<StatusFragment>(root).requireView()
        waitFor { status.findViewById<android.view.View>(R.id.paymentDetails).isShown }
        // The backend no longer knows the payment: its legal information is refused.
        backend.payments.remove("pay-li-scr-2")

        // The click comes after the removal, so the legal-information request made by the new
        // screen is refused.
        status.findViewById<android.view.View>(R.id.paymentDetails).performClick()
        waitForScreen<LegalInfoFragment>(root)
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // The cast to the platform AlertDialog gives access to its positive button.
        val dialog = root.get().supportFragmentManager.fragments.filterIsInstance<DialogHost>().single().dialog as AlertDialog

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { root.get().isFinishing }
        // The error button ends the payment with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(root.get()).resultCode)
    }

    /**
     * Builds RootActivity from the contract's intent for the given payment and runs it through
     * setup to the resumed state.
     */
    private fun launch(paymentId: String): ActivityController<RootActivity> = Robolectric.buildActivity(
        RootActivity::class.java,
        ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
    ).setup()

    /**
     * orEmpty covers an adapter whose list has not been set yet, and filterIsInstance drops rows
     * of other types such as announcements.
     */
    @Suppress("UNCHECKED_CAST")
    private fun infoItems(rows: RecyclerView): List<InfoItem> =
        (rows.adapter as AsyncListDifferDelegationAdapter<Any>).items.orEmpty().filterIsInstance<InfoItem>()

    /**
     * This check is on type only: there is no isResumed check and no extra idle. Callers that need
     * content wait on it themselves.
     */
    private inline fun <reified F> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content) is F }
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline is 60 000 ms from now. Each pass runs the main looper's queue and sleeps 20
        // ms, and a timeout throws with the last eight requests.
        val until = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
