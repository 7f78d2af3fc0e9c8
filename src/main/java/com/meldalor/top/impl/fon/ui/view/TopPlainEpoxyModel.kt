package com.meldalor.top.impl.fon.ui.view

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.top.impl.fon.R

/**
 * Base of the top list's plain rows, written by hand for [TopFragment]'s list in place of generated
 * models: a plain row ([R.layout.vh_top_plain_item]) carrying the model's tag,
 * with the fluent id, span and tag setters returning the row's own model type.
 */
abstract class TopPlainEpoxyModel<M : TopPlainEpoxyModel<M>> : EpoxyModel<View>() {
    private var tag: Any? = null

    @Suppress("UNCHECKED_CAST")
    private val self: M
        get() = this as M

    override fun getDefaultLayout(): Int = R.layout.vh_top_plain_item

    override fun id(key: CharSequence?): M {
        super.id(key)
        return self
    }

    override fun spanSizeOverride(spanSizeCallback: SpanSizeOverrideCallback?): M {
        super.spanSizeOverride(spanSizeCallback)
        return self
    }

    fun tag(tag: Any?): M {
        onMutation()
        this.tag = tag
        return self
    }

    override fun bind(view: View) {
        view.tag = tag
    }
}
