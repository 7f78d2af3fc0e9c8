/*
 * Text view that, on each measure pass, uses reflection to cap the line count of the StaticLayout
 * held statically by DynamicLayout at maxLines, then resets the cap to Integer.MAX_VALUE once
 * super.onMeasure returns.
 */
package com.meldalor.core.uikit.widgets.textview

import android.content.Context
import android.text.DynamicLayout
import android.text.StaticLayout
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import java.lang.reflect.Field

class EllipsizingTextView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : MaterialTextView(context, attrs, defStyleAttr) {

	// Temporarily limits the shared static layout of DynamicLayout to maxLines while measuring
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		val sStaticLayout =
			runCatching {
				val sStaticLayoutField = DynamicLayout::class.java.getDeclaredField("sStaticLayout")
				sStaticLayoutField.isAccessible = true
				// The field is static, so the receiver passed to get is ignored; if the field is
				// missing or inaccessible, the result is null and measuring runs unmodified.
				sStaticLayoutField.get(DynamicLayout::class.java) as StaticLayout
			}.getOrNull()

		var maximumVisibleLineCountField: Field? = null

		if (sStaticLayout != null) {
			maximumVisibleLineCountField =
				runCatching {
					val field = StaticLayout::class.java.getDeclaredField("mMaximumVisibleLineCount")
					field.isAccessible = true
					field.setInt(sStaticLayout, maxLines)
					field
				}.getOrNull()
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec)

		// The reset runs only when the cap was actually set, and any failure while resetting is
		// ignored.
		if (sStaticLayout != null && maximumVisibleLineCountField != null) {
			runCatching {
				maximumVisibleLineCountField.setInt(sStaticLayout, Integer.MAX_VALUE)
			}.getOrNull()
		}
	}
}
