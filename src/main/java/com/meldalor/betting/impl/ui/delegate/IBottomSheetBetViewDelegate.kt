package com.meldalor.betting.impl.ui.delegate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * The bet bottom sheet and coupon bars as a betting screen drives them: started against the
 * screen's lifecycle, with the offsets the screen's own views keep from the bars and the sheet.
 */
interface IBottomSheetBetViewDelegate {

    /** How far the screen's content is pushed up by the bars under it, or by the open sheet. */
    val suggestedOffsetForUnderlyingView: LiveData<Int>

    /** The bottom padding of the live-only filter. */
    val suggestedOffsetForLiveOnlyFilter: LiveData<Int>

    /** How far a detached audio translation widget is pushed up. */
    val suggestedOffsetForDetachedAudioTranslationWidget: LiveData<Int>

    fun observe(lifecycleOwner: LifecycleOwner)

    /** A shared coupon link's segment made into the coupon, added to the current one or in its place. */
    fun buildCouponFromUrlSegment(couponSegment: String, replaceCurrentCoupon: Boolean)

    fun hideBetBottomSheet()

    /** Shows or hides the dialogs the sheet opened (stake out of limits, funds short, bet error). */
    fun setChildDialogsVisibility(isVisible: Boolean)
}
