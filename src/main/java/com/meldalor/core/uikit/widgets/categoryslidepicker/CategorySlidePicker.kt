package com.meldalor.core.uikit.widgets.categoryslidepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.Glue
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.manager.CategoryTitlesManager
import com.meldalor.core.uikit.widgets.databinding.VCategorySlidePickerBinding

/**
 * A thumb on a track of categories, the targeted category's title over it, and the glue that would move
 * the thumb and tell the listeners. Nothing in the program shows it or gives it categories (only the
 * apply-changes overlay's binding names it), so its thumb reports no taps or drags.
 */
class CategorySlidePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = VCategorySlidePickerBinding.inflate(LayoutInflater.from(context), this)
    private val titleTv = TextView(context).also(::addView)
    private val glue = Glue(binding.track, binding.thumb, CategoryTitlesManager(titleTv),
        withStickyHud = false, defaultToEndPosition = false)

    init {
        binding.track.callback = glue
        binding.thumb.callback = glue
    }

    override fun onDetachedFromWindow() {
        glue.cancelAllRunningAnimations()
        super.onDetachedFromWindow()
    }
}
