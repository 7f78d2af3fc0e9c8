/*
 * Shows a loading view made of one of two loaders plus an optional sponsor caption and logo.
 * setViewObject is the single entry point: it first picks the loader from the view object, then
 * fills the sponsor area from its sponsorLogo. Each call re-applies both parts in full. Visibility
 * is written only when a view is not already in the target state, so repeating the same object
 * changes no visibility.
 */
package com.meldalor.core.uikit.widgets.loader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setHtmlText
import com.solrerix.ui.core.common.vo.IImageVO
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.meldalor.core.sportbook.api.sponsorlogo.data.SponsorLogo
import com.meldalor.core.uikit.widgets.databinding.VSponsorLoaderBinding

class SponsorLoaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The two-argument generated inflate puts the layout's views inside this widget, so no addView
     * call is needed.
     */
    private val binding = VSponsorLoaderBinding.inflate(LayoutInflater.from(context), this)
    /**
     * getShimmer uses this pair: the shimmered content rests at alpha 0.2 and the passing
     * highlight raises it to 0.6.
     */
    private val defaultAlphaBase = 0.2F
    private val defaultAlphaHighlight = 0.6F

    /**
     * The loader and the sponsor area are set independently, and nothing carries over from the
     * previous object.
     */
    fun setViewObject(viewObject: SponsorLoaderVO) {
        setLoader(viewObject)
        setSponsorLogo(viewObject)
    }

    private fun setLoader(viewObject: SponsorLoaderVO) {
      // A null favourite-team object selects the styled loader; otherwise the favourite-team
      // loader takes its place. After each call exactly one of the two is visible and the other is
      // GONE.
      if (viewObject.favouriteTeamLoaderVO == null) {
        binding.favoriteTeamLoaderWidget.apply {
          if (!isGone) {
          visibility = View.GONE
          }
        }
        binding.styledLoaderWidget.apply{
          setViewObject(viewObject.styledLoaderVO)
          if (!isVisible) {
            visibility = View.VISIBLE
          }
        }
      } else {
        binding.styledLoaderWidget.apply {
          if (!isGone) {
            visibility = View.GONE
          }
        }
        binding.favoriteTeamLoaderWidget.apply {
          setViewObject(viewObject.favouriteTeamLoaderVO)
          if (!isVisible) {
            visibility = View.VISIBLE
          }
        }
      }
    }

    private fun setSponsorLogo(viewObject: SponsorLoaderVO) {
        when (val sponsorLogo = viewObject.sponsorLogo) {
            // With no sponsor, both the caption and the shimmer container are hidden. The logo
            // image view is not cleared and keeps its last image.
            SponsorLogo.Empty, null -> {
                if (!binding.textTv.isGone) {
                    binding.textTv.visibility = View.GONE
                }
                if (!binding.sponsorShimmerFl.isGone) {
                    binding.sponsorShimmerFl.visibility = View.GONE
                }
            }
            is SponsorLogo.Logo -> {
                // Blank text such as "  " counts as missing, so the caption is hidden rather than
                // shown empty.
                if(sponsorLogo.text.isNullOrBlank()) {
                    if (!binding.textTv.isGone) {
                        binding.textTv.visibility = View.GONE
                    }
                } else {
                    binding.textTv.apply {
                        setHtmlText(sponsorLogo.text)
                        if (!isVisible) {
                            visibility = View.VISIBLE
                        }
                    }
                }
                // The logo is loaded from its URL through the image view object.
                val image = IImageVO.Url(sponsorLogo.url)
                image.into(binding.sponsorLogoIv)
                binding.sponsorShimmerFl.apply {
                    // A new Shimmer from getShimmer is set every time this branch runs.
                    setShimmer(this@SponsorLoaderWidget.getShimmer())
                    if (!isVisible) {
                        visibility = View.VISIBLE
                    }
                }
            }
            is SponsorLogo.FanThemeLogo -> {
                if (!binding.textTv.isGone) {
                    binding.textTv.visibility = View.GONE
                }
                // A local drawable resource is used instead of a URL, and this kind never shows a
                // caption.
                binding.sponsorLogoIv.setImageResource(sponsorLogo.resId)
                binding.sponsorShimmerFl.apply {
                    setShimmer(this@SponsorLoaderWidget.getShimmer())
                    if (!isVisible) {
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Builds a new alpha-highlight shimmer tilted 15 degrees. It sweeps once every 1250 ms with no
     * pause between sweeps.
     */
    private fun getShimmer(): Shimmer {
        return Shimmer.AlphaHighlightBuilder()
            .setBaseAlpha(defaultAlphaBase)
            .setHighlightAlpha(defaultAlphaHighlight)
            .setTilt(15f)
            .setDuration(1250)
            .setRepeatDelay(0)
            .build()
    }
}
