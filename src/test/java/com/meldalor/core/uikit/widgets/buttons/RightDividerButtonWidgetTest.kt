package com.meldalor.core.uikit.widgets.buttons

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.meldalor.core.uikit.widgets.R
import com.meldalor.core.uikit.widgets.divider.DividerWidget
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The drawer's button with a right divider takes its look from the style its view object names. An
 * icon given without a tint keeps its own colours in both right-divider buttons.
 */
@RunWith(RobolectricTestRunner::class)
class RightDividerButtonWidgetTest {

    @Test
    fun styleOfTheViewObjectGivesTextAppearanceAndTheDividerItsWidth() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.meldalor.R.style.Theme_UiKit)
        val model = RightDividerButtonWidget_().id("deposit").viewObject(
            RightDividerButtonVO(
                id = "deposit",
                text = IStringVO.Plain("Deposit"),
                styleResId = R.style.Widget_Betting_Button_Primary_RightDivider_40,
            )
        )
        val widget = model.buildView(FrameLayout(context))
        model.bind(widget)

        val text = widget.findViewById<TextView>(R.id.text_tv)
        assertEquals("Deposit", text.text.toString())
        // rdbw_textAppearance: Medium 14sp in ?attr/color_grey_900_100
        assertEquals(14f * context.resources.displayMetrics.scaledDensity, text.textSize, 0.01f)
        assertEquals(0xFF1F2124.toInt(), text.currentTextColor)

        // dw_width 1dp: the vertical divider measures itself that wide and as tall as it is given
        val divider = widget.findViewById<DividerWidget>(R.id.divider_dw)
        divider.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
        )
        assertEquals(Math.round(context.resources.displayMetrics.density), divider.measuredWidth)
        assertEquals(120, divider.measuredHeight)
    }

    @Test
    fun anIconWithoutATintAttributeKeepsItsOwnColours() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.meldalor.R.style.Theme_UiKit)
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.icon, "@drawable/ic_common_add").build()
        listOf(RightDividerButtonWidget(context, attrs), RightDividerTitleButtonWidget(context, attrs)).forEach {
            assertNull(it.findViewById<ImageView>(R.id.icon_iv).colorFilter)
        }
    }
}
