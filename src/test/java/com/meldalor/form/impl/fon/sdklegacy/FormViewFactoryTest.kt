package com.meldalor.form.impl.fon.sdklegacy

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.ContextThemeWrapper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.meldalor.core.currency.domain.CurrencyFactory
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.ui.widget.FormViewFactory
import com.solrerix.app.AppMetaInfo
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The amount and QR fields of a payment form as FormViewFactory makes them (with the app's currency
 * factory and build info): the amount is formatted as typed and checked against the limits its
 * notifier brings; a QR field shows its value's code, as wide as the screen, with its caption.
 */
@RunWith(RobolectricTestRunner::class)
class FormViewFactoryTest {
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_MaterialComponents_DayNight_NoActionBar
    )
    private val appMetaInfo = AppMetaInfo(context)
    private val factory = FormViewFactory(context, CurrencyFactory(appMetaInfo), appMetaInfo)

    private fun meta(json: String) = ViewMeta(Gson().fromJson(json, Field::class.java))

    @Test
    fun anAmountIsFormattedAndCheckedAgainstItsLimits() {
        val notifier = AmountLimitsNotifier()
        val amount = factory.createMoneyTextView(meta("""{"name":"amount","type":"amount","caption":"Amount"}"""), notifier)
        notifier.setLimits("RUB", BigDecimal("100"), BigDecimal("1000.999"), null, null)
        val validity = amount.validationItemsStream.test()
        assertTrue(validity.values().last() is FieldValidationItemDTO.EmptyMandatoryField)

        amount.editText!!.setText("12345")
        assertTrue(amount.text.toString(), amount.text.contains("12,345"))
        assertTrue(validity.values().last() is FieldValidationItemDTO.AmountOutOfLimits)

        amount.editText!!.setText("1000.99")
        assertTrue(amount.text.toString(), amount.text.contains("1,000.99"))
        assertTrue(validity.values().last() is FieldValidationItemDTO.Correct)

        // The limit was cut to the currency's two decimals, so one kopeck more is out of it.
        amount.editText!!.setText("1001")
        assertTrue(validity.values().last() is FieldValidationItemDTO.AmountOutOfLimits)
    }

    @Test
    fun aQrFieldShowsItsCodeAndCaption() {
        val qr = factory.createQr(meta("""{"name":"qr","type":"qrhash","caption":"Scan to pay","value":"https://pay.example/123"}"""))

        val bitmap = (qr.qrCodeIv.drawable as BitmapDrawable).bitmap
        val width = context.resources.displayMetrics.widthPixels
        assertEquals(width to width, bitmap.width to bitmap.height)
        val pixels = IntArray(width * width).also { bitmap.getPixels(it, 0, width, 0, 0, width, width) }
        assertEquals(setOf(Color.BLACK, Color.WHITE), pixels.toSet())
        assertEquals("Scan to pay", qr.qrCodeTv.text.toString())
        assertEquals(View.VISIBLE, qr.qrCodeTv.visibility)
    }
}
