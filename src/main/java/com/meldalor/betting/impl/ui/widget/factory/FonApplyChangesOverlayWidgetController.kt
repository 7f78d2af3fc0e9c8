package com.meldalor.betting.impl.ui.widget.factory

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.meldalor.core.commons.ui.viewgroup.BaseFrameLayout
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType

/**
 * The apply-changes overlay laid over the activity's [overlayContainer]: holding the bet sheet's
 * apply-changes button opens it, one zone per [ApplyQuotesChangesType] side by side (none, rises,
 * all); sliding the finger across picks the zone under it, lifting the finger reports that choice
 * and closes the overlay, a cancelled touch reports null (the user's saved setting).
 */
class FonApplyChangesOverlayWidgetController(
    private val overlayContainer: BaseFrameLayout,
) : IApplyChangesOverlayWidgetController<LinearLayout> {

    private var listener: (ApplyQuotesChangesType?) -> Unit = {}

    private var overlay: LinearLayout? = null

    private var selected: ApplyQuotesChangesType? = null

    override fun setOnValueSelectedListener(listener: (ApplyQuotesChangesType?) -> Unit) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun createApplySettingsButtonTouchListener(): View.OnTouchListener =
        View.OnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    show()
                    select(event.rawX)
                }
                MotionEvent.ACTION_MOVE -> select(event.rawX)
                MotionEvent.ACTION_UP -> {
                    select(event.rawX)
                    val value = selected
                    hide()
                    listener(value)
                }
                MotionEvent.ACTION_CANCEL -> {
                    hide()
                    listener(null)
                }
            }
            true
        }

    private fun show() {
        if (overlay != null) return
        overlay = LinearLayout(overlayContainer.context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(OVERLAY_COLOR)
            ApplyQuotesChangesType.values().forEach { type ->
                addView(
                    View(context).apply {
                        tag = type
                        setBackgroundColor(Color.WHITE)
                    },
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                )
            }
        }.also {
            overlayContainer.addView(
                it,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    /** The zone under [rawX] (screen x): the container is split into equal zones, in enum order. */
    private fun select(rawX: Float) {
        val overlay = overlay ?: return
        val location = IntArray(2).also(overlayContainer::getLocationOnScreen)
        val width = overlayContainer.width
        val types = ApplyQuotesChangesType.values()
        val index = if (width <= 0) {
            0
        } else {
            ((rawX - location[0]) / width * types.size).toInt().coerceIn(0, types.lastIndex)
        }
        selected = types[index]
        for (i in 0 until overlay.childCount) {
            val zone = overlay.getChildAt(i)
            zone.alpha = if (zone.tag == selected) 1f else UNSELECTED_ALPHA
        }
    }

    private fun hide() {
        overlay?.let(overlayContainer::removeView)
        overlay = null
        selected = null
    }

    private companion object {
        const val OVERLAY_COLOR = 0x99000000.toInt()
        const val UNSELECTED_ALPHA = 0.3f
    }
}
