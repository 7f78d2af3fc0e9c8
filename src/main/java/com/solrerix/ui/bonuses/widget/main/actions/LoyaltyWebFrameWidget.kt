package com.solrerix.ui.bonuses.widget.main.actions

import android.content.Context
import android.util.AttributeSet
import com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget

/** The loyalty programme's web frame on the bonuses screen: the loyalty banner's web page. */
internal class LoyaltyWebFrameWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LoyaltyBannerWidget(context, attrs, defStyleAttr)
