/*
 * Renders one sub-event row. The model passes its SubEventVO to the holder, which fills the title
 * and score and styles a status label by the event's status.
 */
package com.meldalor.feature.results.impl.ui.holder

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.feature.results.commons.network.model.ResultEvent
import com.meldalor.feature.results.commons.ui.vo.SubEventVO
import com.meldalor.feature.results.impl.R

abstract class SubEventEpoxyModel : EpoxyModelWithHolder<SubEventEpoxyModel.Holder>() {
    @EpoxyAttribute
    lateinit var viewObject: SubEventVO

    override fun getDefaultLayout() = R.layout.vh_subevent

    override fun bind(holder: Holder) {
        holder.bind(viewObject)
    }

    class Holder : KotlinEpoxyHolder() {
        private val titleTv: TextView by bind(R.id.title)
        private val stateTv: TextView by bind(R.id.state)
        private val scoreTv: TextView by bind(R.id.score)

        fun bind(vo: SubEventVO) {
            titleTv.text = vo.title.get(itemView.context)
            // A null score is shown as empty text, so a recycled row does not keep a previous
            // score.
            scoreTv.text = vo.score?.get(itemView.context) ?: ""
            with(stateTv) {
                // Only FINISHED, CANCELLED and ABANDONED show the label. CANCELLED and ABANDONED
                // share the same text and negative accent color. Every other status hides the
                // label with GONE.
                when (vo.status) {
                    ResultEvent.Status.FINISHED -> {
                        // Visibility is restored explicitly because a recycled holder may have
                        // hidden this view for an earlier row. The isVisible check skips a
                        // redundant write.
                        if (!isVisible) visibility = View.VISIBLE
                        text = context.getString(R.string.results_adapter_finished)
                        // The color is resolved from a theme attribute against the item's context,
                        // so it follows the current theme.
                        setTextColor(IColorVO.Attribute(R.attr.color_grey_900_100).get(itemView.context))
                    }
                    ResultEvent.Status.CANCELLED -> {
                        if (!isVisible) visibility = View.VISIBLE
                        text = context.getString(R.string.results_adapter_canceled)
                        setTextColor(IColorVO.Attribute(R.attr.color_accent_negative_100).get(itemView.context))
                    }
                    ResultEvent.Status.ABANDONED -> {
                        if (!isVisible) visibility = View.VISIBLE
                        text = context.getString(R.string.results_adapter_canceled)
                        setTextColor(IColorVO.Attribute(R.attr.color_accent_negative_100).get(itemView.context))
                    }
                    else -> {
                        if (!isGone) visibility = View.GONE
                    }
                }
            }
        }
    }
}
