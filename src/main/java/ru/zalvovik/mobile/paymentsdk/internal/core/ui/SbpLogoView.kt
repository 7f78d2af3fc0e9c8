/*
 * Image view that shows the SBP icon and takes its size from two dimension resources rather than
 * from the image.
 */
package ru.zalvovik.mobile.paymentsdk.internal.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.CardIconRegistry

internal class SbpLogoView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        setImageResource(CardIconRegistry.getSbpIcon())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = resources.getDimensionPixelSize(R.dimen.cp_sbp_logo_width)
        val desiredHeight = resources.getDimensionPixelSize(R.dimen.cp_sbp_logo_height)

        // resolveSize keeps the desired size when UNSPECIFIED, caps it for AT_MOST and takes the
        // spec for EXACTLY. For example, 100 desired under AT_MOST 80 gives 80.
        val measuredWidth = View.resolveSize(desiredWidth, widthMeasureSpec)
        val measuredHeight = View.resolveSize(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(measuredWidth, measuredHeight)
    }
}
