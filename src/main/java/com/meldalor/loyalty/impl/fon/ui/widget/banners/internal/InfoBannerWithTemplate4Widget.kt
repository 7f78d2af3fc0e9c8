/*
 * Binds a type-4 state with no title and no button. The subtitle is the only text, logoImage goes
 * in as the icon, and colors, image and click URL pass through.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal

import android.content.Context
import android.util.AttributeSet
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO

/** Template 4: a logo and a subtitle over the image. */
internal class InfoBannerWithTemplate4Widget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : InfoBannerTemplateWidget(context, attrs, defStyleAttr) {

    fun acceptState(state: InfoBannerTemplateVO.Type4) {
        // Only the subtitle depends on useOnlyBackgroundImage. The logo icon and the image are
        // passed either way, so a background-only banner still passes its logo.
        bindContent(
            title = null,
            text = state.subtitle.takeIf { !state.useOnlyBackgroundImage },
            buttonText = null,
            colorBackground = state.colorBackground,
            colorText = state.colorText,
            subtitleColor = state.subtitleColor,
            buttonTextColor = state.buttonTextColor,
            buttonBackgroundColor = state.buttonBackgroundColor,
            image = state.image,
            icon = state.logoImage,
            clickUrl = state.clickUrl,
        )
    }
}
