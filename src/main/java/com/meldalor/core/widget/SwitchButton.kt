package com.meldalor.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat

/**
 * A row with a title (android:text), a subtext under it and a switch. A tap on the row goes to the
 * row's click listener; only the user's own toggles of the switch go to the checked-change
 * listener, not [isChecked] set in code.
 */
class SwitchButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val subTextView = TextView(context)
    private val switch = SwitchCompat(context)
    private var listener: ((CompoundButton, Boolean) -> Unit)? = null
    private var silent = false

    init {
        orientation = HORIZONTAL
        isClickable = true
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            titleView.text = getText(0)
            recycle()
        }
        texts.addView(titleView)
        texts.addView(subTextView)
        subTextView.visibility = GONE
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switch)
        switch.setOnCheckedChangeListener { button, checked -> if (!silent) listener?.invoke(button, checked) }
    }

    var isChecked: Boolean
        get() = switch.isChecked
        set(value) {
            silent = true
            switch.isChecked = value
            silent = false
        }

    fun setOnCheckedChangeListener(listener: (CompoundButton, Boolean) -> Unit) {
        this.listener = listener
    }

    fun setSubText(text: CharSequence?) {
        subTextView.text = text
        subTextView.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}
