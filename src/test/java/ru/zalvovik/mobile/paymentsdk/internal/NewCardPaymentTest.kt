/*
 * Runs AddCardInteractor.handle once on a filled-in card form and checks three effects. The SDK
 * area records a success action, and the core area gains a pocket named after the card. The router
 * forwards exactly one command, to the payment screen. The payment is opened on both SdkBackend
 * server areas, and a recording navigator collects the router's commands. The assertions follow
 * handle directly, without polling or looper idling.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/** A card payment with a card the customer types in (AddCardInteractor), on the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class NewCardPaymentTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aNewCardPaysAndIsSavedThenThePaymentScreenOpens() = runBlocking {
        val server = SdkBackend.server
        // The same id and amount, 1200, are opened on both areas; the core area starts with no
        // pockets.
        server.area<PaymentSdkApi>().openPayment("pay-card-1", initializationKey = "key-1", amount = BigDecimal("1200"))
        server.area<PaymentCoreApi>().openPayment("pay-card-1", BigDecimal("1200"), pockets = emptyList())
        SdkBackend.registerDevice("pay-card-1")
        val retrofit = NetworkModule.instance.retrofit
        val summary = retrofit.create(PaymentSummaryApi::class.java).fetchSummary("pay-card-1", null).responseData!!
        val router = AppRouter()
        val commands = ArrayList<PaymentSdkMarker>()
        // routeCommands forwards each element to routeCommand, so every command lands in the same
        // list.
        router.addNavigator(object : PaymentSdkNavigator {
            override fun routeCommand(command: PaymentSdkCommand) {
                commands += command
            }

            override fun routeCommands(vararg routerCommand: PaymentSdkMarker) {
                routerCommand.forEach(::routeCommand)
            }
        })

        // The CVV has surrounding spaces and the holder is blank while the holder input is hidden;
        // save-card is checked in the form, which matches the saved pocket asserted below.
        AddCardInteractor(
            "pay-card-1",
            CardsParams(summary, emptyList(), canAddCard = true, announcementsResponse = null, options = null, offerUrl = null),
            retrofit.create(CardPaymentApi::class.java),
            ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
            router,
        ).handle(typed(cardNumber = "4276 0012 3456 7896", month = "12", year = "39", cvv = " 123 ", holder = "  "))

        // The SDK area's payment records an action whose actionType is success.
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-card-1").action["actionType"])
        // The new pocket's name is four dots plus the last four digits, 7896, of the typed number.
        assertEquals(listOf("•••• 7896"), server.area<PaymentCoreApi>().payments.getValue("pay-card-1").pockets.map { it.pocketName })
        // The command is compared by equality with a fresh PaymentScreenState built from the same
        // summary.
        assertEquals(PaymentScreenState(summary), (commands.single() as ForwardCommand).screen)
    }

    /** The new-card form as the customer left it. */
    private fun typed(cardNumber: String, month: String, year: String, cvv: String, holder: String) = NewCardViewState(
        toolbarTitle = R.string.cp_empty, paymentInfoViewState = null, cardNumber = cardNumber, bankIcon = ImageSource.NoImage,
        showCardExpirationInput = true, expirationMonth = month, expirationYear = year, showCvvInput = true, cardCvv = cvv,
        cardHolder = holder, showCardHolderInput = false, isSaveCardChecked = true, showSaveCardBlock = true,
        cardNumberError = 0, cardExpirationDateError = 0, cardCvvError = 0, cardHolderError = 0,
        mainButtonTitle = R.string.cp_empty, isMainButtonEnabled = true, isLoading = false,
    )
}
