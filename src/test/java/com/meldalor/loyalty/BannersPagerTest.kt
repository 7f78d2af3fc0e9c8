/*
 * Drives BannersWidget inside a Robolectric activity, feeding it two BannersState values in turn
 * and moving the main looper's clock forward to see whether the pager turns. Page positions are
 * read from the ViewPager2 inside the widget.
 */
package com.meldalor.loyalty

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.meldalor.loyalty.commons.ui.vo.BannersState
import com.meldalor.loyalty.commons.ui.vo.InfoEntityVO
import com.meldalor.loyalty.impl.fon.ui.widget.banners.BannersWidget
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The banners pager's paging: cyclic with auto scroll, a plain page without it, and closing a banner. */
@RunWith(RobolectricTestRunner::class)
class BannersPagerTest {

    @Test
    fun `with auto scroll on the pager turns cyclically from a centred page, and a single banner without it stops on its page`() {
        // The entity id is "entity-" plus id, and that is what the close callback receives.
        fun simple(id: String, closable: Boolean) = InfoEntityVO.Simple(id, 0, "entity-$id", null, null, "https://site.example/$id", closable)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.meldalor.R.style.Theme_UiKit)
        val closed = mutableListOf<String>()
        val widget = BannersWidget(activity)
        // The click callback is ignored; the close callback collects the entity ids it receives.
        widget.init({ _, _, _, _ -> }, { closed += it })
        // A fixed 1080x600 size lets ViewPager2 lay out its pages under Robolectric.
        activity.setContentView(FrameLayout(activity).apply { addView(widget, FrameLayout.LayoutParams(1080, 600)) })
        val pager = widget.findViewById<ViewPager2>(com.meldalor.loyalty.impl.fon.R.id.banners_view_pager)

        widget.acceptBannersState(BannersState(listOf(simple("a", true), simple("b", false)), BannersState.BannersAutoScrollState.Enabled(3000)))
        ShadowLooper.idleMainLooper()
        // With auto scroll on, two banners give an adapter of 1000 pages, far more than the list
        // itself.
        assertEquals(1000, pager.adapter!!.itemCount)
        // The start page is a multiple of the list size, so the first banner shows there.
        assertEquals(500, pager.currentItem)
        // Starting the loop and moving 3 seconds, the configured interval, turns exactly one page,
        // from 500 to 501; the loop is stopped before the next state arrives.
        widget.handleLoop(true)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(501, pager.currentItem)
        widget.handleLoop(false)

        // A single banner with auto scroll disabled resets the pager to page 0, and the page stays
        // there after the same 3 seconds.
        widget.acceptBannersState(BannersState(listOf(simple("a", true)), BannersState.BannersAutoScrollState.Disabled))
        ShadowLooper.idleMainLooper()
        assertEquals(0, pager.currentItem)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(0, pager.currentItem)
        // The closable banner's close button reports its entity.
        widget.findViewById<View>(com.meldalor.loyalty.impl.fon.R.id.banner_close_iv).performClick()
        assertEquals(listOf("entity-a"), closed)
    }
}
