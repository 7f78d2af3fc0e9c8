package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.loyalty.impl.fon.R

/**
 * A banner card: the banner's own content, and over it a close button shown only for a closable
 * banner.
 */
internal abstract class BaseBannerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var closeView: ImageView? = null

    /** Shows the close button (which calls [onCloseClicked]) when [isClosable], hides it otherwise. */
    fun setIsClosable(isClosable: Boolean, onCloseClicked: () -> Unit) {
        if (!isClosable) {
            closeView?.apply {
                isVisible = false
                setOnClickListener(null)
            }
            return
        }
        val view = closeView ?: ImageView(context).also {
            it.id = R.id.banner_close_iv
            it.setImageResource(R.drawable.ic_close)
            it.contentDescription = context.getString(R.string.banner_close)
            addView(it, LayoutParams(dip(32), dip(32), Gravity.TOP or Gravity.END))
            closeView = it
        }
        view.bringToFront()
        view.isVisible = true
        view.setOnClickListener { onCloseClicked() }
    }
}
