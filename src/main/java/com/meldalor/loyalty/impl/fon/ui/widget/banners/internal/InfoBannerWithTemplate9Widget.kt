/*
 * Binds a type-9 state onto InfoBannerWidget with a title, an icon and a timer resolved with this
 * view's context, and lets the host set a no-argument click action. Button, body text, image and
 * text colors are null.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal

import android.content.Context
import android.util.AttributeSet
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO

/** Template 9: a timer, a title and an icon; a click reports the banner itself. */
internal class InfoBannerWithTemplate9Widget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : InfoBannerWidget(context, attrs, defStyleAttr) {

    fun acceptState(state: InfoBannerTemplateVO.Type9) {
        // The click URL is always empty, and colorBackground is the only color read from the
        // state. A null timer stays null through the safe call.
        bindContent(
            title = state.title,
            text = null,
            buttonText = null,
            colorBackground = state.colorBackground,
            colorText = null,
            subtitleColor = null,
            buttonTextColor = null,
            buttonBackgroundColor = null,
            image = null,
            icon = state.iconImage,
            clickUrl = "",
            timer = state.timer?.get(context),
        )
    }

    /**
     * Puts the lambda into the base class's clickAction, so a later call overrides an earlier one.
     */
    fun setOnBannerClickedCallback(onBannerClickedCallback: () -> Unit) {
        clickAction = onBannerClickedCallback
    }
}
