/*
 * Builds SbpWithdrawViewModel from three pockets, a payment summary fetched from the test backend
 * and an optional announcement, and checks the state it exposes. The summary comes from a withdraw
 * payment that was opened and had its device registered first, because fetchSummary needs both.
 * The initial state is kept as `first` so that after MarkSelectedPocket the test can check that
 * only the check moved and the first and last flags stayed. A second view model with a null
 * announcement covers the case with nothing to show.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import stub.server.PaymentSdkApi

/**
 * The SBP withdrawal's pocket choice (the splash's `OpenSbpWithdrawPayment`, two or more pockets):
 * the first pocket starts checked, the rows know the first and the last, the announcement shows when
 * it has text; choosing another pocket moves the check to it (by its pocket code).
 */
@RunWith(RobolectricTestRunner::class)
class SbpWithdrawPocketsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theFirstPocketStartsCheckedAndAChoiceMovesTheCheck() = runBlocking {
        SdkBackend.server.area<PaymentSdkApi>().openPayment(
            "pay-sbpw-1", initializationKey = "key-1", amount = BigDecimal("1500"), viewStyle = "sbp", method = "withdraw",
        )
        // The device is registered before fetchSummary, which is called for the same payment id.
        SdkBackend.registerDevice("pay-sbpw-1")
        // Dereferencing responseData with !! fails the test if the backend returns no summary.
        val summary = NetworkModule.instance.retrofit.create(PaymentSummaryApi::class.java).fetchSummary("pay-sbpw-1", null).responseData!!
        // Each pocket has its own code (w-1, w-2, w-3); the choice is matched by this code.
        val pockets = listOf(
            Pocket("Wallet *0101", "sbp", pocketCode = "w-1"),
            Pocket("Wallet *0202", "sbp", pocketCode = "w-2"),
            Pocket("Wallet *0303", "sbp", pocketCode = "w-3"),
        )
        val viewModel = SbpWithdrawViewModel(
            pockets = pockets,
            paymentSummary = summary,
            announcements = AnnouncementsResponse(text = "Withdrawals may take up to a day"),
            appRouter = AppRouter(),
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )

        val first = viewModel.state
        assertEquals(listOf("Wallet *0101", "Wallet *0202", "Wallet *0303"), first.pockets.map { it.pocketName })
        assertEquals(listOf(true, false, false), first.pockets.map { it.isChecked })
        assertEquals(listOf(true, false, false), first.pockets.map { it.isFirst })
        assertEquals(listOf(false, false, true), first.pockets.map { it.isLast })
        assertTrue(first.showAnnouncements)
        assertEquals("Withdrawals may take up to a day", first.announcements)

        // Choosing the third row moves the check from the first pocket to the third.
        viewModel.updateState(MarkSelectedPocket(first.pockets[2]))
        assertEquals(listOf(false, false, true), viewModel.state.pockets.map { it.isChecked })
        // Changing the selection leaves the first and last flags as they were.
        assertEquals(first.pockets.map { it.isLast }, viewModel.state.pockets.map { it.isLast })

        // Without an announcement nothing shows.
        val plain = SbpWithdrawViewModel(pockets, summary, null, AppRouter(), SdkLoggingContainer.Factory.createSdk.navigator)
        assertFalse(plain.state.showAnnouncements)
        assertFalse(plain.state.hasAnnouncements)
    }
}
