/*
 * Renders a section row with an icon and a title, all taken from a TopSectionVO. bind loads the
 * icon into the image view and tints it, then applies the title's colour and text. A tap on any
 * part of the row hands the same view object to the click callback.
 */
package com.meldalor.top.impl.fon.ui.holder

import android.widget.ImageView
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.setColorFilter
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextColor
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.top.impl.fon.R
import com.meldalor.top.impl.fon.ui.vo.TopSectionVO

@EpoxyModelClass
internal abstract class TopSectionEpoxyModel : EpoxyModelWithHolder<TopSectionEpoxyModel.Holder>() {

    override fun getDefaultLayout(): Int = R.layout.vh_top_section

    @EpoxyAttribute
    lateinit var viewObject: TopSectionVO

    @EpoxyAttribute
    lateinit var onClickListener: (TopSectionVO) -> Unit

    override fun bind(holder: Holder) {
        viewObject.icon.into(holder.iconIv)
        holder.iconIv.setColorFilter(viewObject.iconTint)
        holder.nameTv.setTextColor(viewObject.titleColor)
        holder.nameTv.setText(viewObject.title)

        // The listener is replaced on every bind, so a recycled row reports its current view
        // object.
        holder.itemView.setOnClickListener { onClickListener(viewObject) }
    }

    class Holder: KotlinEpoxyHolder() {
        val iconIv by bind<ImageView>(R.id.icon)
        val nameTv by bind<TextView>(R.id.name)
    }

}
