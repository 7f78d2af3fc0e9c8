package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnFavoriteClickListener
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnItemClickListener

/**
 * The payment systems at the top of a payment screen, one row each: its name (with its fee), selected
 * when chosen, and a star that adds it to or removes it from the favourites.
 */
class PaymentFacilitiesWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setViewObject(
        paymentFacilities: List<PaymentFacilityVO>,
        onItemClickListener: IPaymentFacilityOnItemClickListener,
        onFavoriteListener: IPaymentFacilityOnFavoriteClickListener,
    ) {
        removeAllViews()
        paymentFacilities.forEach { facility ->
            val isFavourite = facility.favouriteState == PaymentFacilityFavouriteState.Favourite
            addView(LinearLayout(context).apply {
                orientation = HORIZONTAL
                addView(TextView(context).apply {
                    val fee = facility.fee.get(context)
                    text = if (fee.isBlank()) facility.name.get(context) else "${facility.name.get(context)} ($fee)"
                    isSelected = facility.isSelected
                    isEnabled = !facility.isInactive
                    if (facility.isClickable) setOnClickListener { onItemClickListener.onClick(facility.id) }
                }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(context).apply {
                    text = if (isFavourite) "\u2605" else "\u2606"
                    visibility = if (facility.favouriteState == PaymentFacilityFavouriteState.Switching) View.INVISIBLE else View.VISIBLE
                    setOnClickListener { onFavoriteListener.onClick(facility.id, isFavourite) }
                })
            })
        }
    }

    /** The list does not collapse as the app bar scrolls. */
    fun onScrolled(offset: Int) = Unit
}
