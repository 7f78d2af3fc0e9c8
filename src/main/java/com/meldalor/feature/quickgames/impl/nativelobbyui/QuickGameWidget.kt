/*
 * Custom FrameLayout that inflates the quick game item layout, binds a QuickGameVO to its caption,
 * its new label and two images, and reports clicks to an optional listener. setViewObject must run
 * before any click arrives, and afterPropsSet installs the click handler that reads the bound
 * object. The handler reads the listener field on each click, so the listener can be replaced or
 * cleared at any time.
 */
package com.meldalor.feature.quickgames.impl.nativelobbyui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.meldalor.feature.quickgames.impl.R

class QuickGameWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val quickGameImage: ImageView
    private val providerLogo: ImageView
    private val isNewLabel: TextView
    private val caption: TextView

    /**
     * Receives caption, alias and provider, in that order, on a click; while null, clicks do
     * nothing.
     */
    private var quickGameClickListener: ((String, String, String) -> Unit)? = null

    /**
     * Set only by setViewObject; a click before that throws, because the property is lateinit.
     */
    private lateinit var viewObject: QuickGameVO

    init {
        LayoutInflater.from(context).inflate(R.layout.quick_game_item, this)

        quickGameImage = findViewById(R.id.quick_game_image)
        providerLogo = findViewById(R.id.provider_logo)
        isNewLabel = findViewById(R.id.is_new_label)
        caption = findViewById(R.id.quick_game_caption)
    }

    fun setViewObject(viewObject: QuickGameVO) {
        this.viewObject = viewObject

        caption.text = viewObject.caption

        // The label's visibility is assigned only when it differs from the wanted state.
        if (viewObject.isNew) {
            if (!isNewLabel.isVisible()) {
                isNewLabel.visibility = View.VISIBLE
            }
        } else if (!isNewLabel.isGone()) {
            isNewLabel.visibility = View.GONE
        }

        // A null URL is passed on as an empty string rather than null.
        ImageManager.into(quickGameImage, IImageVO.Url(
            url = viewObject.quickGameImageUrl?.fullUrl ?: "",
            bitmapTransforms = CenterCrop()
        ))

        ImageManager.into(providerLogo, IImageVO.Url(
            url = viewObject.providerLogoUrl?.fullUrl ?: ""
        ))
    }

    fun onQuickGameClickListener(listener: ((String, String, String) -> Unit)?) {
        quickGameClickListener = listener
    }

    /**
     * Calling this again just replaces the view's click listener with an equivalent one.
     */
    fun afterPropsSet() {
        setOnClickListener {
            quickGameClickListener?.invoke(viewObject.caption, viewObject.alias, viewObject.provider)
        }
    }
}
