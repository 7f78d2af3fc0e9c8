/*
 * Renders one deposit facility row in an Epoxy list. The model passes its view object and two
 * callbacks to Holder.bind, which writes the icon, title, fee, selection background, inactive
 * dimming and favourite star into the views the Holder looks up. Holder keeps the id of the last
 * bound facility across binds, so a recycled row reloads its icon only when the facility changes.
 * bindView runs before any bind and gives the content container a 4 dp rounded outline that clips
 * its children. Each bind sets every visual property on both branches, because a recycled holder
 * still carries whatever the previous facility set.
 */
package com.meldalor.payments.impl.fon.ui.holder

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState
import com.meldalor.payments.commons.ui.vo.DepositFacilityVO
import com.meldalor.payments.impl.fon.R

internal abstract class DepositFacilityEpoxyModel : EpoxyModelWithHolder<DepositFacilityEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var viewObject: DepositFacilityVO

    @EpoxyAttribute
    lateinit var onClickListener: () -> Unit

    @EpoxyAttribute
    lateinit var onFavouriteToggled: (Boolean) -> Unit

    override fun getDefaultLayout() = R.layout.vh_deposit_facility

    override fun bind(holder: Holder) {
        holder.bind(viewObject, onClickListener, onFavouriteToggled)
    }

    class Holder : KotlinEpoxyHolder() {

        private val contentContainer by bind<View>(R.id.content_container)
        private val iconIv by bind<ImageView>(R.id.facility_icon_iv)
        private val favIconIv by bind<ImageView>(R.id.facility_fav_icon_iv)
        private val favProgress by bind<View>(R.id.facility_fav_progress)
        private val titleTv by bind<TextView>(R.id.facility_title_tv)
        private val feeTv by bind<TextView>(R.id.facility_fee_tv)

        /**
         * Id of the facility whose icon is currently loaded. It starts null and lives as long as
         * the holder, across rebinds for different facilities.
         */
        private var id: String? = null

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            // The outline is set once per inflated view. With clipToOutline on, the background and
            // children are cut to the rounded rectangle the provider computes from the current
            // size.
            contentContainer.outlineProvider = DepositFacilityOutlineProvider()
            contentContainer.clipToOutline = true
        }

        fun bind(
            viewObject: DepositFacilityVO,
            onClickListener: () -> Unit,
            onFavouriteToggled: (Boolean) -> Unit
        ) {
            // Both strings are resolved from the container's context before any view is touched.
            // feeText is null when the facility has no fee.
            val titleText = viewObject.name.get(contentContainer.context).splitAsTitle()
            val feeText = viewObject.fee?.get(contentContainer.context)?.splitAsFee()

            // The listener is replaced on every bind, so a click always calls the callback of the
            // model bound last and not one captured for an earlier facility.
            contentContainer.setOnClickListener {
                onClickListener()
            }

            // The icon is reloaded only when a different facility is bound
            if (viewObject.id != id) {
                // A missing logo shows the default icon tinted grey_700. When there is a URL, the
                // default icon tinted grey_500 is passed as the third argument of IImageVO.Url.
                ImageManager.into(
                    iconIv,
                    when (val logoUrl = viewObject.logoUrl) {
                        null -> IImageVO.Resource(
                            R.drawable.ic_payment_facility_default,
                            IColorVO.Attribute(R.attr.color_grey_700_100)
                        )
                        else -> IImageVO.Url(
                            logoUrl,
                            null,
                            IImageVO.Resource(
                                R.drawable.ic_payment_facility_default,
                                IColorVO.Attribute(R.attr.color_grey_500_100)
                            )
                        )
                    }
                )

                id = viewObject.id
            }

            titleTv.text = titleText

            // A null fee hides the view with GONE, so it takes no space and its old text stays in
            // place. Otherwise the text is set and the view is shown. Each visibility call runs
            // only when the helper check reports a different state.
            if (viewObject.fee != null) {
                feeTv.text = feeText
                if (!feeTv.isVisible()) {
                    feeTv.visibility = View.VISIBLE
                }
            } else if (!feeTv.isGone()) {
                feeTv.visibility = View.GONE
            }

            if (viewObject.isSelected) {
                contentContainer.setBackgroundResource(R.drawable.bg_frame_rounded_4_f_500_a20_s_700_a10)
            } else {
                contentContainer.setBackgroundResource(R.drawable.bg_frame_rounded_4_f_500_a20_s_100)
            }

            // Alpha is set on both branches because the holder is recycled. Without the reset, a
            // row bound after an inactive one would stay dimmed at 0.4.
            if (viewObject.isInactive) {
                iconIv.alpha = 0.4f
                titleTv.alpha = 0.4f
                feeTv.alpha = 0.4f
            } else {
                iconIv.alpha = 1.0f
                titleTv.alpha = 1.0f
                feeTv.alpha = 1.0f
            }

            // The value passed to onFavouriteToggled is the current state, not the requested one:
            // Normal sends false and Favourite sends true, and the caller decides what to switch
            // to.
            when (viewObject.favouriteState) {
                PaymentFacilityFavouriteState.Normal -> {
                    favIconIv.setImageResource(R.drawable.ic_star_off)
                    favIconIv.setColorFilter(favIconIv.context.getColorAttr(R.attr.color_grey_500_100))
                    // An inactive row that is not a favourite gets no click listener, so it cannot
                    // be starred. A favourite row stays clickable even when inactive and is only
                    // tinted grey.
                    if (viewObject.isInactive) {
                        favIconIv.setOnClickListener(null)
                    } else {
                        favIconIv.setOnClickListener {
                            onFavouriteToggled(false)
                        }
                    }

                    // INVISIBLE rather than GONE keeps the progress view's space, so swapping it
                    // with the star does not shift the layout.
                    if (!favProgress.isInvisible()) {
                        favProgress.visibility = View.INVISIBLE
                    }

                    if (!favIconIv.isVisible()) {
                        favIconIv.visibility = View.VISIBLE
                    }
                }
                PaymentFacilityFavouriteState.Favourite -> {
                    favIconIv.setImageResource(R.drawable.ic_star_on)
                    if (viewObject.isInactive) {
                        favIconIv.setColorFilter(favIconIv.context.getColorAttr(R.attr.color_grey_500_100))
                    } else {
                        favIconIv.setColorFilter(favIconIv.context.getColorAttr(R.attr.color_accent_red_100))
                    }

                    favIconIv.setOnClickListener {
                        onFavouriteToggled(true)
                    }

                    if (!favProgress.isInvisible()) {
                        favProgress.visibility = View.INVISIBLE
                    }

                    if (!favIconIv.isVisible()) {
                        favIconIv.visibility = View.VISIBLE
                    }
                }
                // While switching, the star is hidden and has no click listener, and the progress
                // view shows in its place. This stops repeated taps until a view object with a new
                // state is bound.
                PaymentFacilityFavouriteState.Switching -> {
                    favIconIv.clearColorFilter()
                    favIconIv.setOnClickListener(null)

                    if (!favProgress.isVisible()) {
                        favProgress.visibility = View.VISIBLE
                    }

                    if (!favIconIv.isInvisible()) {
                        favIconIv.visibility = View.INVISIBLE
                    }
                }
            }
        }

        private class DepositFacilityOutlineProvider : ViewOutlineProvider() {

            /**
             * The rectangle is computed from the view's current width and height, so it follows
             * size changes. dip converts the 4 dp radius to pixels.
             */
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    view.context.dip(4).toFloat()
                )
            }
        }
    }
}
