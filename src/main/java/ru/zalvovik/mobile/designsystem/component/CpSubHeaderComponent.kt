/*
 * Shows a single title read once from the layout's title attribute.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.databinding.CpComponentSubHeaderBinding

/**
 * The heading of a group of rows.
 */
class CpSubHeaderComponent(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = CpComponentSubHeaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CpSubHeaderComponent).apply {
            // A missing title attribute leaves an empty title, and nothing in this class sets it
            // later.
            binding.title.text = getString(R.styleable.CpSubHeaderComponent_cp_sub_header_title).orEmpty()
            recycle()
        }
    }
}
