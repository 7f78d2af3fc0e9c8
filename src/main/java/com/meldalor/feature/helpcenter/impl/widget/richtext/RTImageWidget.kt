/*
 * Renders one rich-text image entity: the init block inflates the layout and clips the image to
 * rounded corners, and the setters store the state, both base URLs, the click listener and an
 * optional background frame. acceptState, setDomainBaseUrl, setOriginBaseUrl and
 * setOnImageClickListener must all be called before render(), because render() reads those
 * lateinit fields. render() then loads the image through the renderer and wires clicks to the URL
 * it returns. onUnbind clears the Glide request and the click listener.
 */
package com.meldalor.feature.helpcenter.impl.widget.richtext

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import com.solrerix.ui.core.common.ext.getDrawableCompat
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.bumptech.glide.Glide
import com.welmedor.rtrenderer.android.api.IRTImageRenderer
import com.welmedor.rtrenderer.android.api.data.RTEntityVO
import com.welmedor.rtrenderer.android.impl.RTImageRenderer
import com.meldalor.feature.helpcenter.impl.R

internal class RTImageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RTBaseWidget(context, attrs, defStyleAttr) {

    private val contentContainer: ViewGroup
    private val imageBgView: ViewGroup
    private val imageIv: ImageView
    private val captionTv: TextView
    private var imageBackground: Drawable? = null
    private lateinit var renderer: IRTImageRenderer
    private lateinit var state: RTEntityVO.Image
    private lateinit var domainBaseUrl: String
    private lateinit var originBaseUrl: String
    private lateinit var imageClickListener: (String) -> Unit
    private var horizontalMargin = 0

    init {
        inflate(context, R.layout.v_rt_image, this)
        contentContainer = findViewById(R.id.container)
        imageBgView = findViewById(R.id.image_bg)
        imageIv = findViewById(R.id.image_iv)
        captionTv = findViewById(R.id.caption_tv)

        // Clips the image to rounded corners
        imageIv.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(
                view: View,
                outline: Outline
            ) {
                // The radius is 6dp converted to pixels, so a density of 2.0 gives 12px; it is
                // recomputed each time the outline is requested.
                val radius = 6 * context.resources.displayMetrics.density
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this flag the outline only shapes shadows; with it, drawing is clipped to the
        // rounded rectangle.
        imageIv.clipToOutline = true
    }

    override fun getContentContainer(): ViewGroup = contentContainer

    fun acceptState(state: RTEntityVO.Image) {
        this.state = state
    }

    fun setDomainBaseUrl(url: String) {
        domainBaseUrl = url
    }

    fun setOriginBaseUrl(url: String) {
        originBaseUrl = url
    }

    fun setOnImageClickListener(listener: (String) -> Unit) {
        imageClickListener = listener
    }

    /**
     * The container's layoutParams must be MarginLayoutParams or the cast throws; reassigning them
     * at the end makes the new margins take effect.
     */
    fun setHorizontalMargin(horizontalMargin: Int) {
        with(contentContainer.layoutParams as ViewGroup.MarginLayoutParams) {
            marginStart = horizontalMargin
            marginEnd = horizontalMargin

            contentContainer.layoutParams = this
        }
    }

    /**
     * This only stores the drawable; it reaches imageBgView on the next render().
     */
    fun updateImageBackground(shouldShowOutline: Boolean = true) {
        imageBackground = if (shouldShowOutline) context.getDrawableCompat(R.drawable.bg_frame_rounded_6_f_500_a40_s_100) else null
    }

    fun render() {
        // The renderer is built on the first render only, so base URLs set after that are not
        // passed to it.
        if (!::renderer.isInitialized) {
            renderer = RTImageRenderer(imageIv, domainBaseUrl, originBaseUrl)
        }
        imageBgView.background = imageBackground
        imageIv.contentDescription = state.entity.alt
        updateScope(state.entity.scopes, state.scopeMeta, state.positionInList)
        // The returned URL is captured so the click handler below reports the same address that
        // was loaded.
        val imageUrl = renderer.renderImage(state)
        captionTv.setTextOrMakeGone(state.entity.caption)
        imageIv.setOnClickListener {
            imageClickListener(imageUrl)
        }
    }

    fun onUnbind() {
        Glide.with(imageIv.context).clear(imageIv)
        imageIv.setOnClickListener(null)
    }
}
