/*
 * Shows a horizontally scrolling strip of theme preview tiles and reports the id of a tapped
 * theme. Callers set the view object and callback, then call afterPropsSet, which rebuilds the
 * tiles from the object's available themes and marks the one whose id equals currentThemeID. The
 * callback is looked up at tap time, so it may be set before or after the tiles are built.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.updatePadding
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.visualsettings.impl.api.R

class ConfigureThemeWidget @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

	private lateinit var viewObject: ConfigureThemeVO
	private var callback: ((String) -> Unit)? = null

	private val themesContainer: LinearLayout

	private val widgets: MutableMap<String, VisualPreviewWidget> = hashMapOf()
	private val themes: MutableMap<String, AppTheme> = hashMapOf()

	init {
		setBackgroundColorAttr(R.attr.color_bg_content_100)
		themesContainer = LinearLayout(context).apply {
			orientation = LinearLayout.HORIZONTAL
			updatePadding(
				left = dip(16),
				right = dip(16)
			)
			showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
			gravity = Gravity.START
			dividerDrawable = context.getDrawable(R.drawable.space_w_16)
			minimumHeight = dip(68)
		}
		addView(themesContainer, FrameLayout.LayoutParams(-1, -2))
		layoutParams = FrameLayout.LayoutParams(-1, -2)

		// In the layout editor no view object exists, so all themes of one app variant are shown
		// and none is selected.
		if (isInEditMode) {
			populate(AppTheme.getAllThemes(AppVariant.FON_RU))
		}
	}

	fun setViewObject(viewObject: ConfigureThemeVO) {
		this.viewObject = viewObject
	}

	fun setCallback(callback: ((String) -> Unit)?) {
		this.callback = callback
	}

	fun afterPropsSet() {
		// viewObject is lateinit, so setViewObject must run first or this call throws.
		populate(viewObject.availableThemes)
	}

	private fun populate(availableThemes: List<AppTheme>) {
		// Clearing first makes repeated calls replace the tiles instead of appending to them.
		themesContainer.removeAllViews()
		availableThemes.forEach { theme ->
			themes[theme.id] = theme
			val state = VisualPreviewVO(
				id = theme.id,
				title = IStringVO.Resource(theme.nameResId),
				image = IImageVO.Resource(theme.icon),
				isSelected = ::viewObject.isInitialized && theme.id == viewObject.currentThemeID
			)
			val widget = VisualPreviewWidget(context).apply {
				acceptState(state)
				setOnClickListener { this@ConfigureThemeWidget.callback?.invoke(theme.id) }
			}
			themesContainer.addView(widget)
			widgets[theme.id] = widget
		}
	}
}
