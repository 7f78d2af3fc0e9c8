/*
 * Shows a caption button inside a FrameLayout and passes the button's URL to a listener when it is
 * tapped. The setters only store their values. afterPropsSet runs once Epoxy has set every prop,
 * and it applies the caption, click handler and horizontal padding together.
 */
package com.solrerix.ui.native_content.widget.user_pages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.native_content.widget.databinding.VNativeContentButtonBinding

internal class NativeContentButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = VNativeContentButtonBinding.inflate(LayoutInflater.from(context), this)

    private var viewObject: NativeContentButtonVO? = null
    private var horizontalPaddingPx: Int = 0
    private var onButtonClickListener: ((url: String) -> Unit)? = null

    @ModelProp
    fun setViewObject(viewObject: NativeContentButtonVO) {
        this.viewObject = viewObject
    }

    @ModelProp
    fun setHorizontalPadding(horizontalPaddingPx: Int) {
        this.horizontalPaddingPx = horizontalPaddingPx
    }

    @CallbackProp
    fun setOnButtonClickListener(clickListener: ((url: String) -> Unit)? = null) {
        onButtonClickListener = clickListener
    }

    @AfterPropsSet
    fun afterPropsSet() {
        // Without a view object nothing is bound, and the view keeps whatever it showed before.
        val viewObject = this.viewObject ?: return
        with(binding) {
            nativeContentB.setText(viewObject.caption)
            // The listener field is read at click time, so a later setOnButtonClickListener call
            // takes effect without a rebind. With a null listener, clicks do nothing.
            nativeContentB.setOnClickListener {
                onButtonClickListener?.invoke(viewObject.urlData.fullUrl)
            }
            // Only the left and right padding change. For example, 16 gives 16 px on both sides,
            // while top and bottom keep their current values.
            root.setPadding(horizontalPaddingPx, root.paddingTop, horizontalPaddingPx, root.paddingBottom)
        }
    }
}
