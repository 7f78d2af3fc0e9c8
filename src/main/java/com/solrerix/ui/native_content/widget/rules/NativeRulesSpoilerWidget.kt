/*
 * Renders a collapsible rules section as an Epoxy model view. Epoxy sets the view object and the
 * link callback, then calls afterPropsSet. That method binds the title, wires a header tap to
 * toggle expansion and rebuilds the child views from the content list. updateExpandedState
 * animates the chevron and shows or hides the content container to match isExpanded.
 */
package com.solrerix.ui.native_content.widget.rules

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.transition.TransitionManager
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.native_content.widget.databinding.VNativeRulesSpoilerBinding
import com.meldalor.core.commons.ui.transition.Rotate

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class NativeRulesSpoilerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = VNativeRulesSpoilerBinding.inflate(LayoutInflater.from(context), this)

    var viewObject: NativeRulesSpoilerVO? = null
        private set
    private var onLinkClickListener: ((String) -> Unit)? = null

    /**
     * Starts collapsed and is not reset in afterPropsSet, so a rebound view keeps its previous
     * expansion state.
     */
    var isExpanded = false
        private set

    @ModelProp
    fun setViewObject(viewObject: NativeRulesSpoilerVO) {
        this.viewObject = viewObject
    }

    @CallbackProp
    fun setOnLinkClickListener(onLinkClickListener: ((String) -> Unit)? = null) {
        this.onLinkClickListener = onLinkClickListener
    }

    @AfterPropsSet
    fun afterPropsSet() {
        // Nothing is bound until a view object has been set.
        val viewObject = viewObject ?: return

        binding.titleTv.setTextOrMakeGone(viewObject.title)
        // Applied on each bind so the container's visibility matches isExpanded before any tap.
        updateExpandedState()

        binding.spoilerContainerLl.setOnClickListener {
            isExpanded = !isExpanded
            updateExpandedState()
        }

        // Cleared first so repeated binds don't append duplicate children.
        binding.contentContainerLl.removeAllViews()
        viewObject.content.forEach {
            // Only text and image items are rendered; any other IViewObjectV2 maps to null and is
            // skipped.
            val view = when (it) {
                is NativeRulesTextVO -> NativeRulesTextWidget(context).also { w ->
                    w.setViewObject(it)
                    w.setOnLinkClickListener(onLinkClickListener)
                    // Called directly because this child is built by hand rather than bound
                    // through Epoxy, so nothing else would trigger its binding.
                    w.afterPropsSet()
                }
                is NativeRulesImageVO -> ImageView(context).apply {
                    it.image.into(this)
                    adjustViewBounds = true
                    // With adjustViewBounds on, the image keeps its aspect ratio but is capped at
                    // 180dp tall.
                    maxHeight = dip(180)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setPadding(dip(16), paddingTop, dip(16), paddingBottom)
                }
                else -> null
            }
            view?.also(binding.contentContainerLl::addView)
        }
    }

    private fun updateExpandedState() {
        with(binding) {
            // The delayed transition makes the rotation change below animate with Rotate: 180
            // degrees when expanded, 0 when collapsed.
            TransitionManager.beginDelayedTransition(chevronDownFl, Rotate())
            chevronDownIv.rotation = if (isExpanded) 180f else 0f

            // Visibility is only written when it differs from the target state.
            if (isExpanded && !contentContainerLl.isVisible()) {
                contentContainerLl.visibility = View.VISIBLE
            } else if (!isExpanded && !contentContainerLl.isGone()) {
                contentContainerLl.visibility = View.GONE
            }
        }
    }

}
