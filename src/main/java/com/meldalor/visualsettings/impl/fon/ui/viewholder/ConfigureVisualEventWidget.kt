/*
 * Shows two preview tiles, table and classic, from an inflated layout and reports which event mode
 * the user taps. After setViewObject and setListener, afterPropsSet attaches the click handlers
 * and marks the tile that matches the object's mode as selected.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.visualsettings.api.VisualEventMode
import com.meldalor.visualsettings.impl.api.R

class ConfigureVisualEventWidget @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

	private val tableModeView: VisualPreviewWidget
	private val classicModeView: VisualPreviewWidget

	/**
	 * Because this is lateinit, afterPropsSet throws if setViewObject was not called before it.
	 */
	private lateinit var viewObject: ConfigureVisualEventVO
	private var callback: ((VisualEventMode) -> Unit)? = null

	init {
		inflate(context, R.layout.v_configure_visual_event, this)
		tableModeView = findViewById(R.id.table_event_mode)
		classicModeView = findViewById(R.id.classic_event_mode)
	}

	fun setViewObject(viewObject: ConfigureVisualEventVO) {
		this.viewObject = viewObject
	}

	fun setListener(callback: ((VisualEventMode) -> Unit)?) {
		this.callback = callback
	}

	fun afterPropsSet() {
		// The handlers read callback when a tile is tapped, so a later setListener still takes
		// effect. A null callback makes taps do nothing.
		tableModeView.setOnClickListener { callback?.invoke(VisualEventMode.TABLE) }
		classicModeView.setOnClickListener { callback?.invoke(VisualEventMode.CLASSIC) }

		// Selection follows viewObject.mode: TABLE marks this tile and leaves the classic one
		// unselected.
		tableModeView.acceptState(
			state = VisualPreviewVO(
				id = "table",
				title = IStringVO.Resource(R.string.visual_settings_visual_mode_table_title),
				image = IImageVO.Resource(R.drawable.ic_table_event_mode),
				isSelected = viewObject.mode == VisualEventMode.TABLE
			)
		)
		classicModeView.acceptState(
			state = VisualPreviewVO(
				id = "classic",
				title = IStringVO.Resource(R.string.visual_settings_visual_mode_classic_title),
				image = IImageVO.Resource(R.drawable.ic_classic_event_mode),
				isSelected = viewObject.mode == VisualEventMode.CLASSIC
			)
		)
	}
}
