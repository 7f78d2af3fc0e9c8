/*
 * Renders a header row with a title and an optional counter in an Epoxy list: bind copies the view
 * object's title and text size onto the holder's title view, and shows the counter view at that
 * same size only when the view object has a count, hiding it otherwise.
 */
package com.meldalor.core.ui.holder

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.R
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder

abstract class HeaderWithCounterEpoxyModel : EpoxyModelWithHolder<HeaderWithCounterEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var viewObject: HeaderWithCounterVO

    override fun bind(holder: Holder) {
        // Storing the view object as the item view's tag makes the bound data readable from the
        // view alone.
        holder.itemView.tag = viewObject

        holder.titleView.text = viewObject.title.get(holder.titleView.context)
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewObject.textSizeSp.toFloat())
        // A null count hides the counter with GONE so it takes no space; any non-null count, even
        // an empty string, shows it.
        if (viewObject.count == null) {
            if (!holder.couponCountView.isGone) {
                holder.couponCountView.visibility = View.GONE
            }
        } else {
            holder.couponCountView.text = viewObject.count
            holder.couponCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewObject.textSizeSp.toFloat())
            if (!holder.couponCountView.isVisible) {
                holder.couponCountView.visibility = View.VISIBLE
            }
        }
    }

    override fun getDefaultLayout() = R.layout.vh_header_with_counter

    class Holder : KotlinEpoxyHolder() {
        val titleView by bind<TextView>(R.id.title_tv)
        val couponCountView by bind<TextView>(R.id.coupon_count_tv)
    }
}
