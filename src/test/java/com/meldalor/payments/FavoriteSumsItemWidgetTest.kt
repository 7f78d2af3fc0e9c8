package com.meldalor.payments

import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsItemVO
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.FavoriteSumsItemWidget
import com.meldalor.payments.impl.fon.ui.widget.FavoriteSumsItemWidgetModel_
import com.solrerix.ui.core.common.vo.IStringVO
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A favourite sum chip under a payment form's amount, as its Epoxy model binds it: its title and
 * sum; a tap hands the chip to the form, unless the sum is outside the limits (disabled), even
 * when it is the chosen one.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteSumsItemWidgetTest {
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_MaterialComponents_DayNight_NoActionBar
    )

    private fun tapped(chip: FavoriteSumsItemVO): List<FavoriteSumsItemVO> {
        val taps = mutableListOf<FavoriteSumsItemVO>()
        val widget = FavoriteSumsItemWidget(context)
        FavoriteSumsItemWidgetModel_().viewObject(chip).onItemClickListener { taps += it }.bind(widget)
        assertEquals("500", widget.findViewById<TextView>(R.id.value_tv).text.toString())
        widget.findViewById<android.view.View>(R.id.main_container).performClick()
        return taps
    }

    @Test
    fun anEnabledChipIsHandedToTheForm() {
        val chip = FavoriteSumsItemVO("min", IStringVO.Plain("Min"), IStringVO.Plain("500"), BigDecimal(500), true, false)
        assertEquals(listOf(chip), tapped(chip))
    }

    @Test
    fun aDisabledChipIgnoresTapsEvenWhenChosen() {
        assertEquals(emptyList<FavoriteSumsItemVO>(),
            tapped(FavoriteSumsItemVO("fav", null, IStringVO.Plain("500"), BigDecimal(500), false, true)))
    }
}
