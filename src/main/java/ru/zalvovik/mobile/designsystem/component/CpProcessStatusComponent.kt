/*
 * Shows a process state as either a spinner or a tinted status icon, with a title and subtitle
 * that hide when blank. Setting icon switches which of the spinner and icon views is visible, and
 * init runs each setter once so the views start out matching the defaults.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.databinding.CpComponentProcessStatusBinding

/**
 * A full-size status of a running process: a spinner or a status icon, a title and a subtitle.
 */
class CpProcessStatusComponent(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding = CpComponentProcessStatusBinding.inflate(LayoutInflater.from(context), this)

    var icon: Status = Status.Processing
        set(value) {
            field = value
            binding.progress.isVisible = value == Status.Processing
            // Processing shows only the spinner; an Icon shows only the icon view, drawn from its
            // drawable and tinted with its color.
            binding.statusIcon.isVisible = value is Status.Icon
            if (value is Status.Icon) {
                binding.statusIcon.setImageResource(value.drawableRes)
                binding.statusIcon.setColorFilter(ContextCompat.getColor(context, value.tintRes))
            }
        }

    var title: CharSequence
        get() = binding.title.text
        set(value) {
            binding.title.text = value
            binding.title.isVisible = value.isNotBlank()
        }

    var subtitle: CharSequence
        get() = binding.subtitle.text
        set(value) {
            binding.subtitle.text = value
            binding.subtitle.isVisible = value.isNotBlank()
        }

    init {
        orientation = VERTICAL
        // A clickable view consumes the touches it receives, so they stop at this view.
        isClickable = true
        // Assigning the default here runs the setter, which a property initializer alone would
        // not.
        icon = Status.Processing
        title = ""
        subtitle = ""
    }

    fun setTitle(@StringRes resId: Int) {
        title = context.getString(resId)
    }

    fun setSubtitle(@StringRes resId: Int) {
        subtitle = context.getString(resId)
    }

    /**
     * Either the spinner state or an icon given as drawable and color resource ids.
     */
    sealed class Status {
        object Processing : Status()

        data class Icon(
            @DrawableRes val drawableRes: Int,
            @ColorRes val tintRes: Int,
        ) : Status()
    }
}
