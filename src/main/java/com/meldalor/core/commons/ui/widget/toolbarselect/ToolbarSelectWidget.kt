/*
 * Shows a horizontally scrolling row of selectable text items, reading the text style, divider
 * drawable, two text colors and a start padding from theme attributes once at construction.
 * acceptState rebuilds the row from scratch, marks the selected item through its selected state
 * and, after layout, smoothly scrolls it into view. selectItem later recolors the existing views
 * by matching their id tags. Item clicks report only the item id through the function given to
 * setOnItemClickListener.
 */
package com.meldalor.core.commons.ui.widget.toolbarselect

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.core.commons.R
import com.google.android.material.textview.MaterialTextView

class ToolbarSelectWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val itemTextStyle: Int

    /**
     * The default ignores clicks; the current function is looked up at click time.
     */
    private var onItemClickListener: (String) -> Unit = { }

    private val dividerDrawable: Drawable?

    private val textColor: Int
    private val textColorSelected: Int

    private val paddingStart: Float

    internal val scrollView: HorizontalScrollView
    internal val itemsContainer: LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.v_toolbar_select, this, true)
        scrollView = findViewById(R.id.scrollView)
        itemsContainer = findViewById(R.id.items_container)

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ToolbarSelectWidget,
            defStyleAttr,
            defStyleRes
        )

        itemTextStyle = typedArray.getResourceId(
            R.styleable.ToolbarSelectWidget_tsw_itemTextStyle,
            0
        )

        dividerDrawable = typedArray.getDrawable(R.styleable.ToolbarSelectWidget_tsw_divider)

        textColor = typedArray.getColor(R.styleable.ToolbarSelectWidget_tsw_textColor, Color.GRAY)
        textColorSelected = typedArray.getColor(
            R.styleable.ToolbarSelectWidget_tsw_textColorSelected,
            Color.BLACK
        )

        // The container outlives acceptState rebuilds, so the divider set here stays in place
        // across them.
        itemsContainer.dividerDrawable = dividerDrawable

        // getDimension yields pixels as a float, which is truncated below; 12.7px becomes a 12px
        // start padding.
        paddingStart = typedArray.getDimension(R.styleable.ToolbarSelectWidget_tsw_paddingStart, 0f)

        // Only the left side is replaced; the top, right and bottom padding keep their layout
        // values.
        scrollView.setPadding(
            paddingStart.toInt(),
            scrollView.paddingTop,
            scrollView.paddingRight,
            scrollView.paddingBottom
        )

        typedArray.recycle()
    }

    fun acceptState(viewObject: ToolbarSelectVO) {
        itemsContainer.removeAllViews()

        viewObject.items.forEach { item ->
            itemsContainer.addView(
                MaterialTextView(context).apply {
                    TextViewCompat.setTextAppearance(this, itemTextStyle)
                    setText(item.title)
                    tag = item.id
                    // Selection here is expressed through the view's selected state, while the two
                    // text colors are applied only by selectItem.
                    isSelected = item.id == viewObject.selectedItemId
                    setOnClickListener { onItemClickListener(item.id) }
                }
            )
        }

        // With duplicate ids the last match wins; a missing or unmatched selectedItemId gives -1,
        // and no scroll happens.
        val selectedItemIndex = viewObject.items.indexOfLast { it.id == viewObject.selectedItemId }

        if (selectedItemIndex >= 0) {
            // Scroll to the selected item once the items are laid out
            itemsContainer.doOnPreDraw {
                // Returns early if the container no longer has a child at that index by the time
                // the callback runs.
                val selectedChild = itemsContainer.getChildAt(selectedItemIndex) ?: return@doOnPreDraw
                // left is measured inside the container, so an item at x = 300 scrolls the row to
                // 300, bringing that item's left edge to the start of the scroll area.
                scrollView
                    .smoothScrollTo(selectedChild.left, selectedChild.top)
            }
        }
    }

    /**
     * Compares each view's id tag with itemId; the match gets textColorSelected and all others get
     * textColor.
     */
    fun selectItem(itemId: String) {
        itemsContainer.children
            .filterIsInstance<MaterialTextView>()
            .forEach { view ->
                view.setTextColor(if (view.tag == itemId) textColorSelected else textColor)
            }
    }

    fun setOnItemClickListener(onItemClickListener: (String) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }
}
