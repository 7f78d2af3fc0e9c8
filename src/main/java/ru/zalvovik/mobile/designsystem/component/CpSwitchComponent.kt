/*
 * Wraps a titled switch whose one listener is kept in onChecked, and lets code set the state
 * without calling that listener back.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.databinding.CpComponentSwitchBinding

/**
 * A titled on/off switch.
 */
class CpSwitchComponent(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding = CpComponentSwitchBinding.inflate(LayoutInflater.from(context), this)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CpSwitchComponent).apply {
            binding.title.text = getString(R.styleable.CpSwitchComponent_cp_switch_title).orEmpty()
            recycle()
        }
    }

    /**
     * Setting the state from code does not call the listener back.
     */
    fun setChecked(checked: Boolean) {
        // Returns early when the state is unchanged, since no change event would fire anyway.
        if (binding.switchView.isChecked == checked) return
        val listener = onChecked
        // The switch's change listener reads onChecked at each event, so nulling the field for the
        // write mutes the callback; it is restored right after.
        onChecked = null
        binding.switchView.isChecked = checked
        onChecked = listener
    }

    private var onChecked: ((Boolean) -> Unit)? = null

    fun setOnCheckedListener(listener: (isChecked: Boolean) -> Unit) {
        onChecked = listener
        // Reads the field rather than capturing the listener, so setChecked can mute it.
        binding.switchView.setOnCheckedChangeListener { _, isChecked -> onChecked?.invoke(isChecked) }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.switchView.isEnabled = enabled
    }
}
