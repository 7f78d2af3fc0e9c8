/*
 * Defines an Epoxy list model that renders one result event row from an EventVO. The model only
 * carries the view object and forwards it to its Holder. The Holder resolves each text against the
 * row's context and switches the comment and state views between shown and gone.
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
import com.meldalor.feature.results.commons.ui.vo.EventVO
import com.meldalor.feature.results.impl.R

abstract class EventEpoxyModel : EpoxyModelWithHolder<EventEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var viewObject: EventVO

    override fun getDefaultLayout(): Int {
        return R.layout.vh_event
    }

    override fun bind(holder: EventEpoxyModel.Holder) {
        holder.bind(viewObject)
    }

    class Holder : KotlinEpoxyHolder() {

        private val dateTv by bind<TextView>(R.id.date)
        private val stateTv by bind<TextView>(R.id.state)
        private val titleTv by bind<TextView>(R.id.title)
        private val scoreTv by bind<TextView>(R.id.score)
        private val commentTv by bind<TextView>(R.id.comment)

        fun bind(vo: EventVO) {
            dateTv.text = vo.date.get(itemView.context)
            titleTv.text = vo.title.get(itemView.context)
            // A missing score clears the text but leaves the view as it is, unlike the comment
            // below, which is hidden.
            scoreTv.text = vo.score?.get(itemView.context) ?: ""
            commentTv.text = vo.comments?.get(itemView.context)
            // The comment view is shown only when comments exist. Visibility is written only when
            // it differs from the view's current state.
            if (vo.comments != null) {
                if (!commentTv.isVisible) {
                    commentTv.visibility = View.VISIBLE
                }
            } else {
                if (!commentTv.isGone) {
                    commentTv.visibility = View.GONE
                }
            }
            // FINISHED gets the finished label in grey. CANCELLED and ABANDONED both get the
            // cancelled label in the negative accent colour. Any other status hides the state
            // view.
            when (vo.status) {
                ResultEvent.Status.FINISHED -> {
                    if (!stateTv.isVisible) {
                        stateTv.visibility = View.VISIBLE
                    }
                    stateTv.text = stateTv.context.getString(R.string.results_adapter_finished)
                    stateTv.setTextColor(IColorVO.Attribute(R.attr.color_grey_900_100).get(itemView.context))

                }
                ResultEvent.Status.CANCELLED -> {
                    if (!stateTv.isVisible) {
                        stateTv.visibility = View.VISIBLE
                    }
                    stateTv.text = stateTv.context.getString(R.string.results_adapter_canceled)
                    stateTv.setTextColor(IColorVO.Attribute(R.attr.color_accent_negative_100).get(itemView.context))

                }
                ResultEvent.Status.ABANDONED -> {
                    if (!stateTv.isVisible) {
                        stateTv.visibility = View.VISIBLE
                    }
                    stateTv.text = stateTv.context.getString(R.string.results_adapter_canceled)
                    stateTv.setTextColor(IColorVO.Attribute(R.attr.color_accent_negative_100).get(itemView.context))
                }
                else -> {
                    if (!stateTv.isGone) {
                        stateTv.visibility = View.GONE
                    }
                }
            }
        }
    }
}
