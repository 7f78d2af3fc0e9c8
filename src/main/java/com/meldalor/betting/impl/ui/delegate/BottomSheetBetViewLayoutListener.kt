/*
 * A one-shot layout listener that measures the coupon mode bar and stores its full height,
 * including vertical margins, in the delegate's bottomBarsHeight. The other three heights are
 * copied from the current value, or set to 0 when there is none.
 */
package com.meldalor.betting.impl.ui.delegate

import android.view.View
import android.view.ViewGroup

import com.meldalor.betting.impl.ui.widget.CouponModeBar

internal class BottomSheetBetViewLayoutListener(
  private val couponModeBar: CouponModeBar,
  private val delegate: BottomSheetBetViewDelegate
) : View.OnLayoutChangeListener {

  override fun onLayoutChange(
    view: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    // The listener removes itself first, so later layout passes do not update the height again.
    view.removeOnLayoutChangeListener(this)
    val layoutParams = couponModeBar.layoutParams
    // Margins count only when the params are MarginLayoutParams. For example, height 48, top
    // margin 8 and bottom margin 4 give a couponBarHeight of 60.
    val barExtraHeight = (layoutParams as? ViewGroup.MarginLayoutParams)
      ?.run { topMargin + bottomMargin }
      ?: 0
    delegate.bottomBarsHeight.value = delegate.bottomBarsHeight.value
      .run {
        BottomSheetBetViewDelegate.BottomBarsHeight(
          couponBarHeight = couponModeBar.height + barExtraHeight,
          fastBetBarHeight = delegate.bottomBarsHeight.value?.fastBetBarHeight ?: 0,
          unauthorizedControlsHeight = delegate.bottomBarsHeight.value?.unauthorizedControlsHeight ?: 0,
          restrictionWidgetHeight = delegate.bottomBarsHeight.value?.restrictionWidgetHeight ?: 0
        )
      }
  }
}
