/*
 * Applies one LineState to the screen: when the toolbar view is a Toolbar, its AppBarLayout scroll
 * flags are taken from the state, and then markets, headers, disciplines and items are pushed to
 * the fragment in that order.
 */
package com.meldalor.line.impl.fon.ui.view

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.meldalor.line.impl.fon.ui.data.LineState
import com.google.android.material.appbar.AppBarLayout

internal class SetupUiStateCallback(
  private val toolbarView: View,
  private val fragment: LineFragment
) : (LineState) -> Unit {
  override fun invoke(state: LineState) {
    if (toolbarView is Toolbar) {
      // The cast throws if the toolbar's layout params are not AppBarLayout.LayoutParams.
      val appBarLayoutParams = toolbarView.layoutParams as AppBarLayout.LayoutParams
      appBarLayoutParams.scrollFlags = state.toolbarScrollFlags
      // The layoutParams are assigned back so the view picks up the changed flags; only changing
      // the existing object would not request a new layout.
      toolbarView.layoutParams = appBarLayoutParams
    }

    fragment.updateMarkets(state.markets)
    fragment.updateHeaders(state.headers)

    fragment.updateDisciplines(
      state.disciplines,
      state.scrollToDisciplinePosition,
      state.selectedDiscipline
    )

    fragment.updateItems(
      items = state.items,
      scrollToPosition = state.scrollToItemPosition,
      tournamentID = state.selectedTournament
    )
  }
}
