/*
 * Shows one discipline row. bind copies the icon, its tint, the title and the title color from the
 * view object into the two views the holder looks up. A tap anywhere on the row is passed to
 * onClickListener along with that view object.
 */
package com.meldalor.core.sportbook.impl.fon.discipline

import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.setColorFilter
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextColor
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO
import com.meldalor.core.sportbook.impl.fon.R

abstract class LineDisciplineEpoxyModel: EpoxyModelWithHolder<LineDisciplineEpoxyModel.Holder>() {

    /**
     * bind reads this and the click handler reads it too, so it must be set before bind or Kotlin
     * throws on access.
     */
    lateinit var viewObject: LineDisciplineVO

    lateinit var onClickListener: (LineDisciplineVO) -> Unit

    override fun getDefaultLayout(): Int = R.layout.vh_line_discipline

    override fun bind(holder: Holder) {
        viewObject.icon.into(holder.iconIv)
        holder.iconIv.setColorFilter(viewObject.iconTint)
        holder.nameTv.setTextColor(viewObject.titleColor)
        holder.nameTv.setText(viewObject.title)

        // The listener is set again on every bind, so a recycled row reports this model's view
        // object and not the one it showed before.
        holder.itemView.setOnClickListener {
            onClickListener.invoke(viewObject)
        }
    }

    class Holder: KotlinEpoxyHolder() {

        val iconIv by bind<ImageView>(R.id.icon)

        val nameTv by bind<TextView>(R.id.name)
    }
}
