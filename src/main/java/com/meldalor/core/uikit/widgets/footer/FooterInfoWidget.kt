/*
 * Fills the inflated layout from a FooterInfoVO: two plain texts, and licence markdown rendered
 * with the accent link colour and one text style throughout. The link handler given to the
 * renderer looks up listener only when a link is clicked, so setOnLinkClickListener works whether
 * it is called before or after setViewObject.
 */
package com.meldalor.core.uikit.widgets.footer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.meldalor.core.uikit.widgets.R
import com.meldalor.core.uikit.widgets.databinding.VFooterInfoBinding
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.setText
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.commons.ui.ext.setMarkdownText

/**
 * The footer's legal block: the age mark with its note, and the licence text rendered from
 * markdown like the contacts text, its links going to the link listener.
 */
class FooterInfoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = VFooterInfoBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The same style sits in all five slots, so every kind of markdown text looks alike.
     */
    private val textAppearances = MarkupTextRendererConfig.TextAppearances(
        R.style.Widget_Betting_Text_Medium_10_ColorGrey_900_60,
        R.style.Widget_Betting_Text_Medium_10_ColorGrey_900_60,
        R.style.Widget_Betting_Text_Medium_10_ColorGrey_900_60,
        R.style.Widget_Betting_Text_Medium_10_ColorGrey_900_60,
        R.style.Widget_Betting_Text_Medium_10_ColorGrey_900_60,
    )

    /**
     * Null drops link clicks.
     */
    private var listener: ((url: String) -> Unit)? = null

    fun setViewObject(viewObject: FooterInfoVO) {
        binding.ageTv.setText(viewObject.age)
        binding.infoAgeTv.setText(viewObject.infoAge)
        // Replaces the previous licence text on each call; the link colour is read from the theme
        // attribute at that moment.
        binding.licenseInfoTv.setMarkdownText(
            viewObject.licenseInfo.get(context),
            viewObject.domainBaseUrl,
            viewObject.originBaseUrl,
            { url -> listener?.invoke(url) },
            MarkupTextRendererConfig(context.getColorAttr(R.attr.color_accent_key_100), false, textAppearances),
        )
    }

    fun setOnLinkClickListener(listener: ((url: String) -> Unit)?) {
        this.listener = listener
    }
}
