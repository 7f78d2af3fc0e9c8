/*
 * Binds one tab of an Epoxy list, showing either an image or text depending on the tab type and
 * coloring it by selection state. An underline indicator is shown only on the selected tab. After
 * the views are set, the indicator's width is matched to the visible content on the next pre-draw
 * pass. A click on the whole row sends an OnTabSelected event carrying the tab id to the supplied
 * listener.
 */
package com.meldalor.event.impl.ui.holder.eventquote

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.doOnPreDraw

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.event.commons.ui.vo.eventquote.EventTabItemVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.google.android.material.textview.MaterialTextView

internal abstract class EventTabEpoxyModel : EpoxyModelWithHolder<EventTabEpoxyModel.Holder>() {

    /**
     * Both attributes are set on the Epoxy model before bind runs, and bind reads them without
     * null checks.
     */
    @EpoxyAttribute
    lateinit var viewObject: EventTabItemVO
    @EpoxyAttribute
    lateinit var onClickListener: (EventIncomingUiEvent.OnTabSelected) -> Unit

    override fun getDefaultLayout(): Int = R.layout.vh_event_tab

    override fun bind(holder: Holder) {
        val type = viewObject.type
        if (type is EventTabItemVO.Type.Image) {
            // Each visibility is written only when it differs, and the view for the other type is
            // hidden, so a recycled holder does not show both the image and the text.
            if (!holder.textView.isGone) {
                holder.textView.visibility = View.GONE
            }
            if (!holder.imageView.isVisible) {
                holder.imageView.visibility = View.VISIBLE
            }
            type.image.into(holder.imageView)
            // Images are tinted with the same selected and normal colors that the text branch
            // uses.
            holder.imageView.imageTintList = if (viewObject.isSelected) {
                ColorStateList.valueOf(holder.selectedTextColor)
            } else {
                ColorStateList.valueOf(holder.normalTextColor)
            }
        } else if (type is EventTabItemVO.Type.Text) {
            if (!holder.imageView.isGone) {
                holder.imageView.visibility = View.GONE
            }
            if (!holder.textView.isVisible) {
                holder.textView.visibility = View.VISIBLE
            }
            holder.textView.text = type.text.get(holder.itemView.context)
            holder.textView.setTextColor(
                if (viewObject.isSelected) {
                    holder.selectedTextColor
                } else {
                    holder.normalTextColor
                }
            )
        }

        // Only the selected tab shows the indicator; the others set it to GONE, so it takes no
        // space.
        if (viewObject.isSelected) {
            if (!holder.indicatorView.isVisible) {
                holder.indicatorView.visibility = View.VISIBLE
            }
        } else {
            if (!holder.indicatorView.isGone) {
                holder.indicatorView.visibility = View.GONE
            }
        }

        // Indicator spans the tab content together with its horizontal margins
        (when (viewObject.type) {
            is EventTabItemVO.Type.Image -> holder.imageView
            is EventTabItemVO.Type.Text -> holder.textView
        }).doOnPreDraw {
            with (holder.indicatorView) {
                layoutParams = layoutParams.apply {
                    // For example, content 80 px wide with 8 px left and right margins gives an
                    // indicator 96 px wide; without margin params the extra is 0. doOnPreDraw
                    // waits until the content has been laid out, so its width is known.
                    width = it.width + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        it.leftMargin + it.rightMargin
                    } ?: 0)
                }
            }
        }

        // The listener is replaced on every bind, so a recycled row reports the id of the model
        // bound last.
        holder.itemView.setOnClickListener {
            onClickListener(
                EventIncomingUiEvent.OnTabSelected(viewObject.id)
            )
        }
    }

    class Holder : KotlinEpoxyHolder() {
        val textView by bind<MaterialTextView>(R.id.text)
        val imageView by bind<AppCompatImageView>(R.id.image_view)
        val indicatorView by bind<View>(R.id.indicator)

        /**
         * Each color is resolved lazily from the item view's theme the first time it is read, then
         * cached for the life of this holder.
         */
        val normalTextColor by lazy {
            IColorVO.Attribute(R.attr.color_grey_500_100).get(itemView.context)
        }
        val selectedTextColor by lazy {
            IColorVO.Attribute(R.attr.color_grey_900_100).get(itemView.context)
        }
    }
}
