/*
 * Renders a rewarding in-app popup from an InAppMessagePopupVO.Rewarding. It works like the modal
 * popup: acceptState stores the state, applies the color scheme, toggles and loads the image, and
 * fills text views that are hidden when empty. It also shows a subtitle, a prize nominal and a
 * currency symbol. The symbol goes to a small or a large currency view depending on its length,
 * and the other view is hidden. The stored state lets the action button's click report the current
 * button URL, and the remembered image name avoids reloading an unchanged image across calls.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setHtmlTextOrMakeGone
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import com.meldalor.inappmessaging.api.ui.vo.RewardingColorSchemeVO

class InAppPopUpRewardingNotificationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val closeIv: ImageView
    private val rewardingIv: ImageView

    private val backgroundLayout: LinearLayout

    private val subtitleTv: TextView
    private val prizeTv: TextView
    private val currencySmallTv: TextView
    private val currencyLargeTv: TextView

    private val titleTv: TextView
    private val textTv: TextView
    private val actionButton: Button
    private val closeArea: LinearLayout

    /**
     * Holds the last non-blank path segment of the loaded image URL; calls with a null URL leave
     * it unchanged.
     */
    private var prevRewardingImage: String
    /**
     * Stays null until acceptState runs, so an early button click reports a null URL.
     */
    private var state: InAppMessagePopupVO.Rewarding? = null

    init {
        // The layout is attached to this view; all the findViewById calls below depend on this
        // inflation.
        LayoutInflater.from(context).inflate(R.layout.v_inapp_popup_rewarding_notification, this, true)

        closeIv = findViewById(R.id.rewarding_close_iv)
        rewardingIv = findViewById(R.id.rewarding_image_iv)
        backgroundLayout = findViewById(R.id.bg_layout)

        subtitleTv = findViewById(R.id.rewarding_subtitle_tv)
        prizeTv = findViewById(R.id.rewarding_prize_tv)
        currencySmallTv = findViewById(R.id.rewarding_currency_small_tv)
        currencyLargeTv = findViewById(R.id.rewarding_currency_large_tv)

        titleTv = findViewById(R.id.rewarding_title_tv)
        textTv = findViewById(R.id.rewarding_text_tv)
        actionButton = findViewById(R.id.rewarding_action_button)
        closeArea = findViewById(R.id.close_area)

        // Lets children draw beyond this view's bounds and padding.
        clipChildren = false
        clipToPadding = false

        prevRewardingImage = ""
    }

    fun acceptState(
        state: InAppMessagePopupVO.Rewarding,
    ) {
        this.state = state
        // Coloring comes first, so views that stay hidden are still tinted if a later state shows
        // them.
        applyColorScheme(state.colorScheme)

        state.imgUrl.let {
            // A null or empty URL hides the image; visibility is written only when it differs.
            if (!it.isNullOrEmpty()) {
                if (!rewardingIv.isVisible) rewardingIv.visibility = View.VISIBLE
            } else {
                if (!rewardingIv.isGone) rewardingIv.visibility = View.GONE
            }

            // The image is reloaded only when the last non-blank path segment changes
            it?.let { url ->
                url.split("/")
                    .findLast { s -> s.isNotBlank() }
                    .orEmpty()
                    .let { imageName ->
                        if (imageName != prevRewardingImage) {
                            // For example, a/b/prize.png followed by c/prize.png/ gives prize.png
                            // both times, so only the first starts a load; the stored name is
                            // updated only after a load is started.
                            ImageManager.into(rewardingIv, IImageVO.Url(url))

                            prevRewardingImage = imageName
                        }
                    }
            }
        }

        // Subtitle, prize and symbol are laid out together, so a missing prize nominal still
        // leaves the currency view visible.
        subtitleTv.setTextOrMakeGone(state.subtitle)
        prizeTv.setTextOrMakeGone(state.prizeNominal)
        // The currency symbol needs its own routing, so it does not go through a plain OrMakeGone
        // setter.
        showCurrencySymbol(state.currencySymbol)
        titleTv.setTextOrMakeGone(state.title)
        textTv.setHtmlTextOrMakeGone(state.text)
        actionButton.setTextOrMakeGone(state.btnCaption)
    }

    fun setOnUrlClickedListener(listener: (url: String?) -> Unit) {
        // The listener reads btnUrl from the state current at click time; calling this again
        // replaces the earlier listener.
        actionButton.setOnClickListener { listener.invoke(state?.btnUrl) }
    }

    fun setOnCloseListener(listener: () -> Unit) {
        // Taps anywhere in the close area trigger the callback.
        closeArea.setOnClickListener { listener.invoke() }
    }

    private fun applyColorScheme(scheme: RewardingColorSchemeVO) {
        // Scheme colors are resolved against this view's context.
        val backgroundColor = scheme.backgroundColor[context]
        val mainTextColor = scheme.mainTextColor[context]

        // This needs bg_layout to have a background drawable, which gets tinted with the scheme
        // background.
        backgroundLayout.background.setTint(backgroundColor)

        this@InAppPopUpRewardingNotificationWidget.closeIv.setColorFilter(scheme.closeIconColor[context])
        this@InAppPopUpRewardingNotificationWidget.subtitleTv.setTextColor(mainTextColor)
        this@InAppPopUpRewardingNotificationWidget.prizeTv.setTextColor(mainTextColor)
        // Both currency views get the main text color, whichever of them ends up visible.
        this@InAppPopUpRewardingNotificationWidget.currencySmallTv.setTextColor(mainTextColor)
        this@InAppPopUpRewardingNotificationWidget.currencyLargeTv.setTextColor(mainTextColor)
        this@InAppPopUpRewardingNotificationWidget.titleTv.setTextColor(mainTextColor)
        this@InAppPopUpRewardingNotificationWidget.textTv.setTextColor(mainTextColor)
        this@InAppPopUpRewardingNotificationWidget.actionButton.setBackgroundColor(scheme.accentColor[context])
        this@InAppPopUpRewardingNotificationWidget.actionButton.setTextColor(scheme.buttonTextColor[context])
    }

    /**
     * If the symbol or its resolved string is null, the method hides both currency views and
     * returns early.
     */
    private fun showCurrencySymbol(currencySymbol: IStringVO?) {
        // The string is resolved once here for the null check and the length test.
        val currencySymbolStr = currencySymbol?.get(context)
        if (currencySymbol == null || currencySymbolStr == null) {
            if (!currencySmallTv.isGone) currencySmallTv.visibility = View.GONE
            if (!currencyLargeTv.isGone) currencyLargeTv.visibility = View.GONE
            return
        }
        currencySymbolStr?.let {
            // symbols longer than 2 characters go to the small currency view,
            // shorter ones to the large currency view
            if (currencySymbolStr.length > 2) {
                // For example, "USD" (length 3) goes to the small view as the IStringVO itself,
                // and the large view is hidden.
                currencySmallTv.setTextOrMakeGone(currencySymbol)
                if (!currencyLargeTv.isGone) currencyLargeTv.visibility = View.GONE
            } else {
                // For example, "$" (length 1) is shown as " $" in the large view; the leading
                // space separates it from the preceding text, and the small view is hidden.
                currencyLargeTv.setTextOrMakeGone(" ${currencySymbol[context]}")
                if (!currencySmallTv.isGone) currencySmallTv.visibility = View.GONE
            }
        }
    }
}
