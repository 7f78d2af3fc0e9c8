package com.meldalor.top.impl.fon.ui.holder

import android.view.ViewParent
import com.meldalor.top.impl.fon.ui.vo.TopSectionVO

/** The model of [TopSectionEpoxyModel], in the form Epoxy's processor gives it. */
internal class TopSectionEpoxyModel_ : TopSectionEpoxyModel() {
    override fun id(vararg ids: Number?): TopSectionEpoxyModel_ {
        super.id(*ids)
        return this
    }

    fun viewObject(viewObject: TopSectionVO): TopSectionEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onClickListener(onClickListener: (TopSectionVO) -> Unit): TopSectionEpoxyModel_ {
        onMutation()
        this.onClickListener = onClickListener
        return this
    }

    override fun createNewHolder(parent: ViewParent): TopSectionEpoxyModel.Holder = TopSectionEpoxyModel.Holder()

    /** Equal when the base model is and the section shown is the same, so a changed tab is rebound. */
    override fun equals(other: Any?): Boolean =
        other is TopSectionEpoxyModel_ && super.equals(other) && viewObject == other.viewObject

    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
