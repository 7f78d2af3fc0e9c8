/*
 * Renders a quote block. The setters store the view object, the horizontal padding and an optional
 * content builder, and afterPropsSet applies them. It sets equal left and right padding, keeps the
 * existing top and bottom padding, and passes the quote's content to the builder to fill the inner
 * container.
 */
package com.solrerix.ui.native_content.widget.user_pages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solrerix.ui.native_content.widget.databinding.VNativeContentQuoteBinding

class NativeContentQuoteWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = VNativeContentQuoteBinding.inflate(LayoutInflater.from(context), this)

    private var viewObject: NativeContentQuoteVO? = null

    private var horizontalPaddingPx: Int = 0

    private var contentBuilder: INativeContentBuilder? = null

    fun setViewObject(viewObject: NativeContentQuoteVO) {
        this.viewObject = viewObject
    }

    fun setHorizontalPadding(horizontalPaddingPx: Int) {
        this.horizontalPaddingPx = horizontalPaddingPx
    }

    fun setNativeContentBuilder(contentBuilder: INativeContentBuilder? = null) {
        this.contentBuilder = contentBuilder
    }

    fun afterPropsSet() {
        // Returns early when no view object was set, which leaves the padding untouched.
        val viewObject = viewObject ?: return

        with(binding.root) {
            setPadding(
                horizontalPaddingPx,
                paddingTop,
                horizontalPaddingPx,
                paddingBottom
            )
        }

        // If no builder is set, the quote container stays empty.
        contentBuilder?.invoke(
            context,
            binding.quoteContentContainerLl,
            viewObject.content,
            false,
        )
    }
}
