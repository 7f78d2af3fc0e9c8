package com.meldalor.core.ui.viewholder

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.core.commons.R

/** The Epoxy model of a search's [EmptySearchVO] row, written by hand in the shape Epoxy generates: a "Nothing found" line. */
class EmptySearchWidget_ : EpoxyModel<View>() {
    private var viewObject: EmptySearchVO? = null

    fun viewObject(viewObject: EmptySearchVO): EmptySearchWidget_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    override fun id(key: CharSequence?): EmptySearchWidget_ {
        super.id(key)
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.v_empty_search
}
