/*
 * Epoxy list model that shows a restriction widget and tells it whether its row is on screen. bind
 * passes the holder's widget and its attach-state LiveData to bindCallback, and the attach and
 * detach hooks then flip that LiveData, so the callback can observe visibility changes after
 * binding.
 */
package com.meldalor.restriction.ui.holder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.R
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer

abstract class RestrictionEpoxyModel : EpoxyModelWithHolder<RestrictionEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var viewObject: RestrictionVO

    @EpoxyAttribute
    lateinit var bindCallback: (RestrictionWidgetContainer, LiveData<Boolean>) -> Unit

    override fun bind(holder: Holder) {
        bindCallback(holder.widget,holder.attachLiveData)
    }

    override fun onViewAttachedToWindow(holder: Holder) {
        super.onViewAttachedToWindow(holder)
        holder.attachLiveData.value = true
    }

    override fun onViewDetachedFromWindow(holder: Holder) {
        super.onViewDetachedFromWindow(holder)
        holder.attachLiveData.value = false
    }

    override fun getDefaultLayout(): Int = R.layout.vh_restriction

    class Holder : KotlinEpoxyHolder() {

        val widget by bind<RestrictionWidgetContainer>(R.id.restriction_widget_container)
        /**
         * Starts false, so observers see the row as detached until onViewAttachedToWindow runs;
         * each holder owns its own instance.
         */
        val attachLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    }
}
