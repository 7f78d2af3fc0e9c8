/*
 * Shows one filter chip, made of a name label and an optional round icon, filled from an
 * OvalFilterVO. setViewObject stores the object, refreshes the label, selection state and icon,
 * and binds a container click that passes the object's filterType to the listener. The click
 * handler reads the listener field when the click happens, so setOnFilterClickListener may be
 * called before or after setViewObject.
 */
package com.meldalor.core.uikit.widgets.selector

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.core.uikit.widgets.R
import com.meldalor.core.uikit.widgets.databinding.VOvalFilterBinding
import com.google.android.material.shape.ShapeAppearanceModel

class OvalFilterWidget @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
	defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

	private val binding = VOvalFilterBinding.inflate(LayoutInflater.from(context), this)
	private var viewObject: OvalFilterVO? = null
	/**
	 * Receives the filterType typed as Any; while it is null, clicks do nothing.
	 */
	private var listener: ((Any) -> Unit)? = null

	fun setViewObject(viewObject: OvalFilterVO) {
		this.viewObject = viewObject
		updateState(viewObject)

		binding.filterContainer.setOnClickListener {
			listener?.invoke(viewObject.filterType)
		}
	}

	fun setOnFilterClickListener(listener: ((Any) -> Unit)?) {
		this.listener = listener
	}

	private fun updateState(viewObject: OvalFilterVO) {

		binding.nameTv.setText(viewObject.name)

		binding.filterContainer.isSelected = viewObject.isSelected

		binding.iconIv.apply {
			if (viewObject.icon != null) {
				viewObject.icon.into(this)
				if (!isVisible) visibility = View.VISIBLE

				// Full pill corners, a 1dp grey outline and FIT_XY scaling make the icon fill a
				// rounded, outlined shape.
				shapeAppearanceModel = shapeAppearanceModel
					.toBuilder()
					.setAllCornerSizes(ShapeAppearanceModel.PILL)
					.build()
				strokeWidth = dip(1).toFloat()
				strokeColor = ColorStateList.valueOf(context.getColorAttr(R.attr.color_grey_500_40))
				scaleType = ImageView.ScaleType.FIT_XY
			} else {
				if (!isGone) visibility = View.GONE
			}
		}

		// Start padding is 4dp next to an icon and 12dp without one; the other three paddings keep
		// their current values.
		binding.nameTv.setPadding(
			dip(if (viewObject.icon != null) 4 else 12),
			binding.nameTv.paddingTop,
			binding.nameTv.paddingRight,
			binding.nameTv.paddingBottom)
	}
}
