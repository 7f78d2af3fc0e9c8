/*
 * Epoxy model that shows a LineClassicSubEventVO in a LineClassicSubEventWidget and forwards taps
 * on the whole row as its event and sub-event ids.
 */
package com.meldalor.line.impl.fon.ui.holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.line.impl.fon.R
import com.meldalor.line.impl.fon.ui.vo.LineClassicSubEventVO
import com.meldalor.line.impl.fon.ui.widget.LineClassicSubEventWidget

abstract class LineSubEventEpoxyModel : EpoxyModelWithHolder<LineSubEventEpoxyModel.Holder>() {

    class Holder : KotlinEpoxyHolder() {
        val widget by bind<LineClassicSubEventWidget>(R.id.widget)
    }

    override fun getDefaultLayout(): Int = R.layout.vh_line_sub_event

    @EpoxyAttribute
    lateinit var viewObject: LineClassicSubEventVO

    @EpoxyAttribute
    lateinit var onClickListener: (Int, Int) -> Unit

    override fun bind(holder: Holder) {
        // Taps on non-clickable sub-events are ignored, and the check uses the view object bound
        // at tap time.
        holder.itemView.setOnClickListener {
            if (viewObject.isClickable) {
                onClickListener.invoke(viewObject.eventID, viewObject.subEventID)
            }
        }
        holder.widget.acceptState(viewObject)
    }
}
