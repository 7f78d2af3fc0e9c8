/*
 * Checks how the SBP withdrawal's bank list moves its selection between its two lists when a bank
 * app is registered on the device. The test registers an activity handling a bank link scheme in
 * Robolectric's package manager, seeds a payment with one SBP pocket, and opens RootActivity. It
 * waits for a resumed SbpBanksFragment. It then taps rows by position and reads the fragment's
 * viewModel state for the selected bank and the checked flags in the installed and popular lists.
 * rows lays the RecyclerView out so its children exist, and waitFor pumps the main looper between
 * checks.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.internal.SbpBanksFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The SBP withdrawal's bank choice with a bank app on the device: that bank heads the list, checked; a tap
 * on a bank of the other list checks it and unchecks the installed one (BankSelectionClickHandler), and a tap
 * back on the installed bank checks it again and unchecks the other.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpBankClickTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aTapMovesTheCheckBetweenTheInstalledAndThePopularList() {
        // The activity must be added before an intent filter can be attached to it.
        val meadowApp = ComponentName("bank.meadow", "bank.meadow.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(meadowApp)
        // The filter answers ACTION_VIEW in the default category for a scheme that carries the
        // same id the selected bank is asserted to have below.
        shadowOf(app.packageManager).addIntentFilterForActivity(
            meadowApp,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("bank100000000008") },
        )
        server.area<PaymentSdkApi>().openPayment(
            "pay-sbpw-4", initializationKey = "key-1", amount = BigDecimal("1500"), viewStyle = "sbp", method = "withdraw",
            customerPhone = "79005550104",
        )
        server.area<PaymentCoreApi>().openPayment(
            "pay-sbpw-4", BigDecimal("1500"), listOf(PaymentCoreApi.Pocket("w-4", "Wallet *0404", "sbp", canUnbindPocket = false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-sbpw-4")),
        ).setup()

        // Only a resumed SbpBanksFragment counts, so its view and viewModel are ready when it is
        // cast below.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is SbpBanksFragment && it.isResumed } }
        val screen = root.get().supportFragmentManager.findFragmentById(R.id.content) as SbpBanksFragment
        val banks = screen.requireView().findViewById<RecyclerView>(R.id.banks)
        // Waits for exactly three rows (the installed bank first, then the others) so a
        // half-filled list is never read.
        waitFor { rows(banks).size == 3 }
        assertEquals(listOf("Meadow Bank", "Northern Bank", "Harbour Bank"), rows(banks).map { it.title.toString() })
        // The installed bank is already selected before any tap.
        assertEquals("100000000008", screen.viewModel.state.selectedBank?.bankId)

        // Row 1 is the first bank after the installed one. Tapping it moves the selection to that
        // bank's id and leaves no installed bank checked.
        rows(banks)[1].performClick()
        assertEquals("100000000111", screen.viewModel.state.selectedBank?.bankId)
        assertEquals(emptyList<String>(), screen.viewModel.state.installedBanks.filter { it.isChecked }.map { it.bankId })

        // Tapping row 0 brings the installed bank back and clears every check in the popular list,
        // so here the check sits in one list at a time.
        rows(banks)[0].performClick()
        assertEquals("100000000008", screen.viewModel.state.selectedBank?.bankId)
        assertEquals(emptyList<String>(), screen.viewModel.state.popularBanks.filter { it.isChecked }.map { it.bankId })
        // Taking the activity down to destroy releases it before the next test runs.
        root.pause().stop().destroy()
    }

    /**
     * Idles the looper for pending adapter updates, then forces a measure and layout at 1080 by
     * 1920 so the RecyclerView binds its children. The cast fails on any child that is not a
     * CpDataRowComponent.
     */
    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // Polls every 20 ms with the main looper idled each time. After 30 seconds it fails and
        // lists the last 8 served requests.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
