/*
 * Shows a horizontally scrolling row of translation picker entries from a list of items and reuses
 * child views by position. acceptState is the entry point: it hides the widget for an empty list,
 * skips a list equal to the last one, and otherwise renders each item as either a tinted icon or a
 * rounded group of text labels. Once an earlier list exists, changes are animated with a fade and
 * bounds transition. Taps on icons or labels report the item id through onClickListener, and the
 * row scrolls so the selected view sits inside the padded viewport.
 */
package com.meldalor.event.impl.ui.widget.eventheader.translationpicker

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.solrerix.ui.core.common.ext.getDrawableCompat
import com.solrerix.ui.core.common.ext.getDrawableOrThrow
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.event.api.domain.model.TranslationPickerItem
import com.meldalor.event.impl.R
import com.google.android.material.textview.MaterialTextView

class TranslationPickerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * The single child of this scroll view; entries are its children in list order, so a child
     * index equals an item index, with the divider drawable spacing neighbouring entries.
     */
    private val rootContainer = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable = context.getDrawableCompat(R.drawable.space_w_14)
    }

    /**
     * The last non-empty list rendered; an empty list hides the widget without resetting it, so
     * showing the same list again later returns early.
     */
    private var latestState: List<TranslationPickerItem> = emptyList()

    /**
     * Colours are resolved once from theme attributes at construction; the state lists wrap them
     * for image tinting and are built on first use.
     */
    private val normalColor = IColorVO.Attribute(R.attr.color_white_40).get(context)
    private val normalColorStateList by lazy { ColorStateList.valueOf(normalColor) }
    private val selectedColor = IColorVO.Attribute(R.attr.color_white_100).get(context)
    private val selectedColorStateList by lazy { ColorStateList.valueOf(selectedColor) }

    /**
     * One drawable instance, given as the background of every expandable container this widget
     * creates.
     */
    private val expandedContainerBg: Drawable = GradientDrawable().apply {
        cornerRadius = dip(12).toFloat()
        setColor(IColorVO.Attribute(R.attr.color_white_20).get(context))
    }

    private val expandedContainerDivider = context.getDrawableOrThrow(R.drawable.space_w_4)

    /**
     * Receives the id of a tapped simple item or of a tapped entry inside an expandable item.
     */
    var onClickListener: (id: String) -> Unit = {}
    var onExpandedTranslationPickerItemShown: () -> Unit = {}

    /**
     * Set by the render methods: a selected simple icon, or any rendered expandable container;
     * scrolling targets this view.
     */
    private var selectedView: View? = null
    private var currentSelectedItemIndex = -1
    /**
     * Pending runnable that restores an icon's normal tint after a blink; kept so it can be
     * cancelled or run early.
     */
    private var blinker: Runnable? = null

    init {
        addView(
            rootContainer,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
        )
    }

    fun acceptState(items: List<TranslationPickerItem>) {
        if (items.isEmpty()) {
            if (!isGone) {
                visibility = View.GONE
            }
            return
        } else {
            if (!isVisible) {
                visibility = View.VISIBLE
            }
        }

        // Relies on list equality of the items, so an equal list rebuilds nothing and fires no
        // callbacks.
        if (items == latestState) return

        // Any blink in progress is ended at once by running its restore step, so no highlighted
        // tint outlives the rerender.
        removeCallbacks(blinker)
        blinker?.run()
        blinker = null

        if (rootContainer.childCount > items.size) {
            rootContainer.removeViews(
                items.size - 1,
                rootContainer.childCount - items.size
            )
        }

        // With no earlier list there is nothing to animate from, so the widget scrolls directly
        // instead of waiting for the transition's end callback.
        if (latestState.isNotEmpty()) {
            TransitionManager.beginDelayedTransition(
                rootContainer,
                transitionSet
            )
        } else {
            selectedView?.let { scrollViewToVisibleState(it) }
        }

        items.forEachIndexed { index, item ->
            when (item) {
                is TranslationPickerItem.Simple -> renderSimpleItem(index, item)
                is TranslationPickerItem.Expandable -> renderExpandableItem(index, item)
            }
        }
        // Saved only after every item has rendered, for the equality check on the next call.
        latestState = items
    }

    /**
     * Highlights the icon at index for BLINK_PERIOD_MILLS. The selected index is skipped because
     * it already wears the selected tint, and a non-icon or out-of-range index does nothing.
     */
    fun blinkItem(index: Int) {
        if (index == currentSelectedItemIndex) return

        val target = if (index < rootContainer.childCount) rootContainer.getChildAt(index) else null

        if (target is AppCompatImageView) {
            ImageViewCompat.setImageTintList(target, selectedColorStateList)
            blinker = Runnable { ImageViewCompat.setImageTintList(target, normalColorStateList) }.also {
                postDelayed(it, BLINK_PERIOD_MILLS)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending restore so it does not run while the view is detached.
        removeCallbacks(blinker)
    }

    /**
     * A getter, so each call builds a fresh set with its own listener. When the animation ends,
     * layout is requested and the selected view is scrolled into view.
     */
    private val transitionSet get() = TransitionSet().apply {
        addTransition(Fade())
        addTransition(ChangeBounds())
    }.apply {
        addListener(
            object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    rootContainer.requestLayout()
                    selectedView?.let { scrollViewToVisibleState(it) }
                }

                override fun onTransitionCancel(transition: Transition) = Unit
                override fun onTransitionPause(transition: Transition) = Unit
                override fun onTransitionResume(transition: Transition) = Unit
                override fun onTransitionStart(transition: Transition) = Unit
            }
        )
    }

    /**
     * A getter, so each access creates a new unattached image view.
     */
    private val simpleItemView get() = AppCompatImageView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Reuses the child at index when it is an image view; a different view type there is replaced.
     * A child tagged with an equal item returns early, keeping its tint, icon and listener. With
     * no child at index, a new one is inserted there. For example, with children [icon tagged A]
     * and item A at index 0, nothing is touched.
     */
    private fun renderSimpleItem(index: Int, item: TranslationPickerItem.Simple) {
        val childView = if (index < rootContainer.childCount) {
            rootContainer.getChildAt(index)
        }
        else {
            null
        }?.let {
            when {
                it !is AppCompatImageView -> {
                    rootContainer.removeViewAt(index)
                    simpleItemView.also { view -> rootContainer.addView(view, index) }
                }
                it.tag !is TranslationPickerItem.Simple -> it
                it.tag == item -> return
                else -> it
            }
        }
            ?: simpleItemView.also { rootContainer.addView(it, index) }

        // Only a selected item updates currentSelectedItemIndex and selectedView; an unselected
        // one only gets the normal tint.
        when (item.isSelected) {
            true -> {
                ImageViewCompat.setImageTintList(childView, selectedColorStateList)
                currentSelectedItemIndex = index
                selectedView = childView
            }
            else -> {
                ImageViewCompat.setImageTintList(childView, normalColorStateList)
            }
        }
        item.translationIcon.into(childView)
        // The tag holds the rendered item for the equality shortcut on later renders.
        childView.tag = item
        childView.setOnClickListener {
            onClickListener.invoke(item.id)
        }
    }

    /**
     * A getter, so each access creates a new container. Dividers are drawn at the start, between
     * entries and at the end, so labels are inset from the rounded edges.
     */
    private val expandableItemView get() = LinearLayout(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT
        )
        clipToOutline = true
        background = expandedContainerBg
        dividerDrawable = expandedContainerDivider
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE or LinearLayout.SHOW_DIVIDER_BEGINNING or LinearLayout.SHOW_DIVIDER_END
    }

    /**
     * Resolves the container at index with the same reuse rules as renderSimpleItem, keyed on
     * LinearLayout and the Expandable tag.
     */
    private fun renderExpandableItem(index: Int, item: TranslationPickerItem.Expandable) {
        val container = if (index < rootContainer.childCount) {
            rootContainer.getChildAt(index)
        }
        else {
            null
        }?.let {
            when {
                it !is LinearLayout -> {
                    rootContainer.removeViewAt(index)
                    expandableItemView.also { view -> rootContainer.addView(view, index) }
                }
                it.tag !is TranslationPickerItem.Expandable -> it
                it.tag == item -> return
                else -> it
            }
        } ?: expandableItemView.also { rootContainer.addView(it, index) }

        // Extra labels are removed from the front, so the remaining children line up with
        // item.items from index 0. For example, 5 labels and 3 entries removes children 0 and 1.
        if (container.childCount > item.items.size) {
            container.removeViews(0, container.childCount - item.items.size)
        }

        // Inside this lambda, index shadows the outer item index and refers to the label position
        // within the container.
        item.items.forEachIndexed { index, child ->
            val textView = container.getChildAt(index) as? MaterialTextView
                ?: MaterialTextView(context).apply {
                    isClickable = true
                    TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Bold_16)
                    minWidth = this@TranslationPickerWidget.dip(24)
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                    )
                    gravity = Gravity.CENTER
                }.also {
                    container.addView(it)
                }

            textView.text = child.title.get(context)
            textView.setTextColor(
                when (child.isSelected) {
                    true -> selectedColor
                    else -> normalColor
                }
            )
            textView.setOnClickListener {
                onClickListener.invoke(child.id)
            }
        }

        // The container becomes the scroll target whether or not any of its entries is selected.
        selectedView = container
        container.tag = item
        // Fires on every full render of an expandable item, but not when the early return for an
        // equal tag is taken.
        onExpandedTranslationPickerItemShown.invoke()
    }

    private fun scrollViewToVisibleState(itemView: View) {
        // Posted so the bounds are read after layout. The item's edges are taken in this view's
        // own coordinates, as currently scrolled.
        itemView.post {
            val left = rootContainer.left + itemView.left - scrollX
            val right = rootContainer.left + itemView.right - scrollX
            when {
                // Example: width 300, paddingRight 10 and right 330 scroll by 40, so the right
                // edge lands on 290. When the view is wider than the viewport, the right edge
                // wins.
                right > width - paddingRight -> smoothScrollBy(right - width + paddingRight, 0)
                // Example: paddingLeft 8 and left -12 scroll by -20. A left edge exactly at the
                // padding also triggers this, with a zero scroll.
                left <= paddingLeft -> smoothScrollBy(left - paddingLeft, 0)
                else -> Unit
            }
        }
    }

    companion object {
        /**
         * How long, in milliseconds, a blinked icon keeps the selected tint.
         */
        private const val BLINK_PERIOD_MILLS = 1000L
    }
}
