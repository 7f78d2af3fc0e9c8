/*
 * Binds a tournament header row from its view object. The name goes into the layout's text view,
 * and each header caption becomes an equal-width column in a horizontal container that is rebuilt
 * on every bind. The holder finds both views by id in the default layout.
 */
package com.meldalor.top.impl.fon.ui.holder

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.top.impl.fon.R
import com.meldalor.top.impl.fon.ui.vo.TopTournamentHeaderVO

/**
 * A tournament's header in the top list: its name and, over the quote columns, the captions of
 * the market's outcomes (1, X, 2, ...) when it has them.
 */
@EpoxyModelClass
abstract class TopTournamentHeaderEpoxyModel : EpoxyModelWithHolder<TopTournamentHeaderEpoxyModel.Holder>() {

    override fun getDefaultLayout(): Int = R.layout.vh_top_tournament_header

    @EpoxyAttribute
    @JvmField
    var viewObject: TopTournamentHeaderVO? = null

    override fun bind(holder: Holder) {
        // With no view object set, bind returns early and leaves the reused views as they were.
        val vo = viewObject ?: return
        holder.nameTv.text = vo.name
        holder.headersContainer.removeAllViews()
        // A null header list gives no columns, so only the name shows.
        vo.headers.orEmpty().forEach { header ->
            holder.headersContainer.addView(
                MaterialTextView(holder.headersContainer.context).apply {
                    text = header
                    gravity = Gravity.CENTER
                },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            )
        }
    }

    class Holder : KotlinEpoxyHolder() {
        val nameTv by bind<TextView>(R.id.vh_top_tournament_header_name)
        val headersContainer by bind<LinearLayout>(R.id.vh_top_tournament_header_headers)
    }
}
