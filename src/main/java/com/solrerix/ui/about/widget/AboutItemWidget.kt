/*
 * A FrameLayout that inflates its own layout, shows an AboutItemVO's title and passes taps on the
 * item container, with that VO, to a caller-supplied listener.
 */
package com.solrerix.ui.about.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solrerix.ui.about.widget.databinding.VAboutItemBinding
import com.solrerix.ui.core.common.ext.setText

class AboutItemWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
): FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The two-argument inflate attaches the layout's views directly to this FrameLayout.
     */
    private val binding = VAboutItemBinding.inflate(LayoutInflater.from(context), this)

    private var onItemClickListener: ((AboutItemVO) -> Unit)? = null

    fun setViewObject(viewObject: AboutItemVO) {
        binding.titleTv.setText(viewObject.title)

        // The lambda reads the listener field at tap time, so setOnItemClickListener works before
        // or after this call. Each bind replaces the handler and captures the newest VO.
        binding.itemContainerLl.setOnClickListener {
            onItemClickListener?.invoke(viewObject)
        }
    }

    /**
     * Null, the default, clears the listener so taps do nothing.
     */
    fun setOnItemClickListener(onItemClickListener: ((AboutItemVO) -> Unit)? = null) {
        this.onItemClickListener = onItemClickListener
    }
}
