/*
 * Wraps a MaterialToolbar whose title and navigation icon come from layout attributes at
 * construction and can be changed through the setters or the exposed toolbar.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.appbar.MaterialToolbar
import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.databinding.CpComponentTopAppBarBinding

/**
 * The screen's top bar: a toolbar with a title and a navigation icon.
 */
class CpTopAppBarComponent(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = CpComponentTopAppBarBinding.inflate(LayoutInflater.from(context), this)

    val toolbar: MaterialToolbar
        get() = binding.toolbar

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CpTopAppBarComponent).apply {
            // A missing title attribute gives a null title.
            toolbar.title = getString(R.styleable.CpTopAppBarComponent_cp_top_app_bar_title)
            // 0 means the attribute was not set, in which case no navigation icon is applied.
            getResourceId(R.styleable.CpTopAppBarComponent_cp_top_app_bar_navigation_icon, 0)
                .takeIf { it != 0 }
                ?.let { toolbar.setNavigationIcon(it) }
            recycle()
        }
    }

    fun setTitle(@StringRes resId: Int) {
        toolbar.setTitle(resId)
    }

    fun setNavigationIcon(@DrawableRes resId: Int) {
        toolbar.setNavigationIcon(resId)
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnNavigationIconClickListener(listener: () -> Unit) {
        toolbar.setNavigationOnClickListener { listener() }
    }
}
