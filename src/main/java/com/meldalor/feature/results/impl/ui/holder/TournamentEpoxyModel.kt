/*
 * Renders a tournament header row. The model passes its TournamentVO to the holder, which sets the
 * title. It also derives the icon and an indicator color from the discipline id.
 */
package com.meldalor.feature.results.impl.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.vo.ImageManager
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.feature.results.commons.ui.vo.TournamentVO
import com.meldalor.feature.results.impl.R

abstract class TournamentEpoxyModel : EpoxyModelWithHolder<TournamentEpoxyModel.Holder>() {
    @EpoxyAttribute
    lateinit var viewObject: TournamentVO

    override fun getDefaultLayout() = R.layout.vh_tournament

    override fun bind(holder: Holder) {
        holder.bind(viewObject)
    }

    class Holder : KotlinEpoxyHolder() {
        private val titleTv: TextView by bind(R.id.title)
        private val iconIv: ImageView by bind(R.id.discipline_icon)
        private val bottomLine: View by bind(R.id.bottom_line)

        fun bind(vo: TournamentVO) {
            titleTv.text = vo.title.get(itemView.context)
            // The discipline id is narrowed with toInt before being passed to DisciplineUtils.
            ImageManager.into(iconIv, DisciplineUtils.icon(vo.disciplineId.toInt(), 36))
            // A single resolved color is reused for the icon tint and the bottom line, so the two
            // always match.
            val indicatorColor = DisciplineUtils.indicatorColor(vo.disciplineId.toInt())
                .get(itemView.context)
            // Tints the loaded icon image with the discipline color.
            iconIv.setColorFilter(indicatorColor)

            bottomLine.setBackgroundColor(indicatorColor)
        }
    }
}
