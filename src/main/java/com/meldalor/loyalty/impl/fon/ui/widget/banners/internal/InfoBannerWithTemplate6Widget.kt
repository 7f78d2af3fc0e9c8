package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal

import android.content.Context
import android.util.AttributeSet
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO

/** Template 6: an icon with a title and text; it has no click URL, so a click reports an empty one. */
internal class InfoBannerWithTemplate6Widget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : InfoBannerTemplateWidget(context, attrs, defStyleAttr) {

    fun acceptState(state: InfoBannerTemplateVO.Type6) {
        bindContent(
            title = state.title,
            text = state.text,
            buttonText = null,
            colorBackground = state.colorBackground,
            colorText = state.colorText,
            subtitleColor = state.subtitleColor,
            buttonTextColor = state.buttonTextColor,
            buttonBackgroundColor = state.buttonBackgroundColor,
            image = null,
            icon = state.iconImage,
            clickUrl = "",
        )
    }
}
