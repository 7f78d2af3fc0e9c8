/*
 * A view that takes the width its parent offers but always measures to the fixed cp_spacing_sm
 * height.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ru.zalvovik.mobile.designsystem.R

/**
 * The fixed gap between two stacked buttons.
 */
class CpButtonSpacingComponent(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height ignores heightMeasureSpec, even an exact one.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resources.getDimensionPixelSize(R.dimen.cp_spacing_sm),
        )
    }
}
