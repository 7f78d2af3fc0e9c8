/*
 * Builds a clickable settings row in code: a title that fills the spare width and a fixed
 * configure label at the end, over a ripple background. setViewObject stores the bound item and
 * shows its title, while setListener makes the row full width and sends clicks to the callback
 * with the item's type.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updatePadding
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.visualsettings.impl.api.R
import com.google.android.material.textview.MaterialTextView

class ConfigureFavoriteItemWidget @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

	private val titleTV: TextView

	private var viewObject: ConfigureFavoriteItemVO? = null

	init {
		orientation = HORIZONTAL
		gravity = Gravity.CENTER_VERTICAL
		showDividers = SHOW_DIVIDER_MIDDLE
		dividerDrawable = context.getDrawable(R.drawable.space_w_8)
		updatePadding(
			left = dip(16),
			right = dip(16)
		)

		titleTV = MaterialTextView(context).apply {
			TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_100)
		}
		addView(
			titleTV,
			LayoutParams(
				0,
				LayoutParams.WRAP_CONTENT
			).apply {
				// Zero width plus weight 1 lets the title take all the width the label leaves,
				// which pushes the label to the right edge.
				weight = 1f
			}
		)

		addView(
			MaterialTextView(context).apply {
				TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Medium_14_ColorAccentKey_100)
				setText(R.string.visual_settings_configure)
			},
			LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
			)
		)

		setBackgroundResource(R.drawable.ripple_bg_color_bg_content_100)
	}

	fun setViewObject(viewObject: ConfigureFavoriteItemVO) {
		this.viewObject = viewObject
		titleTV.setText(viewObject.title)
	}

	fun setListener(listener: ((ConfigureFavoriteItemVO.Type) -> Unit)?) {
		// Besides wiring clicks, this call also sizes the row: full width, content height, and at
		// least 40 dip tall.
		layoutParams = ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		minimumHeight = dip(40)
		setOnClickListener {
			// The item is read when the row is tapped, so a later setViewObject changes the
			// reported type. With no item bound or a null listener, the tap does nothing.
			viewObject?.let { vo -> listener?.invoke(vo.type) }
		}
	}
}
