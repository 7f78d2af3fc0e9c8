/*
 * Drives SelectCardViewModel for payments whose cards live in the backend's PaymentCoreApi area,
 * and checks the rows it builds and what removeCard does. open() sets up both backend areas for a
 * fresh payment id and registers the device. It then loads the summary and the pockets through the
 * same repositories the SDK uses, and builds the view model with an AppRouter whose navigator
 * records every routed command. Removal is checked on both sides, in the view model's card list
 * and in the server's pocket list, and a refused removal is recognised by the single error dialog
 * routed.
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
import ru.zalvovik.mobile.core.pocket.di.PocketsComponent
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The saved-card choice's view model on the payment's cards from the stand-in backend: the rows it
 * shows, and the removal of a saved card (unbound on the server, then dropped from the list; a
 * refused removal shows its error and keeps the card).
 */
@RunWith(RobolectricTestRunner::class)
class SelectCardViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * These are getters, so they resolve after init has run rather than when the class is
     * constructed.
     */
    private val server get() = SdkBackend.server
    private val loggerFactory get() = SdkLoggingContainer.Factory.createSdk.navigator

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aRemovedCardIsUnboundOnTheServerAndLeavesTheList() = runBlocking {
        // removable=true sets canUnbindPocket on both cards, so the server accepts the unbinding.
        val (viewModel, _) = open("pay-sc-1", "refill", removable = true)
        assertEquals(listOf("card-1", "card-2"), viewModel.state.cards.map { it.pocket.pocketCode })
        // With two cards, the first row carries the first flag and the last row carries the last
        // flag.
        assertTrue(viewModel.state.cards.first().firstItem && viewModel.state.cards.last().lastItem)

        // The assertions follow directly after this call, with no waiting in between.
        viewModel.removeCard("card-1", ListItemType.Card(viewModel.state.cards.first()))

        assertEquals(listOf("card-2"), viewModel.state.cards.map { it.pocket.pocketCode })
        // The card is gone from the server's own list for this payment, not only from the view
        // model.
        assertEquals(listOf("card-2"), server.area<PaymentCoreApi>().payments.getValue("pay-sc-1").pockets.map { it.pocketCode })
    }

    @Test
    fun aRefusedRemovalShowsItsErrorAndKeepsTheCard() = runBlocking {
        // removable=false makes the server refuse the unbinding.
        val (viewModel, commands) = open("pay-sc-2", "refill", removable = false)

        viewModel.removeCard("card-1", ListItemType.Card(viewModel.state.cards.first()))

        assertEquals(listOf("card-1", "card-2"), viewModel.state.cards.map { it.pocket.pocketCode })
        // Exactly one command is routed: a ScreenComponent whose screen is an ErrorDialogProvider.
        val dialog = (commands.single() as ScreenComponent).screen as ErrorDialogProvider
        // The dialog's arguments carry the BehaviorError under "ARG_ERROR", and its behaviour is
        // DISMISS_DIALOG.
        assertEquals(DialogAction.DISMISS_DIALOG, dialog.dialog.requireArguments().getParcelable<BehaviorError>("ARG_ERROR")!!.behavior)
    }

    @Test
    fun cardsShortOfFundsAreDisabledForAPaymentButNotForAWithdrawal() = runBlocking {
        // Both balances (5 and 7) are below the payment amount of 1000, and both pockets carry the
        // INSUFFICIENT_FUNDS restriction.
        val short = listOf(
            Pocket("Card 1", "card", "card-1", pocketBalance = BigDecimal("5"), restrictions = listOf(Pocket.Restrictions.INSUFFICIENT_FUNDS)),
            Pocket("Card 2", "card", "card-2", pocketBalance = BigDecimal("7"), restrictions = listOf(Pocket.Restrictions.INSUFFICIENT_FUNDS)),
        )
        // For a refill both cards are disabled and the insufficient-funds error shows.
        val (payment, _) = open("pay-sc-3", "refill", removable = true, pockets = short)
        assertEquals(listOf(false, false), payment.state.cards.map { it.balance!!.enabled })
        assertTrue(payment.state.showDcInsufficientFundsError)

        // The same pockets on a withdrawal stay enabled and show no error.
        val (withdrawal, _) = open("pay-sc-4", "withdraw", removable = true, pockets = short)
        assertEquals(listOf(true, true), withdrawal.state.cards.map { it.balance!!.enabled })
        assertFalse(withdrawal.state.showDcInsufficientFundsError)
    }

    /**
     * The view model for a new payment with two saved cards on the backend; [pockets] replaces the
     * cards the backend lists. The router's commands are collected.
     */
    private suspend fun open(
        paymentId: String,
        method: String,
        removable: Boolean,
        pockets: List<Pocket>? = null,
    ): Pair<SelectCardViewModel, List<PaymentSdkMarker>> {
        // The payment is opened in both areas: PaymentSdkApi provides the summary side, and
        // PaymentCoreApi holds the saved cards that are listed and unbound.
        server.area<PaymentSdkApi>().openPayment(paymentId, initializationKey = "key-1", amount = BigDecimal("1000"), viewStyle = "card", method = method)
        server.area<PaymentCoreApi>().openPayment(
            paymentId, BigDecimal("1000"),
            listOf(
                PaymentCoreApi.Pocket("card-1", "Card 1", "card", canUnbindPocket = removable, brand = "visa"),
                PaymentCoreApi.Pocket("card-2", "Card 2", "card", canUnbindPocket = removable, brand = "mastercard"),
            ),
        )
        // The device is registered before the summary and pocket requests that follow.
        SdkBackend.registerDevice(paymentId)
        val retrofit = NetworkModule.instance.retrofit
        val summaries = PaymentSummaryRepository(
            paymentId, retrofit.create(PaymentSummaryApi::class.java), retrofit.create(PaymentApi::class.java),
            retrofit.create(WalletApi::class.java), MerchantInfoStorage(app),
        )
        // PocketsComponent.getOrCreate is keyed by the payment id, so each payment gets its own
        // pockets repository.
        val loader = PocketListLoader(paymentId, retrofit.create(PocketsApi::class.java), PocketsComponent.getOrCreate(paymentId).pocketsRepository, summaries)
        // When `pockets` is given it replaces the pockets the loader reads from the backend, while
        // the summary is still loaded.
        val params = CardsParams(summaries.loadPaymentSummary(), pockets ?: loader.loadPockets().pockets, true, null, null, null)
        val router = AppRouter()
        val commands = ArrayList<PaymentSdkMarker>()
        // The navigator appends each command in the order it is routed; routeCommands forwards
        // each item in turn to routeCommand.
        router.addNavigator(object : PaymentSdkNavigator {
            override fun routeCommand(command: PaymentSdkCommand) {
                commands += command
            }

            override fun routeCommands(vararg routerCommand: PaymentSdkMarker) {
                routerCommand.forEach(::routeCommand)
            }
        })
        // The returned list is the live one, so it fills up as the view model routes commands.
        return SelectCardViewModel(params, router, loader, ErrorMapper(), loggerFactory) to commands
    }
}
