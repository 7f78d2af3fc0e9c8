/*
 * Shows an image with an optional caption and passes the image's link URL to a listener when the
 * view is tapped. The setters only store their values. afterPropsSet then loads the image, sets
 * the caption, applies horizontal padding and installs the click handler in one pass.
 */
package com.solrerix.ui.native_content.widget.user_pages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.native_content.widget.databinding.VNativeContentImageBinding

internal class NativeContentImageWidget : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The two shorter constructors pass null attrs and a defStyleAttr of 0 down to this one.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val binding = VNativeContentImageBinding.inflate(LayoutInflater.from(context), this)

    private var viewObject: NativeContentImageVO? = null
    private var horizontalPaddingPx: Int = 0
    private var onImageClickListener: ((url: String) -> Unit)? = null

    @ModelProp
    fun setViewObject(viewObject: NativeContentImageVO) {
        this.viewObject = viewObject
    }

    @ModelProp
    fun setHorizontalPadding(horizontalPaddingPx: Int) {
        this.horizontalPaddingPx = horizontalPaddingPx
    }

    @CallbackProp
    fun setOnImageClickListener(clickListener: ((url: String) -> Unit)? = null) {
        onImageClickListener = clickListener
    }

    @AfterPropsSet
    fun afterPropsSet() {
        // If no view object has been set, nothing is bound or made clickable.
        val viewObject = this.viewObject ?: return
        viewObject.image.into(binding.nativeContentImageIv)
        binding.nativeContentCaptionTv.setTextOrMakeGone(viewObject.caption)
        // Left and right padding both become horizontalPaddingPx, while the current top and bottom
        // padding are kept.
        binding.root.setPadding(horizontalPaddingPx, binding.root.paddingTop, horizontalPaddingPx, binding.root.paddingBottom)
        // The handler is set on the widget itself, not on the image view, so a tap anywhere in it
        // counts, including on the caption and the padding.
        setOnClickListener {
            // A tap on an image without a link is ignored, even when a listener is set.
            if (viewObject.link != null) {
                onImageClickListener?.invoke(viewObject.link.urlData.fullUrl)
            }
        }
    }
}
