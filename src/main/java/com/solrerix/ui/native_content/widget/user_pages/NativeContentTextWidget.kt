/*
 * Shows a block of markdown text. Callers set the view object, padding and link listener, then
 * call afterPropsSet. It renders the text with the base URLs, an accent colour and text styles. It
 * hides the view when the rendered text is blank, then pads the widget.
 */
package com.solrerix.ui.native_content.widget.user_pages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.native_content.widget.R
import com.solrerix.ui.native_content.widget.databinding.VNativeContentTextBinding
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.commons.ui.ext.setMarkdownText

class NativeContentTextWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = VNativeContentTextBinding.inflate(LayoutInflater.from(context), this)
    private var viewObject: NativeContentTextVO? = null
    private var horizontalPaddingPx: Int = 0
    /**
     * The property is read at the moment a link is clicked, so a listener set after afterPropsSet
     * still takes effect.
     */
    private var onLinkClickListener: ((String) -> Unit)? = null

    fun setViewObject(viewObject: NativeContentTextVO) {
        this.viewObject = viewObject
    }

    fun setHorizontalPadding(horizontalPaddingPx: Int) {
        this.horizontalPaddingPx = horizontalPaddingPx
    }

    fun setOnLinkClickListener(clickListener: ((String) -> Unit)? = null) {
        this.onLinkClickListener = clickListener
    }

    fun afterPropsSet() {
        // With no view object, nothing is rendered and no padding is applied.
        val viewObject = viewObject ?: return

        with(binding) {
            nativeContentTextTv.setMarkdownText(
                viewObject.text,
                viewObject.domainBaseUrl,
                viewObject.originBaseUrl,
                { url ->
                    onLinkClickListener?.invoke(url)
                },
                MarkupTextRendererConfig(
                    IColorVO.Attribute(R.attr.color_accent_key_100).get(context),
                    false,
                    MarkupTextRendererConfig.TextAppearances(
                        R.style.Widget_Betting_Text_Regular_14_ColorGrey_900_100,
                        R.style.Widget_Betting_Text_Bold_20_ColorGrey_900_100,
                        R.style.Widget_Betting_Text_Bold_18_ColorGrey_900_100,
                        R.style.Widget_Betting_Text_Bold_16_ColorGrey_900_100,
                        R.style.Widget_Betting_Text_Bold_14_ColorGrey_900_100,
                    )
                )
            )

            // Checks the TextView's text after rendering, not the source text, so markdown that
            // renders to blank text also hides the view. Visibility is changed only when it
            // differs.
            nativeContentTextTv.run {
                val isNotTextEmpty = !text.isNullOrBlank()
                if (isNotTextEmpty) {
                    if (!isVisible) {
                        visibility = View.VISIBLE
                    }
                } else if (!isGone) {
                    visibility = View.GONE
                }
            }
            // The binding has no setPadding, so this call pads the widget itself, keeping the
            // widget's own top and bottom padding.
            setPadding(
                horizontalPaddingPx,
                paddingTop,
                horizontalPaddingPx,
                paddingBottom
            )
        }
    }
}
