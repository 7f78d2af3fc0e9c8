/*
 * Checks that SponsorLoaderWidget picks between the styled loader and the animated favourite-team
 * loader according to which view objects it gets, and when it shows the sponsor area. The first
 * test only sets a view object. The second also attaches the widget to a set-up Activity and
 * advances the paused main looper so the animated loader's title switcher can move from its start
 * text to its end text.
 */
package com.meldalor.core.uikit.widgets.loader

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ViewSwitcher
import androidx.appcompat.view.ContextThemeWrapper
import com.meldalor.core.sportbook.api.sponsorlogo.data.SponsorLogo
import com.meldalor.core.uikit.widgets.R
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IImageVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The whole-screen loader: which loader it shows and what goes under it. */
@RunWith(RobolectricTestRunner::class)
class SponsorLoaderWidgetTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.meldalor.R.style.Theme_UiKit)
    /**
     * Shared by both tests; the style resource supplies the loader's logo and size attributes.
     */
    private val styled = StyledLoaderVO(styleResId = R.style.Widget_Betting_StyledLoaderWidget_Default)

    @Test
    fun withoutAFavouriteTeamTheStyledLoaderShowsItsStyleLogoAndNoSponsor() {
        val widget = SponsorLoaderWidget(context)
        // Only the styled loader is given; the favourite-team loader and the sponsor logo keep
        // their defaults.
        widget.setViewObject(SponsorLoaderVO(styledLoaderVO = styled))

        assertEquals(View.VISIBLE, widget.findViewById<View>(R.id.styled_loader_widget).visibility)
        assertEquals(View.GONE, widget.findViewById<View>(R.id.favorite_team_loader_widget).visibility)
        // sl_logo of Widget.Betting.StyledLoaderWidget.Default, sized by sl_width/sl_height (48dp)
        val logo = widget.findViewById<ImageView>(R.id.logo_iv)
        assertEquals(View.VISIBLE, logo.visibility)
        // 48dp is converted with the screen density and rounded: 48 px at density 1.0, 96 px at
        // density 2.0.
        assertEquals(Math.round(48 * context.resources.displayMetrics.density), logo.layoutParams.width)
        // No sponsor logo was given, so the shimmer frame stays hidden.
        assertEquals(View.GONE, widget.findViewById<View>(R.id.sponsor_shimmer_fl).visibility)
    }

    @Test
    fun aFavouriteTeamLoaderReplacesTheStyledOneAndSwitchesToItsEndText() {
        val widget = SponsorLoaderWidget(context)
        widget.setViewObject(
            SponsorLoaderVO(
                styledLoaderVO = styled,
                favouriteTeamLoaderVO = AnimatedLoaderVO(
                    startLogo = IImageVO.Resource(com.meldalor.R.drawable.ic_hold),
                    endLogo = IImageVO.Resource(com.meldalor.R.drawable.ic_common_add),
                    startText = "Loading".asVO(),
                    endText = "Almost there".asVO(),
                ),
                sponsorLogo = SponsorLogo.FanThemeLogo(com.meldalor.R.drawable.ic_toolbar_menu),
            )
        )
        // The widget is placed in a set-up activity's window before time is advanced.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(widget)

        assertEquals(View.GONE, widget.findViewById<View>(R.id.styled_loader_widget).visibility)
        val animated = widget.findViewById<View>(R.id.favorite_team_loader_widget)
        assertEquals(View.VISIBLE, animated.visibility)
        // Child 0 of the switcher is the start text.
        assertEquals(0, widget.findViewById<ViewSwitcher>(R.id.title_vs).displayedChild)
        // Running every main-looper task due within 1500 ms moves the switcher to child 1, the end
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(1, widget.findViewById<ViewSwitcher>(R.id.title_vs).displayedChild)

        // A given sponsor logo shows the shimmer frame and puts a drawable in the sponsor image
        // view.
        assertEquals(View.VISIBLE, widget.findViewById<View>(R.id.sponsor_shimmer_fl).visibility)
        assertNotNull(widget.findViewById<ImageView>(R.id.sponsor_logo_iv).drawable)
    }
}
