package com.meldalor.core.uikit

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.meldalor.core.uikit.colors.R as ColorsR
import com.meldalor.core.uikit.icons.R as IconsR

/** The literal ids of the committed R classes name the resources declared for them in the one table. */
@RunWith(RobolectricTestRunner::class)
class CommittedResourceIdsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun uikitColourAttrAndIconIdsResolveToTheirResources() {
        val themed = ContextThemeWrapper(app, com.meldalor.R.style.Theme_UiKit)
        val value = TypedValue()

        assertTrue(themed.theme.resolveAttribute(ColorsR.attr.color_accent_key_100, value, true))
        assertEquals(0xFF1E88E5.toInt(), value.data)
        // the same attr id through the icons R, a colour with alpha from its name
        assertTrue(themed.theme.resolveAttribute(IconsR.attr.color_grey_900_60, value, true))
        assertEquals(0x991F2124.toInt(), value.data)
        assertEquals(Color.TRANSPARENT, app.resources.getColor(ColorsR.color.transparent, null))

        assertEquals("ic_toolbar_back", app.resources.getResourceEntryName(IconsR.drawable.ic_toolbar_back))
        val icon = ResourcesCompat.getDrawable(app.resources, IconsR.drawable.ic_toolbar_back, themed.theme) as GradientDrawable
        assertEquals(0xFF1E88E5.toInt(), icon.color!!.defaultColor)
    }

    @Test
    fun cardViewReadsItsDefaultStyleThroughTheCommittedCardviewR() {
        val card = CardView(ContextThemeWrapper(app, com.meldalor.R.style.Theme_UiKit))
        val res = app.resources

        // CardView's own code reads androidx.cardview.R (committed): the default style CardView -> Base.CardView
        assertEquals(res.getDimension(androidx.cardview.R.dimen.cardview_default_radius), card.radius, 0f)
        assertTrue(card.radius > 0f)
        assertEquals(res.getColor(androidx.cardview.R.color.cardview_light_background, null), card.cardBackgroundColor.defaultColor)
    }
}
