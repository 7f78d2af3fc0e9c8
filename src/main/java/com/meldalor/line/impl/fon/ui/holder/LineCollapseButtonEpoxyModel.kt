/*
 * Epoxy model for a row button that expands or collapses an event row, reporting the requested
 * state through a callback rather than changing it itself. The holder styles the icon once when
 * its view is bound, and bind only attaches the click handler.
 */
package com.meldalor.line.impl.fon.ui.holder

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.line.impl.fon.R
import com.meldalor.line.impl.fon.ui.vo.LineCollapseButtonVO

@EpoxyModelClass
abstract class LineCollapseButtonEpoxyModel : EpoxyModelWithHolder<LineCollapseButtonEpoxyModel.Holder>() {

    class Holder : KotlinEpoxyHolder() {
        override fun bindView(itemView: View) {
            super.bindView(itemView)
            itemView.findViewById<ImageView>(R.id.icon).apply {
                // Rounded 4 dp background, tinted from the color_grey_900_80 theme attribute
                // resolved against the item's context.
                background = GradientDrawable().apply {
                    cornerRadius = itemView.dip(4).toFloat()
                    setColor(IColorVO.Attribute(R.attr.color_grey_900_80).get(itemView.context))
                }
            }
        }
    }

    override fun getDefaultLayout(): Int = R.layout.vh_line_collapse_button

    @EpoxyAttribute
    lateinit var viewObject: LineCollapseButtonVO

    @EpoxyAttribute
    lateinit var onClickListener: (Int, Int, Boolean) -> Unit

    override fun bind(holder: Holder) = with(holder.itemView) {
        // Toggles the expanded state of the event
        setOnClickListener {
            // Sends the negated flag, so an expanded row (true) asks for false; bind never flips
            // viewObject.isExpanded itself.
            onClickListener.invoke(viewObject.tournamentId, viewObject.eventId, !viewObject.isExpanded)
        }
    }
}
