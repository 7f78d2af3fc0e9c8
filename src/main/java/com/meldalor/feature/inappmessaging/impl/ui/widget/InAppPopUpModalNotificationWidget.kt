/*
 * Renders a modal in-app popup from an InAppMessagePopupVO.Modal. The layout is inflated once and
 * its child views are cached. Each acceptState call then recolors those views from the scheme,
 * shows or hides the image, and passes the title, text and button caption to the OrMakeGone
 * setters. The last accepted state is kept so that the action button's listener reads the button
 * URL of whichever state is current at click time. The image's last path segment is remembered so
 * that a repeated state with the same image file does not start a new load.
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
import com.solrerix.ui.core.common.vo.ImageManager
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import com.meldalor.inappmessaging.api.ui.vo.RewardingColorSchemeVO

class InAppPopUpModalNotificationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val closeIv: ImageView
    private val rewardingIv: ImageView
    private val backgroundLayout: LinearLayout

    private val titleTv: TextView
    private val textTv: TextView
    private val actionButton: Button
    private val closeArea: LinearLayout

    /**
     * Holds the last non-blank path segment of the most recently loaded image URL. It stays
     * unchanged when a state has no URL, so a later state with the earlier image does not reload
     * it.
     */
    private var prevRewardingImage: String
    /**
     * Stays null until the first acceptState call, so a button click before then passes null to
     * the URL listener.
     */
    private var state: InAppMessagePopupVO.Modal? = null

    init {
        // With attachToRoot true, the layout becomes a child of this FrameLayout, and it must be
        // inflated before the findViewById calls below can find anything.
        LayoutInflater.from(context).inflate(R.layout.v_inapp_popup_modal_notification, this, true)

        closeIv = findViewById(R.id.rewarding_close_iv)
        rewardingIv = findViewById(R.id.rewarding_image_iv)
        backgroundLayout = findViewById(R.id.bg_layout)
        titleTv = findViewById(R.id.rewarding_title_tv)
        textTv = findViewById(R.id.rewarding_text_tv)
        actionButton = findViewById(R.id.rewarding_action_button)
        closeArea = findViewById(R.id.close_area)

        // Lets children, such as the close icon, draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false

        prevRewardingImage = ""
    }

    fun acceptState(
        state: InAppMessagePopupVO.Modal,
    ) {
        this.state = state
        // Colors are applied before content, so every view is tinted even if a setter below hides
        // it.
        applyColorScheme(state.colorScheme)

        state.imgUrl.let {
            // A null or empty URL hides the image view; visibility is written only when it
            // actually changes.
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
                            // For example, the paths a/b/c.png and x/c.png/ both give c.png (the
                            // trailing empty segment is skipped), so the second one is not loaded.
                            ImageManager.into(rewardingIv, IImageVO.Url(url))

                            prevRewardingImage = imageName
                        }
                    }
            }
        }

        titleTv.setTextOrMakeGone(state.title)
        textTv.setHtmlTextOrMakeGone(state.text)
        actionButton.setTextOrMakeGone(state.btnCaption)
    }

    fun setOnUrlClickedListener(listener: (url: String?) -> Unit) {
        // The URL is read when the click happens, not when the listener is set, and a second call
        // replaces the earlier listener.
        actionButton.setOnClickListener { listener.invoke(state?.btnUrl) }
    }

    fun setOnCloseListener(listener: () -> Unit) {
        // The whole close area reacts to taps, not just the icon.
        closeArea.setOnClickListener { listener.invoke() }
    }

    /**
     * Each scheme color is resolved against the current context through its get operator.
     */
    private fun applyColorScheme(scheme: RewardingColorSchemeVO) {
        val backgroundColor = scheme.backgroundColor[context]
        val mainTextColor = scheme.mainTextColor[context]

        // This needs the layout to give bg_layout a background drawable; its tint replaces the
        // drawable's colour.
        backgroundLayout.background.setTint(backgroundColor)

        this@InAppPopUpModalNotificationWidget.closeIv.setColorFilter(scheme.closeIconColor[context])
        this@InAppPopUpModalNotificationWidget.titleTv.setTextColor(mainTextColor)
        this@InAppPopUpModalNotificationWidget.textTv.setTextColor(mainTextColor)
        // The button's background is replaced by a solid accent color.
        this@InAppPopUpModalNotificationWidget.actionButton.setBackgroundColor(scheme.accentColor[context])
        this@InAppPopUpModalNotificationWidget.actionButton.setTextColor(scheme.buttonTextColor[context])
    }
}
