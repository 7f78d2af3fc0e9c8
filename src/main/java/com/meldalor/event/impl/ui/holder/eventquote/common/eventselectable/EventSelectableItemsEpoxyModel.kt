/*
 * Epoxy model that renders a row of selectable items in its own nested EpoxyRecyclerView and turns
 * an item click into an OnSelectableItemSelected event. bind rebuilds the inner list from
 * viewObject.items and places vertical dividers between them. Each item's click goes through
 * onItemClickListener, which tags it with the group's id before calling uiEventCallback. The
 * holder configures the inner list once per created view.
 */
package com.meldalor.event.impl.ui.holder.eventquote.common.eventselectable

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.vo.ISizeVO
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable.EventSelectableItemVO
import com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable.EventSelectableItemsVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent

@EpoxyModelClass
internal abstract class EventSelectableItemsEpoxyModel : EpoxyModelWithHolder<EventSelectableItemsEpoxyModel.Holder>() {

    @EpoxyAttribute(DoNotHash)
    lateinit var viewObject: EventSelectableItemsVO

    @EpoxyAttribute(DoNotHash)
    lateinit var uiEventCallback: (EventIncomingUiEvent) -> Unit

    override fun bind(holder: Holder) {
        // Each item is followed by a 4dp divider, including the last item: three items give six
        // models, in the order item, divider_0, item, divider_1, item, divider_2. Item ids must
        // not repeat or match a divider id, since Epoxy keys models by id.
        holder.epoxy.withModels {
            viewObject.items.forEachIndexed { idx, item ->
                EventSelectableItemEpoxyModel_()
                    .id(item.id)
                    .viewObject(item)
                    .onClickListener(this@EventSelectableItemsEpoxyModel::onItemClickListener)
                    .addTo(this)

                DividerWidget_()
                    .id("divider_$idx")
                    .acceptState(
                        DividerVO.Vertical(
                            id = "divider_$idx",
                            width = ISizeVO.Dip(4)
                        )
                    )
                    .addTo(this)
            }
        }
    }

    private fun onItemClickListener(item: EventSelectableItemVO) {
        // This reads viewObject when the click happens, so it reports the id of the group that is
        // bound at that moment.
        uiEventCallback(EventIncomingUiEvent.OnSelectableItemSelected(viewObject.id, item.id))
    }

    override fun getDefaultLayout(): Int {
        return R.layout.vh_event_selectable_items
    }

    internal class Holder : KotlinEpoxyHolder() {

        val epoxy: EpoxyRecyclerView by bind(R.id.epoxy)

        override fun bindView(itemView: View) {
            super.bindView(itemView)

            // A fixed size lets the inner list skip re-measuring itself when its models change.
            // With no item animator, the rebuilds done in bind are not animated.
            epoxy.setHasFixedSize(true)
            epoxy.itemAnimator = null
            itemView.dip(4)

            epoxy.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                // Keeps the parent from intercepting touches on this list
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
            })
        }
    }
}
