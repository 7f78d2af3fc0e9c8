/*
 * A function object that turns each stake-out-of-limits state into the delegate's error dialog by
 * calling showStakeOutOfLimitsErrorDialog.
 */
package com.meldalor.betting.impl.ui.delegate

import com.meldalor.betting.commons.ui.vo.BetInputStateVO

internal class StakeOutOfLimitsHandler(
  private val delegate: BottomSheetBetViewDelegate
) : (BetInputStateVO.StakeOutOfLimits) -> Unit {
  override fun invoke(stakeOutOfLimits: BetInputStateVO.StakeOutOfLimits) {
    delegate.showStakeOutOfLimitsErrorDialog(stakeOutOfLimits)
  }
}
