/*
 * Binds a title and a switch, inflated from a layout, to a hide-profit item and passes user
 * toggles to a listener. setViewObject sets the switch while a guard flag is raised, so only
 * changes the user makes reach the callback set by setListener.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.meldalor.visualsettings.impl.api.R

class ConfigureHideBetsProfitItemWidget @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	private val titleTV: TextView
	private val switchButton: SwitchCompat

	private var viewObject: ConfigureHideBetsProfitItemVO? = null
	private var isBinding = false

	init {
		inflate(context, R.layout.v_configure_hide_bets_profit_item_widget, this)
		titleTV = findViewById(R.id.title_tv)
		switchButton = findViewById(R.id.switch_btn)
	}

	fun setViewObject(viewObject: ConfigureHideBetsProfitItemVO) {
		this.viewObject = viewObject
		titleTV.text = viewObject.title.get(context)
		// The flag keeps the programmatic isChecked change below from firing the listener.
		isBinding = true
		switchButton.isChecked = viewObject.isHidden
		isBinding = false
	}

	fun setListener(listener: ((isHidden: Boolean) -> Unit)?) {
		switchButton.setOnCheckedChangeListener { _, _ ->
			if (isBinding) return@setOnCheckedChangeListener
			// Reports the inverse of the current view object's state, not the switch's own value
			val isHidden = viewObject?.isHidden ?: return@setOnCheckedChangeListener
			// Example: while an item with isHidden true is bound, every toggle reports false until
			// a new view object is bound.
			listener?.invoke(isHidden.not())
		}
	}
}
