/*
 * Builds a theme choice row: a vertically centred horizontal layout with an icon and a label. On
 * click it passes the bound theme's id to the listener. Padding, minimum height and ripple
 * background are set in code rather than in the inflated layout, with sizes passed through dip.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.dip
import com.meldalor.drawer.impl.R

class DrawerThemeItemWidget @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

	private var viewObject: DrawerThemeItemVO? = null

	private val iconView: ImageView
	private val textView: TextView

	private var listener: ((String) -> Unit)? = {}

	fun setOnItemClickListener(listener: ((String) -> Unit)?) {
		this.listener = listener
	}

	init {
		LayoutInflater.from(context).inflate(R.layout.v_drawer_theme_item, this, true)
		val padding = dip(12)
		val paddingRight = dip(16)
		minimumHeight = dip(48)
		setPadding(padding, padding, paddingRight, padding)
		gravity = Gravity.CENTER_VERTICAL
		setBackgroundResource(R.drawable.ripple_bg_color_bg_page_100)
		iconView = findViewById(R.id.icon)
		textView = findViewById(R.id.text)
		// The view object and listener are copied into locals so that the null check and the call
		// use the same values. The click is ignored until acceptState has run, and also while the
		// listener is null.
		setOnClickListener {
			val currentViewObject = this@DrawerThemeItemWidget.viewObject
			val currentListener = listener
			if (currentViewObject != null && currentListener != null) {
				currentListener.invoke(currentViewObject.themeId)
			}
		}
	}

	fun acceptState(viewObject: DrawerThemeItemVO) {
		this.viewObject = viewObject
		// The icon value loads itself into iconView, and the text is resolved against this view's
		// context.
		viewObject.icon.into(iconView)
		textView.text = viewObject.text.get(context)
	}
}
