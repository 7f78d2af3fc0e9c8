/*
 * A shimmering logo loader whose look comes from styleable attributes. They are read from XML at
 * construction, or later from a style resource through setViewObject. Both paths pass a TypedArray
 * to setStyle, which updates the logo view and the alphas held in a shared shimmer builder, and
 * then rebuild the shimmer from that builder. acceptState instead sets a given drawable with the
 * default tint. The shimmer runs only while the view is both visible and attached, and the
 * visibility and attach callbacks keep it that way.
 */
package com.meldalor.core.uikit.widgets.loader

import android.content.Context
import androidx.annotation.DrawableRes
import com.meldalor.core.api.appinfo.AppVariant
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.meldalor.core.uikit.widgets.R
import com.meldalor.core.uikit.widgets.databinding.VStyledLoaderBinding

class StyledLoaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ShimmerFrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = VStyledLoaderBinding.inflate(LayoutInflater.from(context), this)
    /**
     * This theme colour attribute is the tint when sl_color is absent, and the only tint
     * acceptState applies.
     */
    private val defaultColor: IColorVO = IColorVO.Attribute(R.attr.color_grey_500_100)
    private val defaultAlphaBase = 0.2F
    private val defaultAlphaHighlight = 0.6F
    /**
     * The builder is kept across calls. setStyle changes its alphas and build() runs after each
     * styling. When a style has no logo, the alphas stay as last set or as the builder started.
     */
    private val shimmer = Shimmer.AlphaHighlightBuilder().apply {
        setTilt(15f)
        setDuration(1250)
        setRepeatDelay(0)
    }

    init {
        // Reads the XML attributes with no default style. recycle sits in finally, so the
        // TypedArray is returned even if setStyle throws.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StyledLoaderWidget,
            0, 0
        ).apply {
            try {
                setStyle(this)
            } finally {
                recycle()
            }
        }
        // Built after setStyle so that the alphas it just read are part of the shimmer.
        setShimmer(shimmer.build())
    }

    fun setViewObject(viewObject: StyledLoaderVO) {
        // Works like init, but the attributes come from the style resource in viewObject instead
        // of from XML.
        context.theme.obtainStyledAttributes(
            viewObject.styleResId, R.styleable.StyledLoaderWidget,
        ).apply {
            try {
                setStyle(this)
            } finally {
                recycle()
            }
        }
        setShimmer(shimmer.build())
    }

    /**
     * The loader of the app's screens: [logoResId] (by default the variant's stylized logo: the
     * second one for PARIBET_RU) as the logo, tinted with the default colour.
     */
    fun acceptState(
        appVariant: AppVariant,
        @DrawableRes logoResId: Int =
            if (appVariant == AppVariant.PARIBET_RU) R.drawable.stylized_loader_2 else R.drawable.stylized_loader,
    ) {
        binding.logoIv.apply {
            setImageResource(logoResId)
            setColorFilter(defaultColor.get(context))
            if (!isVisible) {
                visibility = View.VISIBLE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The attach state is passed explicitly rather than read from isAttachedToWindow inside
        // the callback.
        updateAnimator(visibility, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateAnimator(visibility, false)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Every visibility change, including those made by parent widgets, re-checks whether the
        // shimmer should run.
        updateAnimator(visibility, isAttachedToWindow)
    }

    private fun updateAnimator(visibility: Int, isAttachedToWindow: Boolean) {
        // Starting and stopping are guarded by isShimmerStarted, so repeated calls never restart a
        // running sweep.
        if (visibility == VISIBLE && isAttachedToWindow) {
            if (!isShimmerStarted) {
                startShimmer()
            }
        } else {
            if (isShimmerStarted) {
                stopShimmer()
            }
        }
    }

    private fun setStyle(typedArray: TypedArray) {
        val logo = typedArray.getDrawable(R.styleable.StyledLoaderWidget_sl_logo)

        val color = typedArray.getColor(
            R.styleable.StyledLoaderWidget_sl_color,
            defaultColor.get(context)
        )
        val alphaBase = typedArray.getFloat(
            R.styleable.StyledLoaderWidget_sl_alphaBase,
            defaultAlphaBase
        )
        val alphaHighlight = typedArray.getFloat(
            R.styleable.StyledLoaderWidget_sl_alphaHighlight,
            defaultAlphaHighlight
        )
        // getDimension returns pixels, so 24dp at density 2 gives 48f. A value of 0 or an unset
        // attribute becomes null, which leaves the size untouched.
        val width = typedArray.getDimension(
            R.styleable.StyledLoaderWidget_sl_width, 0.0f
        ).takeIf { it > 0f }
        val height = typedArray.getDimension(
            R.styleable.StyledLoaderWidget_sl_height, 0.0f
        ).takeIf { it > 0f }

        if (logo == null) {
            if (!binding.logoIv.isGone) {
                binding.logoIv.visibility = View.GONE
            }
        } else {
            binding.logoIv.apply {
                setImageDrawable(logo)
                setColorFilter(color)
                // The size is applied only when both dimensions are given. Otherwise the logo
                // keeps its layout size.
                if (width != null && height != null) {
                    layoutParams.apply {
                        this.height = height.toInt()
                        this.width = width.toInt()
                    }
                    requestLayout()
                }
                if (!isVisible) {
                    visibility = View.VISIBLE
                }
            }

            // The alphas change only when a logo is shown. The caller's later build() is what puts
            // them into the running shimmer.
            shimmer.setBaseAlpha(alphaBase)
            shimmer.setHighlightAlpha(alphaHighlight)

        }
    }
}
