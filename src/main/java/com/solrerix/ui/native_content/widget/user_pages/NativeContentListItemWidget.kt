/*
 * Renders one list item. Callers store a view object, a horizontal padding and an optional content
 * builder through the setters, then call afterPropsSet. That call picks the marker view, indents
 * the item by its nesting level and hands the nested content to the builder. The setters only
 * store values, so nothing on screen changes until afterPropsSet runs.
 */
package com.solrerix.ui.native_content.widget.user_pages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.native_content.widget.databinding.VNativeContentListItemBinding

class NativeContentListItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = VNativeContentListItemBinding.inflate(LayoutInflater.from(context), this)

    private var viewObject: NativeContentListItemVO? = null

    private var horizontalPaddingPx: Int = 0

    private var contentBuilder: INativeContentBuilder? = null

    fun setViewObject(viewObject: NativeContentListItemVO) {
        this.viewObject = viewObject
    }

    fun setHorizontalPadding(horizontalPaddingPx: Int) {
        this.horizontalPaddingPx = horizontalPaddingPx
    }

    fun setNativeContentBuilder(contentBuilder: INativeContentBuilder? = null) {
        this.contentBuilder = contentBuilder
    }

    fun afterPropsSet() {
        // Without a view object, nothing is drawn, and the stored padding and builder are not
        // applied.
        val viewObject = viewObject ?: return
        when (viewObject) {
            is NativeContentListItemVO.UL -> {
                // Each variant hides the marker view it does not use and fills the other one with
                // the item's text.
                if (!binding.numberTv.isGone) {
                    binding.numberTv.visibility = View.GONE
                }
                binding.dotTv.setText(viewObject.padding)
            }

            is NativeContentListItemVO.OL -> {
                binding.numberTv.setText(viewObject.liNumber)
                if (!binding.dotTv.isGone) {
                    binding.dotTv.visibility = View.GONE
                }
            }
        }

        with(binding.root) {
            setPadding(
                horizontalPaddingPx + viewObject.listLevel * this@NativeContentListItemWidget.dip(16),
                paddingTop,
                horizontalPaddingPx,
                paddingBottom,
            )
        }

        // The nested content fills the inner container; if no builder is set, the item shows only
        // its marker.
        contentBuilder?.invoke(
            context,
            binding.listImemContentContainerLl,
            viewObject.content,
            false,
        )
    }
}
