/*
 * Maps a type-3 banner state onto bindContent with the caption as title and a button label. The
 * text slot is always null, and there is no icon.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal

import android.content.Context
import android.util.AttributeSet
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO

/** Template 3: a caption and a button over the image. */
internal class InfoBannerWithTemplate3Widget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : InfoBannerTemplateWidget(context, attrs, defStyleAttr) {

    fun acceptState(state: InfoBannerTemplateVO.Type3) {
        // If useOnlyBackgroundImage is true, both the caption and the button label become null,
        // leaving only image, colors and click URL.
        val textsShown = !state.useOnlyBackgroundImage
        // For example, with texts shown and isButtonHidden true, only the caption is passed as
        // text content.
        bindContent(
            title = state.caption.takeIf { textsShown },
            text = null,
            buttonText = state.buttonText.takeIf { textsShown && !state.isButtonHidden },
            colorBackground = state.colorBackground,
            colorText = state.colorText,
            subtitleColor = state.subtitleColor,
            buttonTextColor = state.buttonTextColor,
            buttonBackgroundColor = state.buttonBackgroundColor,
            image = state.image,
            icon = null,
            clickUrl = state.clickUrl,
        )
    }
}
