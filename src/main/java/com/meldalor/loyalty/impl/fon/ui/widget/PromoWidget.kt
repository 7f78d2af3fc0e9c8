/*
 * Inflates the promo layout into this LinearLayout and shows the caption of the last PromoVO
 * passed to acceptState. A click anywhere on the view passes that VO's id to an optional callback.
 */
package com.meldalor.loyalty.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.meldalor.loyalty.commons.ui.vo.PromoVO
import com.meldalor.loyalty.impl.fon.R

class PromoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr){
    private val promoCaptionTv: TextView
    private lateinit var state: PromoVO

    init {
        inflate(context, R.layout.v_promo, this)

        promoCaptionTv = findViewById(R.id.promo_caption_tv)
    }

    fun acceptState(state: PromoVO){
        this.promoCaptionTv.text = state.caption
        this.state = state
    }

    fun setOnPromoClickListener(onBannerClickedCallback: ((id: String) -> Unit)?){
        this.setOnClickListener {
            // The id is read at click time, so it comes from the latest acceptState; acceptState
            // must run before the first click because state is lateinit.
            onBannerClickedCallback?.invoke(state.id)
        }
    }
}
