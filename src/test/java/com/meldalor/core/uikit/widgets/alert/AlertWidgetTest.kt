/*
 * Builds an AlertWidget_ Epoxy model from a WithMarkdownOrHtml view object, inflates it in a
 * Theme.UiKit context and binds it. The checks show the red style's background colour, the header
 * text, the markdown body rendered without its asterisks, a hidden icon area, and one listener
 * firing for both the alert and its button.
 */
package com.meldalor.core.uikit.widgets.alert

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.meldalor.core.uikit.widgets.R
import com.solrerix.ui.core.common.ext.asVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An alert row: its style from the view object, its markdown text and its clicks. */
@RunWith(RobolectricTestRunner::class)
class AlertWidgetTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.meldalor.R.style.Theme_UiKit)

    @Test
    fun redAlertTakesItsStyleColoursRendersMarkdownAndReportsClicksOnItAndItsButton() {
        var clicks = 0
        val model = AlertWidget_().id("restriction").viewObject(
            AlertVO.WithMarkdownOrHtml(
                id = "restriction",
                styleResId = R.style.Widget_Betting_Alert_Red,
                headerText = "Account limited".asVO(),
                mainText = "Read the **rules**".asVO(),
                buttonText = "Details".asVO(),
                domainBaseUrl = "https://example.test",
                originBaseUrl = "https://example.test",
            )
        ).overallWidgetClickListener { clicks++ }
        // buildView only inflates; the view object is applied by bind.
        val widget = model.buildView(FrameLayout(context))
        model.bind(widget)

        // Widget.Betting.Alert.Red: ?attr/color_bg_alert_negative of Theme.UiKit
        assertEquals(0xFFFCE8E7.toInt(), (widget.background as GradientDrawable).color!!.defaultColor)
        assertEquals("Account limited", widget.findViewById<TextView>(R.id.header_tv).text.toString())
        // The bold markers are consumed, leaving only the plain text.
        assertEquals("Read the rules", widget.findViewById<TextView>(R.id.main_message_tv).text.toString())
        // No icon is given in the view object, so its container is gone.
        assertEquals(View.GONE, widget.findViewById<View>(R.id.icon_container).visibility)

        // the whole-alert listener also serves the button
        widget.findViewById<View>(R.id.alert_container).performClick()
        widget.findViewById<View>(R.id.alert_button).performClick()
        // One click on the container and one on the button add up to two.
        assertEquals(2, clicks)
    }
}
