/*
 * FrameLayout tile inflated from v_payment_facility. setViewObject fills the tile and keeps the
 * object for the click handlers, which forward taps to the listeners set from outside. bind hands
 * the tile as a scroll listener to the onWidgetBind callback. Later deltas shrink it toward its
 * title row, and restoreWidgetSize returns it to wrap-content.
 */
package com.meldalor.payments.impl.fon.ui.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.meldalor.core.commons.ui.listener.IOrdinateDeltaScrollListener
import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnFavoriteClickListener
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnItemClickListener
import com.solrerix.ui.core.common.vo.ImageManager

/**
 * One payment system's tile: logo, name, fee and favourite star. While the content beside it scrolls
 * (the listener handed out on bind) it gives up height down to its name row.
 */
class PaymentFacilityWidget(context: Context) : FrameLayout(context), IOrdinateDeltaScrollListener {

    private val iconIv: ImageView
    private val titleTv: TextView
    private val feeTv: TextView
    private val favIv: ImageView

    private var viewObject: PaymentFacilityVO? = null
    private var onItemClickListener: IPaymentFacilityOnItemClickListener? = null
    private var onFavoriteClickListener: IPaymentFacilityOnFavoriteClickListener? = null
    private var onWidgetBind: ((IOrdinateDeltaScrollListener) -> Unit)? = null
    /**
     * This is the height before any shrinking; 0 means it has not been captured yet, and the next
     * delta records the current height.
     */
    private var fullHeight = 0

    init {
        inflate(context, R.layout.v_payment_facility, this)
        iconIv = findViewById(R.id.facility_icon_iv)
        titleTv = findViewById(R.id.facility_title_tv)
        feeTv = findViewById(R.id.facility_fee_tv)
        favIv = findViewById(R.id.facility_fav_icon_iv)
        setOnClickListener {
            // Taps are dropped when the tile's object is not clickable or when no object has been
            // set yet.
            viewObject?.takeIf { it.isClickable }?.let { onItemClickListener?.onClick(it.id) }
        }
        favIv.setOnClickListener {
            val vo = viewObject ?: return@setOnClickListener
            // While the favourite state is Switching, the star ignores taps. Otherwise it reports
            // whether the system was a favourite before this tap.
            if (vo.favouriteState != PaymentFacilityFavouriteState.Switching) {
                onFavoriteClickListener?.onClick(vo.id, vo.favouriteState == PaymentFacilityFavouriteState.Favourite)
            }
        }
    }

    fun setViewObject(viewObject: PaymentFacilityVO) {
        this.viewObject = viewObject
        // Clearing the drawable when there is no logo keeps a reused tile from showing the
        // previous system's logo.
        viewObject.logo.let { if (it != null) ImageManager.into(iconIv, it) else iconIv.setImageDrawable(null) }
        titleTv.text = viewObject.name.get(context)
        feeTv.text = viewObject.fee.get(context)
        isSelected = viewObject.isSelected
        alpha = if (viewObject.isInactive) 0.4f else 1.0f
        favIv.setImageResource(
            if (viewObject.favouriteState == PaymentFacilityFavouriteState.Favourite) R.drawable.ic_star_on
            else R.drawable.ic_star_off
        )
        // INVISIBLE rather than GONE keeps the star's space, so the row does not shift while the
        // state is switching.
        favIv.visibility = if (viewObject.favouriteState == PaymentFacilityFavouriteState.Switching) View.INVISIBLE else View.VISIBLE
    }

    fun setOnItemClickListener(listener: IPaymentFacilityOnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnFavoriteClickListener(listener: IPaymentFacilityOnFavoriteClickListener?) {
        onFavoriteClickListener = listener
    }

    fun onWidgetBind(onWidgetBind: ((IOrdinateDeltaScrollListener) -> Unit)?) {
        this.onWidgetBind = onWidgetBind
    }

    /** Hands this tile to whoever reports the scroll, once the model's values are set. */
    fun bind() {
        onWidgetBind?.invoke(this)
    }

    override fun onOrdinateDelta(delta: Int) {
        if (fullHeight == 0) fullHeight = height
        val minHeight = titleTv.bottom + paddingBottom
        // delta is the total shrink, not a step. With a full height of 200, a title bottom of 120
        // and padding of 8, the floor is 128: delta 50 gives 150, delta 100 gives 128 and delta
        // -20 gives 200. Capping the floor at the full height keeps coerceIn from throwing.
        val target = (fullHeight - delta).coerceIn(minHeight.coerceAtMost(fullHeight), fullHeight)
        // The layout params are reassigned only on a real change, because assigning them requests
        // a new layout pass.
        if (layoutParams != null && layoutParams.height != target) {
            layoutParams = layoutParams.apply { height = target }
        }
    }

    fun restoreWidgetSize() {
        // Resetting the stored height makes the next delta measure the tile afresh.
        fullHeight = 0
        if (layoutParams != null && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }
    }
}
