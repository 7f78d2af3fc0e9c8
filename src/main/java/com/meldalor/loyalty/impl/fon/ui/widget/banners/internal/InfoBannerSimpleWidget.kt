/*
 * Shows an info banner that has no template. acceptState stores the VO and binds only its image
 * and click URL through the base card, with a missing URL bound as an empty string. The two
 * setters only store callbacks, and afterPropsSet turns them into the card's click and close
 * actions.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal

import android.content.Context
import android.util.AttributeSet
import com.meldalor.loyalty.commons.ui.vo.InfoEntityVO

/** A banner without a template: its image; a click reports its click URL, the close its entity. */
internal class InfoBannerSimpleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : InfoBannerWidget(context, attrs, defStyleAttr) {

    private var state: InfoEntityVO.Simple? = null
    private var onClicked: ((String) -> Unit)? = null
    private var onCloseClicked: ((String) -> Unit)? = null

    fun acceptState(state: InfoEntityVO.Simple) {
        this.state = state
        bindContent(
            title = null,
            text = null,
            buttonText = null,
            colorBackground = null,
            colorText = null,
            subtitleColor = null,
            buttonTextColor = null,
            buttonBackgroundColor = null,
            image = state.image,
            icon = null,
            clickUrl = state.clickUrl.orEmpty(),
        )
    }

    fun setOnBannerClickedCallback(onBannerClickedCallback: (String) -> Unit) {
        onClicked = onBannerClickedCallback
    }

    fun setOnBannerCloseClickedCallback(onBannerCloseClickedCallback: (String) -> Unit) {
        onCloseClicked = onBannerCloseClickedCallback
    }

    override fun afterPropsSet() {
        val state = state
        val url = boundClickUrl
        val onClicked = onClicked
        val onCloseClicked = onCloseClicked
        // The URL and callbacks are captured here, so new props reach the clicks only after the
        // next afterPropsSet.
        clickAction = { onClicked?.invoke(url) }
        // With no state bound, the banner is not closable and the close action does nothing.
        isClosable = state?.isClosable == true
        closeAction = { if (state != null) onCloseClicked?.invoke(state.entityId) }
        super.afterPropsSet()
    }
}
