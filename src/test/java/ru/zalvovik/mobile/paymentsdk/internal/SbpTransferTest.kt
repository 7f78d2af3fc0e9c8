/*
 * Builds SbpTransferViewModel for a wallet C2C transfer and checks the confirmation rows it shows.
 * summary() and transfer() assemble the inputs, and state() wraps the transfer in an
 * SbpTransferSmsScreen and reads the view model's state straight away, without sending it any
 * action. The first two tests compare rows by string resource title and value; the amounts are
 * formatted through money() so they match the screen's own formatting. The last test writes the
 * transfer to a Parcel and reads it back through its CREATOR.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

/**
 * The SBP transfer's confirmation as its view model shows it from the transfer ([SbpTransferSmsScreen]):
 * the amounts of the fees by amount, else the summary's; rows without a value left out; the
 * transaction number only for the white-label withdrawal; and the transfer as it travels in the
 * screen's arguments.
 */
@RunWith(RobolectricTestRunner::class)
class SbpTransferTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun init() = SdkBackend.initSdk(app)

    /**
     * The summary always has the amount 1200, and `fees` becomes its customerFeesAmount, so a test
     * can tell the summary's numbers from those in PaymentFees.
     */
    private fun summary(viewStyle: ViewStyle, fees: BigDecimal?) = PaymentSummary(
        viewStyle = viewStyle,
        method = PaymentMethodResponse.WITHDRAW,
        channel = "sbp",
        merchantId = "m-1",
        merchantName = "Bookmaker",
        amount = BigDecimal("1200"),
        customerFeesAmount = fees,
        showCardholderName = false,
        customerPhone = "79005550303",
    )

    /**
     * The transaction number 7001 shows as the string "7001" in the white-label case.
     */
    private fun transfer(summary: PaymentSummary, fees: PaymentFees?, hideSbpLogo: Boolean = false) = PaymentTransfer.WalletC2cTransfer(
        operationId = 7001,
        userPhoneNumber = "79005550303",
        recipientBankName = "Harbour Bank",
        recipientPhoneNumber = "79005550303",
        recipientName = "Olga S.",
        message = null,
        paymentSummary = summary,
        paymentFees = fees,
        hideSbpLogo = hideSbpLogo,
    )

    /**
     * The same AppRouter goes to both the screen and the view model.
     */
    private fun state(transfer: PaymentTransfer.WalletC2cTransfer): SbpTransferInfoViewState {
        val router = AppRouter()
        return SbpTransferViewModel(
            SbpTransferSmsScreen("pay-1", transfer, NetworkModule.instance.retrofit.create(SmsCodeServiceApi::class.java), router),
            router,
            ErrorMapper(),
            SdkLoggingContainer.Factory.createSdk.navigator,
        ).state
    }

    /**
     * The amount is formatted the same way the screen formats it, so the expected strings do not
     * depend on locale or number style.
     */
    private fun money(value: String) = MoneyAmount(BigDecimal(value)).formatAmount()

    @Test
    fun theWhiteLabelTransferShowsTheFeesByAmountAndItsTransactionNumber() {
        // The summary says 1200 with a fee of 5, but PaymentFees gives 1000 and 12, and the rows
        // expect 1000 and 12: the fees object takes precedence.
        val state = state(transfer(summary(ViewStyle.SBP_WHITE_LABEL_WITHDRAWAL, BigDecimal("5")), PaymentFees(BigDecimal("1000"), BigDecimal("12"))))

        // The phone row's value is read back from the state itself, so only its position and title
        // are checked, not its formatting.
        assertEquals(
            listOf(
                R.string.cp_legal_info_amount to money("1000"),
                R.string.cp_legal_info_commission to money("12"),
                R.string.cp_recipient_phone to state.paymentInfoItems[2].value,
                R.string.cp_recipient_name to "Olga S.",
                R.string.cp_recipient_bank to "Harbour Bank",
                R.string.cp_legal_info_transaction_number to "7001",
            ),
            state.paymentInfoItems.map { it.title to it.value },
        )
        // Only the first row is marked first.
        assertEquals(listOf(true, false, false, false, false, false), state.paymentInfoItems.map { it.isFirst })
        assertEquals(true, state.paymentInfoItems.last().isLast)
        // hideSbpLogo keeps its default of false here, so the logo shows.
        assertEquals(true, state.showSbpLogo)
    }

    @Test
    fun withoutFeesTheSummarysAmountShowsAndEmptyRowsAreLeftOut() {
        // With no fees in either place there is no commission row, and this view style shows no
        // transaction number.
        val state = state(transfer(summary(ViewStyle.SBP_WALLET_WITHDRAWAL_C2C, null), null, hideSbpLogo = true))

        assertEquals(
            listOf(R.string.cp_legal_info_amount, R.string.cp_recipient_phone, R.string.cp_recipient_name, R.string.cp_recipient_bank),
            state.paymentInfoItems.map { it.title },
        )
        // Without PaymentFees, the amount row falls back to the summary's 1200.
        assertEquals(money("1200"), state.paymentInfoItems.first().value)
        assertEquals(false, state.showSbpLogo)
    }

    @Test
    fun theTransferKeepsItsOptionalFeesAndMessageInItsParcel() {
        // These fees have an amount of 300 and a null fee, so the nullable field inside
        // PaymentFees is written to the parcel too.
        val withFees = transfer(summary(ViewStyle.SBP_WALLET_WITHDRAWAL_C2C, null), PaymentFees(BigDecimal("300"), null), hideSbpLogo = true)
        // This copy covers a null PaymentFees together with a non-null message.
        val withoutFees = withFees.copy(paymentFees = null, message = "For lunch")

        listOf(withFees, withoutFees).forEach { original ->
            val parcel = Parcel.obtain()
            try {
                original.writeToParcel(parcel, 0)
                // The parcel has to be rewound before reading, otherwise reading would start at
                // the end of the written data.
                parcel.setDataPosition(0)
                // The transfer is read through CREATOR directly, to match writeToParcel, which
                // writes no class header.
                val back = PaymentTransfer.WalletC2cTransfer.CREATOR.createFromParcel(parcel)
                assertEquals(
                    listOf(original.operationId, original.message, original.paymentFees?.amount, original.hideSbpLogo, original.recipientName),
                    listOf(back.operationId, back.message, back.paymentFees?.amount, back.hideSbpLogo, back.recipientName),
                )
            } finally {
                // Recycling happens in finally, so the parcel goes back to the pool even when an
                // assertion fails.
                parcel.recycle()
            }
        }
    }
}
