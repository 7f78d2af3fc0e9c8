package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.meldalor.loyalty.impl.fon.R
import com.meldalor.loyalty.impl.fon.ui.widget.InfoBannerSettings
import com.meldalor.loyalty.impl.fon.ui.widget.outline.BannerOutlineProvider

/**
 * The card of a CMS info banner: background (colour or image), icon, title, text, timer and a
 * button. Each template widget fills the parts its template has; a click on the card or the
 * button reports the template's click URL once all props are set ([afterPropsSet]).
 */
internal abstract class InfoBannerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseBannerWidget(context, attrs, defStyleAttr) {

    protected val backgroundIv: ImageView
    protected val iconIv: ImageView
    protected val titleTv: TextView
    protected val textTv: TextView
    protected val timerTv: TextView
    protected val buttonTv: TextView

    private var clickUrl: String = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.v_info_banner, this, true)
        backgroundIv = findViewById(R.id.info_banner_background_iv)
        iconIv = findViewById(R.id.info_banner_icon_iv)
        titleTv = findViewById(R.id.info_banner_title_tv)
        textTv = findViewById(R.id.info_banner_text_tv)
        timerTv = findViewById(R.id.info_banner_timer_tv)
        buttonTv = findViewById(R.id.info_banner_button_tv)
        outlineProvider = BannerOutlineProvider()
        clipToOutline = true
    }

    /** Puts the template's parts on the card; a null part is hidden. */
    protected fun bindContent(
        title: CharSequence?,
        text: CharSequence?,
        buttonText: CharSequence?,
        colorBackground: Int?,
        colorText: Int?,
        subtitleColor: Int?,
        buttonTextColor: Int?,
        buttonBackgroundColor: Int?,
        image: IImageVO?,
        icon: IImageVO?,
        clickUrl: String,
        timer: CharSequence? = null,
    ) {
        this.clickUrl = clickUrl
        setBackgroundColor(colorBackground ?: 0)
        bindImage(backgroundIv, image)
        bindImage(iconIv, icon)
        bindText(titleTv, title, colorText)
        bindText(textTv, text, subtitleColor)
        bindText(timerTv, timer, colorText)
        bindText(buttonTv, buttonText, buttonTextColor)
        buttonBackgroundColor?.let { buttonTv.setBackgroundColor(it) }
    }

    private fun bindText(view: TextView, value: CharSequence?, color: Int?) {
        view.isVisible = !value.isNullOrEmpty()
        view.text = value
        color?.let { view.setTextColor(it) }
    }

    private fun bindImage(view: ImageView, image: IImageVO?) {
        view.isVisible = image != null
        if (image != null) ImageManager.into(view, image) else view.setImageDrawable(null)
    }

    /** What a click on the card or its button does (set by each widget's callback). */
    protected var clickAction: (() -> Unit)? = null

    /** What the close button does; the button shows only while [isClosable]. */
    protected var closeAction: (() -> Unit)? = null
    protected var isClosable: Boolean = false

    /** The click URL of the bound template. */
    protected val boundClickUrl: String get() = clickUrl

    /** Wires the clicks and the close button with the props of this bind. */
    open fun afterPropsSet() {
        val click = clickAction
        setOnClickListener { click?.invoke() }
        buttonTv.setOnClickListener { click?.invoke() }
        val close = closeAction
        setIsClosable(isClosable) { close?.invoke() }
    }
}

/**
 * An info banner of templates 1 to 6: its click reports the template's click URL, its close
 * button the banner's entity (from [InfoBannerSettings]).
 */
internal abstract class InfoBannerTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : InfoBannerWidget(context, attrs, defStyleAttr) {

    private var onClicked: ((String) -> Unit)? = null
    private var settings: InfoBannerSettings? = null
    private var onCloseClicked: ((String) -> Unit)? = null


    fun setOnBannerClickedCallback(onBannerClickedCallback: (String) -> Unit) {
        onClicked = onBannerClickedCallback
    }

    fun acceptSettings(settings: InfoBannerSettings) {
        this.settings = settings
    }

    fun setOnCloseClickedListener(onCloseClickedListener: (String) -> Unit) {
        onCloseClicked = onCloseClickedListener
    }

    override fun afterPropsSet() {
        val url = boundClickUrl
        val onClicked = onClicked
        val settings = settings
        val onCloseClicked = onCloseClicked
        clickAction = { onClicked?.invoke(url) }
        isClosable = settings?.isClosable == true
        closeAction = { if (settings != null) onCloseClicked?.invoke(settings.entityId) }
        super.afterPropsSet()
    }
}
