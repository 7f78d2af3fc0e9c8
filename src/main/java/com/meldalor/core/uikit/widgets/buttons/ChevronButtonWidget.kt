/*
 * Shows an expand/collapse chevron. setViewObject marks the container and icon as selected and
 * rotates the icon to 180 degrees when selected and 0 otherwise, animating the turn. Taps on the
 * container are forwarded to the listener.
 */
package com.meldalor.core.uikit.widgets.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.transition.TransitionManager
import com.meldalor.core.commons.ui.transition.Rotate
import com.meldalor.core.uikit.widgets.databinding.VChevronButtonBinding

class ChevronButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    val binding = VChevronButtonBinding.inflate(LayoutInflater.from(context), this)

    fun setViewObject(viewObject: ChevronButtonVO) {
        binding.container.isSelected = viewObject.isSelected
        binding.iconIv.isSelected = viewObject.isSelected
        // Must run before the rotation changes so the transition records the old angle and
        // animates to the new one.
        TransitionManager.beginDelayedTransition(binding.container, Rotate())
        binding.iconIv.rotation = if (viewObject.isSelected) 180F else 0F
    }

    fun setOnClickListener(listener: (() -> Unit)?) {
        binding.container.setOnClickListener { listener?.invoke() }
    }
}
