/*
 * Renders one withdrawal facility row in an Epoxy list. The model carries a WithdrawalFacilityVO
 * and the row and favourite callbacks, and bind hands all three to Holder.bind. The holder rounds
 * its container's corners once, when its view is bound. On every bind it then sets the logo,
 * title, fee, colours, selection background and the favourite star or spinner from the view
 * object. It keeps the last bound id and logo url across binds, so a recycled holder reloads the
 * image only when either one differs. Inactive facilities are drawn in grey with a dimmed icon.
 */
package com.meldalor.payments.impl.fon.ui.holder

import android.content.res.ColorStateList
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState
import com.meldalor.payments.impl.fon.R

@EpoxyModelClass
abstract class WithdrawalFacilityEpoxyModel : EpoxyModelWithHolder<WithdrawalFacilityEpoxyModel.Holder>() {

    /**
     * The facility shown by this row. It must be set before bind, because reading an unset
     * lateinit property throws.
     */
    @EpoxyAttribute
    lateinit var viewObject: WithdrawalFacilityVO

    @EpoxyAttribute
    lateinit var onClickListener: () -> Unit

    /**
     * Invoked from the star with the current favourite state: false while Normal and true while
     * Favourite.
     */
    @EpoxyAttribute
    lateinit var onFavouriteToggled: (checked: Boolean) -> Unit

    override fun getDefaultLayout(): Int = R.layout.vh_withdrawal_facility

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

        // Id and logo url of the facility whose icon is currently loaded, so the icon is reloaded only on change
        private var lastBoundId: String? = null
        private var lastBoundLogoUrl: Any? = null

        /**
         * Runs once per inflated view, so the outline provider and clipping are set up here rather
         * than on every bind. clipToOutline clips the container's drawing to the rounded rectangle
         * from WithdrawalFacilityOutlineProvider.
         */
        override fun bindView(itemView: View) {
            super.bindView(itemView)
            contentContainer!!.outlineProvider = WithdrawalFacilityOutlineProvider()
            contentContainer!!.clipToOutline = true
        }

        fun bind(
            viewObject: WithdrawalFacilityVO,
            onClickListener: () -> Unit,
            onFavouriteToggled: (checked: Boolean) -> Unit
        ) {
            with(viewObject) {
                val isInactive = isInactive
                val titleColor = com.solrerix.ui.core.common.vo.IColorVO.Attribute(R.attr.color_grey_900_100)
                val titleColorInactive = com.solrerix.ui.core.common.vo.IColorVO.Attribute(R.attr.color_grey_500_100)
                val priceColor = com.solrerix.ui.core.common.vo.IColorVO.Attribute(R.attr.color_accent_red_100)
                val priceColorInactive = com.solrerix.ui.core.common.vo.IColorVO.Attribute(R.attr.color_grey_500_100)
                // The spinner uses the red accent, or grey when the facility is inactive. An
                // inactive favourite star reuses this same tint.
                val progressTint = if (isInactive) priceColorInactive else priceColor

                (favProgress as ProgressBar).indeterminateTintList = ColorStateList.valueOf(progressTint.get(favProgress.context))

                val title = name.get(contentContainer.context).splitAsTitle()
                val fee = fee?.get(contentContainer.context)?.splitAsFee()

                contentContainer!!.setOnClickListener { onClickListener.invoke() }

                // The logo is reapplied only when the facility id or logo url changes, so
                // rebinding the same facility does not reload the image.
                if (id != lastBoundId || logoUrl != lastBoundLogoUrl) {
                    if (logoUrl == null) {
                        ImageManager.into(
                            iconIv, com.solrerix.ui.core.common.vo.IImageVO.Resource(
                                R.drawable.ic_payment_facility_default,
                                com.solrerix.ui.core.common.vo.IColorVO.Attribute(R.attr.color_grey_700_100)
                            )
                        )
                    } else {
                        ImageManager.into(
                            iconIv,
                            IImageVO.Url(
                                logoUrl, null, IImageVO.Resource(
                                    R.drawable.ic_payment_facility_default,
                                    IColorVO.Attribute(R.attr.color_grey_500_100)
                                )
                            )
                        )
                    }

                    // These are recorded only inside the reload branch, so the next bind compares
                    // against what was actually loaded.
                    lastBoundId = id
                    lastBoundLogoUrl = logoUrl
                }

                // Alpha is set outside the reload check, because a facility can turn active or
                // inactive while its id and url stay the same.
                iconIv!!.alpha = if (isInactive) 0.4f else 1.0f

                titleTv.text = title
                if (isInactive) titleTv.setTextColor(titleColorInactive.get(titleTv.context))
                else titleTv.setTextColor(titleColor.get(titleTv.context))

                // Visibility is written only when it differs from the target. The fee takes the
                // same dark or grey colour as the title.
                if (this.fee == null) {
                    if (!feeTv.isGone()) feeTv.visibility = View.GONE
                } else {
                    feeTv.text = fee
                    if (!feeTv.isVisible()) feeTv.visibility = View.VISIBLE
                    if (isInactive) feeTv.setTextColor(titleColorInactive.get(feeTv.context))
                    else feeTv.setTextColor(titleColor.get(feeTv.context))
                }

                // The background is set on every bind because the holder is reused across rows,
                // and a stale selected frame would otherwise remain.
                if (isSelected) {
                    contentContainer.setBackgroundResource(R.drawable.bg_frame_rounded_4_f_500_a20_s_700_a10)
                } else {
                    contentContainer.setBackgroundResource(R.drawable.bg_frame_rounded_4_f_500_a20_s_100)
                }

                // In the Normal state the star is an outlined grey star that is clickable only
                // when the facility is active. The spinner is hidden with INVISIBLE, so it keeps
                // its layout space.
                if (favouriteState == PaymentFacilityFavouriteState.Normal) {
                    favIconIv!!.setImageResource(R.drawable.ic_star_off)
                    favIconIv.setColorFilter(IColorVO.Attribute(R.attr.color_grey_500_100).get(favIconIv.context))
                    if (isInactive) {
                        favIconIv.setOnClickListener(null)
                    } else {
                        favIconIv.setOnClickListener { onFavouriteToggled.invoke(false) }
                    }
                    if (!favProgress.isInvisible) favProgress.visibility = View.INVISIBLE
                    if (!favIconIv.isVisible()) favIconIv.visibility = View.VISIBLE
                } else if (favouriteState == PaymentFacilityFavouriteState.Favourite) {
                    favIconIv!!.setImageResource(R.drawable.ic_star_on)
                    if (isInactive) favIconIv.setColorFilter(progressTint.get(favIconIv.context))
                    else favIconIv.setColorFilter(priceColor.get(favIconIv.context))
                    favIconIv.setOnClickListener { onFavouriteToggled.invoke(true) }
                    if (!favProgress.isInvisible) favProgress.visibility = View.INVISIBLE
                    if (!favIconIv.isVisible()) favIconIv.visibility = View.VISIBLE
                } else if (favouriteState == PaymentFacilityFavouriteState.Switching) {
                    favIconIv!!.clearColorFilter()
                    favIconIv.setOnClickListener(null)
                    if (!favProgress.isVisible()) favProgress.visibility = View.VISIBLE
                    if (!favIconIv.isInvisible) favIconIv.visibility = View.INVISIBLE
                }
            }
        }
    }
}

/**
 * Gives a view a rounded-rectangle outline that covers its full width and height.
 */
private class WithdrawalFacilityOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        with(view) {
            // The outline is recomputed on each request, so it follows the view's current width
            // and height.
            val radius = context.dip(4)
            outline.setRoundRect(0, 0, width, height, radius.toFloat())
        }
    }
}
