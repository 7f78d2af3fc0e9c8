/*
 * Inflates a switch layout into a frame and, each time the view is attached to a window, turns the
 * switch on one second later.
 */
package com.meldalor.core.uikit.widgets.pushsettings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.meldalor.core.uikit.widgets.databinding.VPushSettingsWidgetBinding

class PushSettingsWidget @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
	defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
	
	private val binding = VPushSettingsWidgetBinding.inflate(LayoutInflater.from(context), this)

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		// The view's handler is available only while the view is attached, which is why the post
		// happens after super.onAttachedToWindow; the delay is in milliseconds.
		handler.postDelayed({
			binding.switchBtn.isChecked = true
		}, 1000)
	}
}
