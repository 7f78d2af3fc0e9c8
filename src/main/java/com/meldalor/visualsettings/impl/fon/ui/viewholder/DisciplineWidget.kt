/*
 * A tappable list row that shows a discipline's name with a red check mark at the end and reports
 * the discipline id when tapped. The owner must call setViewObject before afterPropsSet and before
 * the first tap, because the bound object is lateinit and reading it earlier throws. afterPropsSet
 * copies the bound object's name and selection into the views, and setListener can be called at
 * any time, with null turning tap reporting off.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.visualsettings.impl.api.R
import com.google.android.material.textview.MaterialTextView

class DisciplineWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The 48dp minimum height sets the row's height even when the name fits on one line.
     */
    private val nameTextView = MaterialTextView(context).apply {
        TextViewCompat.setTextAppearance(
            this,
            R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_100
        )
        minHeight = dip(48)
        gravity = Gravity.CENTER_VERTICAL
    }

    private val selectedIndicator = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_check_indicator)
        ImageViewCompat.setImageTintList(
            this,
            ColorStateList.valueOf(context.getColorAttr(R.attr.color_accent_red_100)),
        )
    }

    private var callback: ((id: Int) -> Unit)? = null
    /**
     * Both the click listener and afterPropsSet read this, so neither may run before
     * setViewObject.
     */
    private lateinit var viewObject: DisciplineVO

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // SHOW_DIVIDER_MIDDLE draws the spacer drawable only between children, giving a gap
        // between the name and the check mark but none at the row's edges.
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = context.getDrawable(R.drawable.space_w_8)
        setPadding(dip(16), paddingTop, dip(16), paddingBottom)

        // Width 0 with weight 1 makes the name take all the width the 12dp indicator leaves, which
        // pushes the indicator to the end of the row.
        addView(nameTextView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply { weight = 1f })
        addView(selectedIndicator, LayoutParams(dip(12), dip(12)))

        setBackgroundResource(R.drawable.ripple_bg_color_bg_content_100)

        // The id is read when the tap happens, so it comes from whichever object was bound last.
        setOnClickListener {
            callback?.invoke(viewObject.disciplineId)
        }
    }

    fun setListener(listener: ((id: Int) -> Unit)?) {
        callback = listener
    }

    fun setViewObject(viewObject: DisciplineVO) {
        this.viewObject = viewObject
    }

    fun afterPropsSet() {
        nameTextView.setText(viewObject.name)

        if (viewObject.isSelected) {
            // Visibility is only written when it differs from the wanted value, so rebinding the
            // same state leaves the view untouched.
            if (!selectedIndicator.isVisible()) {
                selectedIndicator.visibility = VISIBLE
            }
        } else {
            if (!selectedIndicator.isGone()) {
                // GONE rather than INVISIBLE also hides the divider gap, so the name can use the
                // full row.
                selectedIndicator.visibility = GONE
            }
        }
    }
}
