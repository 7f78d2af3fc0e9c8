/*
 * Writes SmsCodeParams and SmsCodeCase variants into a Parcel and reads them back, checking the
 * nullable fields. roundTrip uses writeParcelable and readParcelable, so the class name is written
 * into the parcel and the concrete case type comes back, which the tests then cast to. One test
 * covers a new-card withdrawal with a null expiry month but a set year, and the other covers a
 * mobile withdrawal with and without fees.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data.FeesResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

/** The SMS code screen's input (SmsCodeParams with its SmsCodeCase) as it travels in fragment arguments. */
@RunWith(RobolectricTestRunner::class)
class SmsCodeParamsParcelTest {

    private val summary = PaymentSummary(
        method = PaymentMethodResponse.WITHDRAW,
        channel = "card",
        merchantId = "m-1",
        merchantName = "Bookmaker",
        amount = BigDecimal("1500.50"),
        showCardholderName = true,
        customerPhone = "79001112233",
    )

    private fun <T : Parcelable> roundTrip(value: T): T {
        val parcel = Parcel.obtain()
        try {
            // writeParcelable writes the class name ahead of the data, which readParcelable needs
            // to pick the CREATOR.
            parcel.writeParcelable(value, 0)
            parcel.setDataPosition(0)
            // The class loader overload of readParcelable is deprecated on newer API levels, hence
            // the suppression.
            @Suppress("DEPRECATION")
            return parcel.readParcelable(javaClass.classLoader)!!
        } finally {
            // Recycling happens in finally, so the parcel is returned even if reading fails.
            parcel.recycle()
        }
    }

    @Test
    fun aNewCardCaseKeepsAMissingExpiryMonthApartFromItsYear() {
        // The month is null while the year is 27, so the parcel has to tell a missing month apart
        // from its year.
        val case = SmsCodeCase.NewCardWithdraw(
            channel = "card",
            cardNumber = "2200000000000004",
            cvv = null,
            cardHolderName = null,
            expirationMonth = null,
            expirationYear = 27,
            paymentSummary = summary,
            rememberPocket = true,
            destination = "79001112233",
        )

        // The SendMessageResponse of 60 comes back as remainingSeconds 60L.
        val back = roundTrip(SmsCodeParams("79001112233", SendMessageResponse(60), case))

        val backCase = back.smsCodeCase as SmsCodeCase.NewCardWithdraw
        assertNull(backCase.expirationMonth)
        assertEquals(27, backCase.expirationYear)
        assertTrue(backCase.rememberPocket)
        assertEquals("2200000000000004", backCase.cardNumber)
        assertEquals(BigDecimal("1500.50"), backCase.paymentSummary.amount)
        assertEquals(60L, back.sendMessageResponse.remainingSeconds)
        // For this case isNotEmailConfirm is true.
        assertTrue(backCase.isNotEmailConfirm)
    }

    @Test
    fun aMobileWithdrawalCarriesItsFeesOrNone() {
        val fees = FeesResponse(amount = BigDecimal("1500.50"), fee = BigDecimal("15.00"))
        val withFees = SmsCodeCase.MobileWithdrawal("79001112233", "mts", "79001112233", summary, fees)
        // The copy differs only in having null fees.
        val withoutFees = withFees.copy(fees = null)

        assertEquals(fees, roundTrip(withFees).fees)
        val backWithout = roundTrip(withoutFees)
        assertNull(backWithout.fees)
        // The channel field is still correct after the null fees, so the field order was read back
        // consistently.
        assertEquals("mts", backWithout.channel)
    }
}
