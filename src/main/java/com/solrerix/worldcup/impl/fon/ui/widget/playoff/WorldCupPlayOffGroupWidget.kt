/*
 * Shows a playoff group of one or two event widgets stacked in a container, with a spacer between
 * them and an optional brace image. setViewObject, setClock and the click-listener setter pass
 * their values straight through to both event widgets. afterPropsSet then renders everything, and
 * it must follow setViewObject because it reads the stored view object.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.solrerix.worldcup.impl.fon.R
import com.meldalor.core.clock.api.IClock

class WorldCupPlayOffGroupWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Runs before the findViewById initializers below, which need the inflated layout to exist.
     */
    init {
        inflate(context, R.layout.v_world_cup_play_off_group, this)
    }

    private val groupContainer: LinearLayout = findViewById(R.id.group_container)
    private val event1Widget: WorldCupPlayOffEventWidget = findViewById(R.id.event1_widget)
    private val event2Widget: WorldCupPlayOffEventWidget = findViewById(R.id.event2_widget)
    private val braceIv: ImageView = findViewById(R.id.brace_iv)

    private lateinit var viewObject: WorldCupPlayOffGroupVO
    private var onEventClickListener: ((WorldCupPlayOffEventVO) -> Unit)? = null

    /**
     * Only stores and forwards data; nothing is shown or hidden until afterPropsSet runs. A null
     * event2 leaves the second widget's old data in place.
     */
    fun setViewObject(viewObject: WorldCupPlayOffGroupVO) {
        this.viewObject = viewObject
        event1Widget.setViewObject(viewObject.event1)
        viewObject.event2?.let { event2Widget.setViewObject(it) }
    }

    fun setClock(clock: IClock?) {
        event1Widget.setClock(clock)
        event2Widget.setClock(clock)
    }

    fun setOnEventClickListener(listener: ((WorldCupPlayOffEventVO) -> Unit)?) {
        event1Widget.setOnEventClickListener(listener)
        event2Widget.setOnEventClickListener(listener)
    }

    fun afterPropsSet() {
        event1Widget.afterPropsSet()

        // The second event is optional; hide its widget when absent
        event2Widget.visibility = if (viewObject.event2 != null) {
            event2Widget.apply { afterPropsSet() }
            View.VISIBLE
        } else {
            View.GONE
        }

        updateDividerHeight()
        // INVISIBLE, not GONE, keeps the brace's space in the layout whether or not it is drawn.
        braceIv.visibility = if (viewObject.withBrace) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A transparent shape set as the container's middle divider makes its intrinsic height the gap
     * between events. The size is truncated to whole pixels.
     */
    private fun updateDividerHeight() {
        val space = ShapeDrawable()
        space.intrinsicHeight = viewObject.dividerHeight.get(context).toInt()
        DrawableCompat.setTint(space, Color.TRANSPARENT)
        groupContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        groupContainer.dividerDrawable = space
    }
}
