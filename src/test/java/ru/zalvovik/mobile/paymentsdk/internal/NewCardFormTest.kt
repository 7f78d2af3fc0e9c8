/*
 * Builds a NewCardViewModel over a payment opened on both SdkBackend server areas and drives it
 * with the reducer and BIN-lookup objects, checking state after each step. openForm does the
 * server setup and the wiring. The first test passes options with a base image URL so that a bank
 * logo URL can be formed, and the second passes null. Reducers are applied with updateState and
 * read back at once, while BIN lookups are awaited with waitFor, which idles the main looper.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The new-card form's view model (NewCardViewModel) on a payment of the stand-in backend: the card
 * system's icon follows the typed prefix and the issuing bank's logo comes from the BIN lookup; the
 * form's checks (number, expiry, CVV, holder) decide the errors and the main button.
 */
@RunWith(RobolectricTestRunner::class)
class NewCardFormTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun typingACardShowsItsSystemThenItsBank() = runBlocking {
        // Bank logo URLs are built under this base image URL.
        val viewModel = openForm("pay-nc-1", OptionsResponse(baseImageUrl = "https://img.example"))
        assertEquals(ImageSource.NoImage, viewModel.state.bankIcon)

        // The BIN is the first six digits with spaces removed, so 4276 0012 3456 7896 gives
        // 427600.
        CardBinLookupCoroutine(viewModel, "4276 0012 3456 7896").run()
        waitFor { (viewModel.state.bankIcon as? ImageSource.UrlImage)?.imageUrl == "https://img.example/banks/harbour@3x.png" }
        assertEquals(BinState.Found("427600"), viewModel.bankImageLoader.status)

        // The same BIN again is not asked for again; an unknown bank keeps the card system's icon.
        CardBinLookupCoroutine(viewModel, "4276 0099").run()
        // 4276 0099 has the same six-digit prefix 427600, so the status stays at the earlier
        // result.
        assertEquals(BinState.Found("427600"), viewModel.bankImageLoader.status)
        // The status records the new BIN 411111 even though no bank logo follows it.
        CardBinLookupCoroutine(viewModel, "4111 1111 1111 1111").run()
        assertEquals(BinState.Found("411111"), viewModel.bankImageLoader.status)
        // The icon is awaited because it settles only after the lookup's posted work runs.
        waitFor { (viewModel.state.bankIcon as? ImageSource.ResourceImage)?.resId == R.drawable.cp_visa }
    }

    @Test
    fun theFormChecksDecideTheErrorsAndTheMainButton() = runBlocking {
        val viewModel = openForm("pay-nc-2", null)
        // With null options, both the expiry and CVV inputs are shown and the button starts
        // disabled.
        with(viewModel.state) {
            assertTrue(showCardExpirationInput && showCvvInput)
            assertEquals(R.string.cp_pay, mainButtonTitle)
            assertFalse(isMainButtonEnabled)
        }

        // The first and third numbers differ only in the last digit. The Luhn sum is 70 for
        // 4276001234567896 and 64 for 4276001234567890.
        viewModel.updateState(CardNumberValidationReducer("4276001234567890", viewModel))
        assertEquals(R.string.cp_card_number_error, viewModel.state.cardNumberError)
        // This spaced input has only 15 digits and fails.
        viewModel.updateState(CardNumberValidationReducer("4276 00123456789", viewModel))
        assertEquals(R.string.cp_card_number_error, viewModel.state.cardNumberError)
        viewModel.updateState(CardNumberValidationReducer("4276001234567896", viewModel))
        assertEquals(R.string.cp_empty, viewModel.state.cardNumberError)

        // Expiry: checked once both parts are typed; a past month fails only where dates are checked.
        val lastYear = "%02d".format((Calendar.getInstance().get(Calendar.YEAR) - 1) % 100)
        // lastYear is the previous year as two zero-padded digits, so a year ending in 05 gives
        // 04.
        viewModel.updateState(CardExpiryValidator("12", "", viewModel, true))
        assertEquals(R.string.cp_empty, viewModel.state.cardExpirationDateError)
        // With the last argument true, December of last year is flagged as past.
        viewModel.updateState(CardExpiryValidator("12", lastYear, viewModel, true))
        assertEquals(R.string.cp_card_expiry_date_error, viewModel.state.cardExpirationDateError)
        // Month 13 fails even with the date check off.
        viewModel.updateState(CardExpiryValidator("13", "39", viewModel, false))
        assertEquals(R.string.cp_card_expiry_date_error, viewModel.state.cardExpirationDateError)
        // With the last argument false, the same past month passes.
        viewModel.updateState(CardExpiryValidator("12", lastYear, viewModel, false))
        assertEquals(R.string.cp_empty, viewModel.state.cardExpirationDateError)

        // The main button needs every shown field right: options absent, so an expired card fails.
        viewModel.updateState { it.copy(cardCvv = "12") }
        // A two-digit CVV keeps the button off.
        viewModel.updateState(CardFormValidationReducer(viewModel))
        assertFalse(viewModel.state.isMainButtonEnabled)
        // Year 39 and CVV 123 make every shown field pass.
        viewModel.updateState { it.copy(cardCvv = "123", expirationYear = "39") }
        viewModel.updateState(CardFormValidationReducer(viewModel))
        assertTrue(viewModel.state.isMainButtonEnabled)
        // Showing the holder input makes it count, and a lowercase name fails.
        viewModel.updateState { it.copy(showCardHolderInput = true, cardHolder = "ivan petrov") }
        viewModel.updateState(CardFormValidationReducer(viewModel))
        assertFalse(viewModel.state.isMainButtonEnabled)
        // The same name in uppercase passes.
        viewModel.updateState { it.copy(cardHolder = "IVAN PETROV") }
        viewModel.updateState(CardFormValidationReducer(viewModel))
        assertTrue(viewModel.state.isMainButtonEnabled)
    }

    /** The form for a new card payment of 900 on the stand-in backend. */
    private fun openForm(paymentId: String, options: OptionsResponse?): NewCardViewModel = runBlocking {
        val server = SdkBackend.server
        server.area<PaymentSdkApi>().openPayment(paymentId, initializationKey = "key-1", amount = BigDecimal("900"))
        server.area<PaymentCoreApi>().openPayment(paymentId, BigDecimal("900"), pockets = emptyList())
        SdkBackend.registerDevice(paymentId)
        val retrofit = NetworkModule.instance.retrofit
        val summary: PaymentSummary = retrofit.create(PaymentSummaryApi::class.java).fetchSummary(paymentId, null).responseData!!
        val cardsParams = CardsParams(summary, emptyList(), canAddCard = true, announcementsResponse = null, options = options, offerUrl = null)
        val cardApi = retrofit.create(CardPaymentApi::class.java)
        val router = AppRouter()
        // The view model built here is the result of the runBlocking block, and so of openForm.
        NewCardViewModel(
            cardsParams = cardsParams,
            appRouter = router,
            errorHandler = ErrorMapper(),
            cardValidator = CardValidator(),
            newCardMainButtonHandler = AddCardInteractor(
                paymentId, cardsParams, cardApi,
                ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi, router,
            ),
            bankImageLoader = PaymentOptionsHolder(paymentId, cardApi, options),
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )
    }

    /** Waits, letting the main looper run what the view model's scope posts to it. */
    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(10_000) {
        // Checks first, then idles the main looper and pauses 20 ms, until the condition holds or
        // 10 s pass.
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }
}
