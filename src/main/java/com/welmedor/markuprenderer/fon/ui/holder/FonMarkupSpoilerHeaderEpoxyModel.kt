/*
 * Epoxy model for the header row of a collapsible spoiler. It renders the header text, turns an
 * indicator to show whether the spoiler is open, and reports taps on the row. The owning list sets
 * the lateinit fields, and bind hands them to the Holder, which renders the markup, then updates
 * the indicator, then installs the click listener. A tap only calls onSpoilerToggled with the
 * spoiler id. The row changes only when the list rebinds it with a HeaderReferent whose isExpanded
 * differs.
 */
package com.welmedor.markuprenderer.fon.ui.holder

import android.view.ViewGroup
import android.widget.ImageView

import androidx.transition.TransitionManager

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.welmedor.markuprenderer.commons.ui.data.MarkupEntitySpoilerData
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.commons.ui.renderer.MarkupTextRenderer
import com.welmedor.markuprenderer.commons.ui.vo.MarkupEntityVO
import com.welmedor.markuprenderer.fon.R
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.commons.ui.transition.Rotate
import com.google.android.material.textview.MaterialTextView

abstract class FonMarkupSpoilerHeaderEpoxyModel: EpoxyModelWithHolder<FonMarkupSpoilerHeaderEpoxyModel.Holder>() {

    override fun getDefaultLayout() = R.layout.vh_fon_markup_spoiler_header

    /**
     * Every lateinit field must be set before bind, because an unset one throws on access.
     */
    lateinit var viewObject: MarkupEntityVO.Text
    /**
     * Supplies isExpanded for the indicator angle and the spoilerId that a tap reports.
     */
    lateinit var spoilerHeaderReferent: MarkupEntitySpoilerData.HeaderReferent
    lateinit var domainBaseUrl: String
    lateinit var originBaseUrl: String
    lateinit var onUrlClickListener: (url: String) -> Unit
    /**
     * The model keeps no expanded state of its own, so the receiver must rebuild the models for a
     * toggle to show.
     */
    lateinit var onSpoilerToggled: (spoilerIdToToggle: Int) -> Unit
    lateinit var markupTextRendererConfig: MarkupTextRendererConfig

    override fun bind(holder: Holder) {
        holder.bind(
            viewObject = viewObject,
            spoilerHeaderReferent = spoilerHeaderReferent,
            domainBaseUrl = domainBaseUrl,
            originBaseUrl = originBaseUrl,
            onUrlClickListener = onUrlClickListener,
            onSpoilerToggled = onSpoilerToggled,
            markupTextRendererConfig = markupTextRendererConfig
        )
    }

    class Holder: KotlinEpoxyHolder() {

        private val markupTv by bind<MaterialTextView>(R.id.fon_markup_tv)
        private val expandedIndicatorIv by bind<ImageView>(R.id.expanded_indicator_iv)

        fun bind(
            viewObject: MarkupEntityVO.Text,
            spoilerHeaderReferent: MarkupEntitySpoilerData.HeaderReferent,
            domainBaseUrl: String,
            originBaseUrl: String,
            onUrlClickListener: (url: String) -> Unit,
            onSpoilerToggled: (spoilerIdToToggle: Int) -> Unit,
            markupTextRendererConfig: MarkupTextRendererConfig
        ) {
            renderMarkup(
                viewObject = viewObject,
                domainBaseUrl = domainBaseUrl,
                originBaseUrl = originBaseUrl,
                onUrlClickListener = onUrlClickListener,
                markupTextRendererConfig = markupTextRendererConfig
            )
            updateExpandedIndicator(spoilerHeaderReferent = spoilerHeaderReferent)
            updateClickListener(spoilerHeaderReferent = spoilerHeaderReferent, onSpoilerToggled = onSpoilerToggled)
        }

        private fun renderMarkup(
            viewObject: MarkupEntityVO.Text,
            domainBaseUrl: String,
            originBaseUrl: String,
            onUrlClickListener: (url: String) -> Unit,
            markupTextRendererConfig: MarkupTextRendererConfig
        ) {
            // Only the text tokens of the entity are rendered here, and the spoiler data inside
            // viewObject is not read, because header state comes from spoilerHeaderReferent.
            MarkupTextRenderer(
                destinationView = markupTv,
                domainBaseUrl = domainBaseUrl,
                originBaseUrl = originBaseUrl,
                onUrlClickListener = onUrlClickListener,
                markupTextRendererConfig = markupTextRendererConfig
            ).renderText(viewObject.entity.tokens)
        }

        private fun updateExpandedIndicator(spoilerHeaderReferent: MarkupEntitySpoilerData.HeaderReferent) {
            // This must run before the rotation is set, so the transition records the old angle
            // and animates to the new one. On a recycled holder the animation starts from whatever
            // angle the view last had.
            TransitionManager.beginDelayedTransition(itemView as ViewGroup, Rotate())
            // For example, a collapsed header that becomes expanded animates from 0 to 180
            // degrees, and collapsing it goes back from 180 to 0.
            expandedIndicatorIv.rotation = if (spoilerHeaderReferent.isExpanded) 180F else 0F
        }

        private fun updateClickListener(
            spoilerHeaderReferent: MarkupEntitySpoilerData.HeaderReferent,
            onSpoilerToggled: (spoilerIdToToggle: Int) -> Unit
        ) {
            // The listener is replaced on every bind, so a recycled row reports the spoiler id of
            // the referent it currently shows.
            itemView.setOnClickListener {
                onSpoilerToggled(spoilerHeaderReferent.spoilerId)
            }
        }

    }

}
