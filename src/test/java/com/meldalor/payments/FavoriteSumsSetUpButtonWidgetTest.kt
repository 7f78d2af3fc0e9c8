/*
 * Creates the set-up button widget directly, without an Epoxy model, gives it its view object and
 * only then a click listener, and counts taps on its inner button view.
 */
package com.meldalor.payments

import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.FavoriteSumsSetUpButtonVO
import com.meldalor.payments.impl.fon.ui.widget.FavoriteSumsSetUpButtonWidget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The favourite sums' set-up button: a tap reaches the listener given last, even one given after
 * the button was bound.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteSumsSetUpButtonWidgetTest {
    @Test
    fun aTapReachesTheListenerGivenAfterBinding() {
        val widget = FavoriteSumsSetUpButtonWidget(ContextThemeWrapper(
            ApplicationProvider.getApplicationContext(),
            com.meldalor.R.style.Theme_MaterialComponents_DayNight_NoActionBar
        ))
        var taps = 0
        widget.setViewObject(FavoriteSumsSetUpButtonVO)
        // The listener arrives after the view object is set, so the tap must reach a listener that
        // was not present when the state was applied.
        widget.setOnItemClickListener { taps++ }

        widget.findViewById<TextView>(R.id.button).performClick()
        // Exactly one tap is counted.
        assertEquals(1, taps)
    }
}
