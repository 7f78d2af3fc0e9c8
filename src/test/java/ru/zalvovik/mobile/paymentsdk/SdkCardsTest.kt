/*
 * Exercises the SDK's card flows end to end under Robolectric. Each test seeds a payment with
 * openCardPayment, launches the root activity with launch, and clicks through the screens that
 * appear in R.id.content. It then checks the views, or the in-process server's state and its
 * request log. Requests are asserted by their "METHOD path" string appearing in server.log;
 * finished payments by the SDK area's action type turning "success". The helpers share one
 * pattern: type fills an input's inner edit_text and idles the looper, rows reads list children as
 * CpDataRowComponent, and waitForScreen, waitForDialog and waitFor poll the main looper until a
 * condition holds or a deadline passes.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import java.math.BigDecimal
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpInputComponent
import ru.zalvovik.mobile.designsystem.component.CpSmsCodeComponent
import ru.zalvovik.mobile.paymentsdk.internal.CardCvvInputFragment
import ru.zalvovik.mobile.paymentsdk.internal.CardWithdrawalConfirmationViewModel
import ru.zalvovik.mobile.paymentsdk.internal.CvvInfoBottomSheet
import ru.zalvovik.mobile.paymentsdk.internal.CardWithdrawalConfirmationFragment
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.NewCardFragment
import ru.zalvovik.mobile.paymentsdk.internal.PaymentDetailsFragment
import ru.zalvovik.mobile.paymentsdk.internal.SelectCardFragment
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentConfirmationApi
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The card payments as the host starts them: the splash loads a card payment and the customer's
 * saved cards and opens the card choice, which lists the cards, removes one on the server after
 * the user confirms, and opens the new-card form, whose button starts the payment by the typed card.
 * A withdrawal to a saved card is confirmed on its own screen, without the CVV; a withdrawal to a new
 * card by the code sent by SMS. The form's details panel opens the payment's details; its scan icon the card scanner.
 */
@RunWith(RobolectricTestRunner::class)
class SdkCardsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() {
        // Every test starts by setting the SDK up against the backend, then calling release.
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun theCardChoiceListsTheSavedCardsWithTheirRemoveIcons() {
        openCardPayment("pay-cards-1")
        val root = launch("pay-cards-1")

        val screen = waitForScreen<SelectCardFragment>(root).requireView()
        val cards = screen.findViewById<RecyclerView>(R.id.cards)
        // Rows appear in seeded order, Visa then Mir, and only once laid out. The test waits for
        // both before reading them.
        waitFor { cards.childCount == 2 }
        assertEquals(listOf("Visa *1111", "Mir *2222"), rows(cards).map { it.title.toString() })
        // Only a card the server lets go has the remove icon.
        assertEquals(listOf(true, false), rows(cards).map { it.findViewById<View>(R.id.icon_action).isVisible })
        // The new-card button is shown next to the saved cards.
        assertTrue(screen.findViewById<View>(R.id.newCardButton).isVisible)

        root.pause().stop().destroy()
    }

    @Test
    fun aSavedCardPaysWithItsCvv() {
        openCardPayment("pay-cards-5")
        val root = launch("pay-cards-5")
        val cards = waitForScreen<SelectCardFragment>(root).requireView().findViewById<RecyclerView>(R.id.cards)
        waitFor { cards.childCount == 2 }
        // Row 1 is "Mir *2222", which the server does not let the user unbind.
        rows(cards)[1].performClick()

        val screen = waitForScreen<CardCvvInputFragment>(root).requireView()
        // The CVV screen shows the chosen card's title in the number input's inner edit_text.
        assertEquals("Mir *2222", screen.findViewById<View>(R.id.cardNumber).findViewById<EditText>(R.id.edit_text).text.toString())
        val button = screen.findViewById<View>(R.id.mainButton)
        // The button is off until a CVV is typed. Enabling is polled because it may come from work
        // posted to the looper.
        assertFalse(button.isEnabled)
        type(screen, R.id.cvv, "321")
        waitFor { button.isEnabled }

        button.findViewById<View>(R.id.button).performClick()
        // Log entries are "METHOD path". The start needs the long deadline.
        waitFor(90_000) { "POST /pcapi/payment/pay-cards-5/start/pcidss/savedCard" in server.log }
        // Success is read from the server's copy of the payment, not from the UI.
        waitFor { server.area<PaymentSdkApi>().payments.getValue("pay-cards-5").action["actionType"] == "success" }
        root.pause().stop().destroy()
    }

    @Test
    fun theCvvChevronExplainsTheCvvInABottomSheet() {
        openCardPayment("pay-cards-10")
        val root = launch("pay-cards-10")
        val cards = waitForScreen<SelectCardFragment>(root).requireView().findViewById<RecyclerView>(R.id.cards)
        waitFor { cards.childCount == 2 }
        rows(cards)[1].performClick()

        val screen = waitForScreen<CardCvvInputFragment>(root).requireView()
        screen.findViewById<View>(R.id.cvv).findViewById<View>(R.id.chevron).performClick()
        // The bottom sheet is found among the activity's fragments and must have its dialog
        // showing.
        waitFor { root.get().supportFragmentManager.fragments.any { it is CvvInfoBottomSheet && it.dialog?.isShowing == true } }
        root.pause().stop().destroy()
    }

    @Test
    fun aWithdrawalToASavedCardIsConfirmedWithoutCvvAndEndsWithItsStatus() {
        openCardPayment("pay-cards-6", method = "withdraw")
        val root = launch("pay-cards-6")
        val cards = waitForScreen<SelectCardFragment>(root).requireView().findViewById<RecyclerView>(R.id.cards)
        waitFor { cards.childCount == 2 }
        rows(cards)[1].performClick()

        val screen = waitForScreen<CardWithdrawalConfirmationFragment>(root).requireView()
        assertEquals("Mir *2222", screen.findViewById<View>(R.id.cardNumber).findViewById<EditText>(R.id.edit_text).text.toString())
        // The typed CpButtonComponent exposes isInProgress. The click goes to its inner
        // R.id.button view.
        val button = screen.findViewById<CpButtonComponent>(R.id.mainButton)
        assertFalse(button.isInProgress)
        button.findViewById<View>(R.id.button).performClick()
        // The confirmation shows its progress while the start is on its way.
        waitFor { button.isInProgress }
        // The start waits for the anti-fraud token's request to fail first (see README).
        waitFor(90_000) { "POST /pcapi/payment/pay-cards-6/start/pcidss/savedCard" in server.log }
        // Reaching StatusFragment ends the flow; the server's action then confirms the result.
        waitForScreen<StatusFragment>(root)
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-cards-6").action["actionType"])
        root.pause().stop().destroy()
    }

    @Test
    fun theSavedCardWithdrawalsSmsStepStartsItWithTheCode() {
        openCardPayment("pay-cards-9", method = "withdraw")
        val root = launch("pay-cards-9")
        val cards = waitForScreen<SelectCardFragment>(root).requireView().findViewById<RecyclerView>(R.id.cards)
        waitFor { cards.childCount == 2 }
        rows(cards)[1].performClick()
        val confirmation = waitForScreen<CardWithdrawalConfirmationFragment>(root)

        // The confirmation's state machine takes the SMS path (AuthStateCheckAction's, for a card not
        // authorised for the payment): the code is sent and its screen opens.
        val machine = ViewModelProvider(confirmation)[CardWithdrawalConfirmationViewModel::class.java]
        // Calls the view model's sendPaymentMessage in its own viewModelScope, without a click.
        // The looper idling in the next wait lets it progress to the SMS screen.
        machine.viewModelScope.launch { machine.sendPaymentMessage() }
        val smsScreen = waitForScreen<SmsCodeFragment>(root).requireView()
        // sms maps a phone key to the codes sent to it; the last entry is the code just sent. `!!`
        // fails the test if none was sent.
        val code = server.area<PaymentConfirmationApi>().sms["79123456789"]!!.last()
        val cells = smsScreen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        // Types one digit per cell, focusing each cell first and idling after each. This way the
        // component handles one cell before the next digit arrives.
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }
        // The code starts the withdrawal to the card (in the CVV's place; the stand-in checks it).
        waitFor(90_000) { "POST /pcapi/payment/pay-cards-9/start/pcidss/savedCard" in server.log }
        waitForScreen<StatusFragment>(root)
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-cards-9").action["actionType"])
        root.pause().stop().destroy()
    }

    @Test
    fun aConfirmedRemovalUnbindsTheCardOnTheServerAndDropsItsRow() {
        openCardPayment("pay-cards-2")
        val root = launch("pay-cards-2")
        val cards = waitForScreen<SelectCardFragment>(root).requireView().findViewById<RecyclerView>(R.id.cards)
        waitFor { cards.childCount == 2 }

        // Row 0 is the Visa card, the only row with a remove icon.
        rows(cards)[0].findViewById<View>(R.id.icon_action).performClick()
        // The removal waits for the user: a confirmation dialog with the removal text appears
        // first.
        val dialog = waitForDialog(root)
        assertEquals(app.getString(R.string.cp_remove_card_pocket_confirmation_text), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // Confirming sends the unbind request; the row drops only after that.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor { "POST /pcapi/payment/pay-cards-2/unbindPocket" in server.log }
        waitFor { cards.childCount == 1 }
        assertEquals(listOf("Mir *2222"), rows(cards).map { it.title.toString() })
        // The core area keeps only the pocket that was not removed.
        assertEquals(listOf("mir-2222"), server.area<PaymentCoreApi>().payments.getValue("pay-cards-2").pockets.map { it.pocketCode })
        root.pause().stop().destroy()
    }

    @Test
    fun theNewCardFormStartsThePaymentByTheTypedCardAndSavesIt() {
        openCardPayment("pay-cards-3")
        val root = launch("pay-cards-3")
        val select = waitForScreen<SelectCardFragment>(root).requireView()
        select.findViewById<View>(R.id.newCardButton).performClick()

        val form = waitForScreen<NewCardFragment>(root).requireView()
        val button = form.findViewById<View>(R.id.mainButton)
        assertFalse(button.isEnabled)
        // Number, expiry and CVV are all filled before the button is expected to turn on.
        type(form, R.id.cardNumber, "4276 0012 3456 7896")
        type(form, R.id.expirationDate, "12/39")
        type(form, R.id.cvv, "123")
        waitFor { button.isEnabled }

        // The click goes to the inner R.id.button view of the main button component.
        button.findViewById<View>(R.id.button).performClick()
        // The start asks the anti-fraud service for its token (over https) first.
        waitFor(90_000) { "POST /pcapi/payment/pay-cards-3/start/pcidss/newCard" in server.log }
        waitFor { server.area<PaymentSdkApi>().payments.getValue("pay-cards-3").action["actionType"] == "success" }
        // The save switch is on by default: the card is now one of the payment's saved cards.
        assertTrue(server.area<PaymentCoreApi>().payments.getValue("pay-cards-3").pockets.any { it.pocketCode == "card-7896" })
        root.pause().stop().destroy()
    }

    @Test
    fun theScanIconOpensTheCardScannerAndTheScannedCardFillsTheNumber() {
        openCardPayment("pay-cards-11")
        val root = launch("pay-cards-11")
        waitForScreen<SelectCardFragment>(root).requireView().findViewById<View>(R.id.newCardButton).performClick()
        val number = waitForScreen<NewCardFragment>(root).requireView().findViewById<CpInputComponent>(R.id.cardNumber)

        // A blank number shows the scan icon, which opens card.io's scanner for a result.
        number.endIconImageView.performClick()
        // Pops the next activity started for a result from the shadow's record.
        val scan = shadowOf(root.get()).nextStartedActivityForResult
        // The scanner is identified by the intent's component class name.
        assertEquals(CardIOActivity::class.java.name, scan.intent.component!!.className)
        // The scanner is a screen of this app, as card.io's manifest declares it.
        assertNotNull(app.packageManager.resolveActivity(scan.intent, 0))

        val card = Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, CreditCard("4276001234567896"))
        // Sends the scan result back to the activity for the same intent, as if the scanner
        // returned RESULT_OK.
        shadowOf(root.get()).receiveResult(scan.intent, Activity.RESULT_OK, card)
        // Only the digits are compared, so spacing added to the number field does not matter.
        waitFor { number.findViewById<EditText>(R.id.edit_text).text.toString().filter(Char::isDigit) == "4276001234567896" }
        root.pause().stop().destroy()
    }

    @Test
    fun aRefusedNewCardStartShowsItsErrorAndFreesTheForm() {
        openCardPayment("pay-cards-10")
        val root = launch("pay-cards-10")
        waitForScreen<SelectCardFragment>(root).requireView().findViewById<View>(R.id.newCardButton).performClick()
        val form = waitForScreen<NewCardFragment>(root).requireView()
        val button = form.findViewById<CpButtonComponent>(R.id.mainButton)
        type(form, R.id.cardNumber, "4276 0012 3456 7896")
        type(form, R.id.expirationDate, "12/39")
        type(form, R.id.cvv, "123")
        waitFor { button.isEnabled }

        // The backend forgets the device: the start is refused (ChildExceptionHandler).
        server.area<PaymentSdkApi>().devices.clear()
        // The click happens after the devices are cleared, so the start request meets the emptied
        // list.
        button.findViewById<View>(R.id.button).performClick()
        // The start asks the anti-fraud service for its token (over https) first.
        waitFor(90_000) { "POST /pcapi/payment/pay-cards-10/start/pcidss/newCard" in server.log }
        val dialog = waitForDialog(root)
        // The dialog shows the server's refusal message.
        assertEquals("Unknown device", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(button.isInProgress)
        // After the refusal the button is neither in progress nor disabled, so the user can retry.
        assertTrue(button.isEnabled)
        root.pause().stop().destroy()
    }

    @Test
    fun aWithdrawalToANewCardIsConfirmedByTheSmsCodeAndEndsWithItsStatus() {
        openCardPayment("pay-cards-7", method = "withdraw")
        val root = launch("pay-cards-7")
        waitForScreen<SelectCardFragment>(root).requireView().findViewById<View>(R.id.newCardButton).performClick()
        val form = waitForScreen<NewCardFragment>(root).requireView()
        // Money sent to a card needs its number only.
        type(form, R.id.cardNumber, "4276 0012 3456 7896")
        val button = form.findViewById<View>(R.id.mainButton)
        // Only the number is typed here; the button still has to turn on.
        waitFor { button.isEnabled }
        button.findViewById<View>(R.id.button).performClick()

        val smsScreen = waitForScreen<SmsCodeFragment>(root).requireView()
        // Same reading as in the saved-card SMS test: the last code sent to that phone key.
        val code = server.area<PaymentConfirmationApi>().sms["79123456789"]!!.last()
        val cells = smsScreen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        // One digit per cell with an idle after each, as in the saved-card SMS flow.
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }
        // The code starts the withdrawal to the typed card (the stand-in checks it); the payment ends.
        waitFor(90_000) { "POST /pcapi/payment/pay-cards-7/start/pcidss/newCard" in server.log }
        waitForScreen<StatusFragment>(root)
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-cards-7").action["actionType"])
        root.pause().stop().destroy()
    }

    @Test
    fun theNewCardFormsDetailsPanelOpensThePaymentsDetailsAsRows() {
        openCardPayment("pay-cards-8")
        val root = launch("pay-cards-8")
        waitForScreen<SelectCardFragment>(root).requireView().findViewById<View>(R.id.newCardButton).performClick()
        waitForScreen<NewCardFragment>(root).requireView().findViewById<View>(R.id.paymentDetails).performClick()

        val details = waitForScreen<PaymentDetailsFragment>(root).requireView()
        val list = details.findViewById<RecyclerView>(R.id.legalInfoList)
        // The details list should reach four rows, and the processing view is hidden once they are
        // shown.
        waitFor { list.childCount == 4 }
        assertFalse(details.findViewById<View>(R.id.processingView).isVisible)
        // Each row: the detail's title as its label, its description parts joined as its text.
        assertEquals(
            listOf("Recipient" to "Bookmaker", "Operation" to "Refill", "Phone" to "+79123456789"),
            rows(list).map { it.label to it.title.toString() }.filter { it.first != "Amount" },
        )
        // Only the leading "500" is checked, leaving the rest of the amount's formatting free.
        assertTrue(rows(list).single { it.label == "Amount" }.title.toString().startsWith("500"))
        assertEquals("Payment details", details.findViewById<Toolbar>(R.id.toolbar).title.toString())
        root.pause().stop().destroy()
    }

    @Test
    fun aBookmakersPushCardRefillOpensItsDetailsAsATopUp() {
        // Seeds the same refill with a different viewStyle. Only the details title is expected to
        // change, to "Top-up details".
        openCardPayment("pay-cards-9", viewStyle = "bookmaker_refill_push_card")
        val root = launch("pay-cards-9")
        waitForScreen<SelectCardFragment>(root).requireView().findViewById<View>(R.id.newCardButton).performClick()
        waitForScreen<NewCardFragment>(root).requireView().findViewById<View>(R.id.paymentDetails).performClick()

        val details = waitForScreen<PaymentDetailsFragment>(root).requireView()
        assertEquals("Top-up details", details.findViewById<Toolbar>(R.id.toolbar).title.toString())
        root.pause().stop().destroy()
    }

    @Test
    fun aWrongCardNumberShowsItsErrorWhenTheFieldIsLeftAndKeepsTheButtonOff() {
        openCardPayment("pay-cards-4")
        val root = launch("pay-cards-4")
        waitForScreen<SelectCardFragment>(root).requireView().findViewById<View>(R.id.newCardButton).performClick()
        val form = waitForScreen<NewCardFragment>(root).requireView()

        val number = form.findViewById<View>(R.id.cardNumber)
        // Differs from the number that other tests use successfully only in its last digit.
        type(form, R.id.cardNumber, "4276 0012 3456 7890")
        type(form, R.id.expirationDate, "12/39")
        type(form, R.id.cvv, "123")
        // Calls the edit_text's focus listener directly with hasFocus false to act as leaving the
        // field. If no listener is set, nothing happens and the wait below times out.
        number.findViewById<EditText>(R.id.edit_text).onFocusChangeListener?.onFocusChange(number.findViewById(R.id.edit_text), false)
        waitFor { number.findViewById<TextView>(R.id.error).isVisible }
        assertEquals(app.getString(R.string.cp_card_number_error), number.findViewById<TextView>(R.id.error).text.toString())
        // The button stays off while the number is wrong, even with expiry and CVV filled.
        assertFalse(form.findViewById<View>(R.id.mainButton).isEnabled)
        root.pause().stop().destroy()
    }

    @Test
    fun theTypedExpiryKeepsItsSlash() {
        openCardPayment("pay-cards-12")
        val root = launch("pay-cards-12")
        waitForScreen<SelectCardFragment>(root).requireView().findViewById<View>(R.id.newCardButton).performClick()
        val form = waitForScreen<NewCardFragment>(root).requireView()
        val expiry = form.findViewById<View>(R.id.expirationDate).findViewById<EditText>(R.id.edit_text)

        // setText replaces the field's text each time. The partial "12/" must keep its slash as
        // typed, and the full value must read back unchanged.
        type(form, R.id.expirationDate, "12/")
        assertEquals("12/", expiry.text.toString())
        type(form, R.id.expirationDate, "12/39")
        assertEquals("12/39", expiry.text.toString())
        root.pause().stop().destroy()
    }

    /**
     * Seeds both server areas under one id with amount 500, defaulting to a card refill. The two
     * pockets are in a fixed order: Visa, which can be unbound, then Mir, which cannot. Tests pick
     * rows by that index.
     */
    private fun openCardPayment(paymentId: String, method: String = "refill", viewStyle: String = "card") {
        server.area<PaymentSdkApi>().openPayment(paymentId, initializationKey = "key-1", amount = BigDecimal("500"), viewStyle = viewStyle, method = method)
        server.area<PaymentCoreApi>().openPayment(
            paymentId, BigDecimal("500"),
            listOf(
                PaymentCoreApi.Pocket("visa-1111", "Visa *1111", "card", canUnbindPocket = true, brand = "visa"),
                PaymentCoreApi.Pocket("mir-2222", "Mir *2222", "card", canUnbindPocket = false, brand = "mir"),
            ),
        )
    }

    /**
     * Inputs are composite views; the text goes into the EditText with id edit_text inside. Idling
     * lets the form's watchers and validation run before the next step.
     */
    private fun type(form: View, inputId: Int, text: String) {
        form.findViewById<View>(inputId).findViewById<EditText>(R.id.edit_text).setText(text)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Walks the component depth first and collects every EditText in view-tree order, which is the
     * order digits are typed into.
     */
    private fun CpSmsCodeComponent.cells(): List<EditText> {
        val found = mutableListOf<EditText>()
        fun walk(view: View) {
            if (view is EditText) found += view else if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(this)
        return found
    }

    /**
     * Casts each attached child. Any child that is not a CpDataRowComponent throws
     * ClassCastException.
     */
    private fun rows(cards: RecyclerView): List<CpDataRowComponent> =
        (0 until cards.childCount).map { cards.getChildAt(it) as CpDataRowComponent }

    /**
     * Builds the root activity from the SDK contract's intent for the payment id and runs it to
     * resumed.
     */
    private fun launch(paymentId: String): ActivityController<RootActivity> = Robolectric.buildActivity(
        RootActivity::class.java,
        ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
    ).setup()

    /**
     * A screen is ready once R.id.content holds an F whose view exists. `it!!` is needed because F
     * has no Fragment bound.
     */
    private inline fun <reified F> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it!!.view != null } }
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    private fun waitForDialog(root: ActivityController<RootActivity>): AlertDialog {
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // Returns the dialog of the first DialogHost fragment, which may not be the one that
        // satisfied the wait if several exist.
        return (root.get().supportFragmentManager.fragments.first { it is DialogHost } as DialogHost).dialog as AlertDialog
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // The deadline is computed once. The check throws with the last 8 served requests, and
        // each retry idles the main looper, then sleeps 20 ms.
        val until = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
