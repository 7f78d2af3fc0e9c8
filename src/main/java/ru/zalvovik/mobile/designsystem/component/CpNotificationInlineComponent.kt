/*
 * Shows a notice whose text comes from a layout attribute or the description property, with a
 * close button that hides the whole view. The attribute can turn the button off, and
 * setOnCloseClickListener replaces the default hide-only handler with one that hides and then
 * calls back.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.databinding.CpComponentNotificationInlineBinding

/**
 * A notice inside the screen's content: an icon, a text and a close button. Closing hides it.
 */
class CpNotificationInlineComponent(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding = CpComponentNotificationInlineBinding.inflate(LayoutInflater.from(context), this)

    var description: CharSequence
        get() = binding.description.text
        set(value) {
            binding.description.text = value
        }

    init {
        setBackgroundResource(R.drawable.cp_background_notification_inline)
        context.obtainStyledAttributes(attrs, R.styleable.CpNotificationInlineComponent).apply {
            // A missing description attribute gives an empty text.
            description = getString(R.styleable.CpNotificationInlineComponent_cp_notification_inline_description).orEmpty()
            binding.closeButton.isVisible =
                getBoolean(R.styleable.CpNotificationInlineComponent_cp_notification_inline_show_close_button, true)
            recycle()
        }
        binding.closeButton.setOnClickListener { isVisible = false }
    }

    fun setDescription(text: String) {
        description = text
    }

    /**
     * The notice is hidden before the listener runs.
     */
    fun setOnCloseClickListener(listener: () -> Unit) {
        binding.closeButton.setOnClickListener {
            // Hides the notice first, so the listener runs with the view already gone from the
            // layout.
            isVisible = false
            listener()
        }
    }
}
