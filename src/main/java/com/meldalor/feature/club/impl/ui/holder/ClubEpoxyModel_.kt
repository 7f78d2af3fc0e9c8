package com.meldalor.feature.club.impl.ui.holder

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.feature.club.commons.ui.domain.Club
import com.meldalor.feature.club.commons.ui.vo.ClubVO
import com.meldalor.feature.club.impl.R

/**
 * The Epoxy model of a club's row, written by hand in the shape Epoxy generates: address, hours
 * and (when known) the distance; a tap hands the club to [onClickListener].
 */
class ClubEpoxyModel_ : EpoxyModel<View>() {
    private var viewObject: ClubVO? = null
    private var onClickListener: ((Club) -> Unit)? = null

    fun viewObject(viewObject: ClubVO): ClubEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onClickListener(onClickListener: (Club) -> Unit): ClubEpoxyModel_ {
        onMutation()
        this.onClickListener = onClickListener
        return this
    }

    override fun id(id: Long): ClubEpoxyModel_ {
        super.id(id)
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.v_club_item

    override fun bind(view: View) {
        val vo = viewObject ?: return
        ClubInfoBinder.bind(view, vo.state)
        view.setOnClickListener { onClickListener?.invoke(vo.club) }
    }
}
