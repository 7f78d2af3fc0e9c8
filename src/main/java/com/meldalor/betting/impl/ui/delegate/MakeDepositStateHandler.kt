/*
 * A function object that forwards each make-deposit state to handleMakeDepositStateUpdate on the
 * delegate.
 */
package com.meldalor.betting.impl.ui.delegate

import com.meldalor.betting.commons.ui.vo.MakeDepositStateVO

internal class MakeDepositStateHandler(
  private val delegate: BottomSheetBetViewDelegate
) : (MakeDepositStateVO) -> Unit {
  override fun invoke(makeDepositState: MakeDepositStateVO) {
    delegate.handleMakeDepositStateUpdate(makeDepositState)
  }
}
