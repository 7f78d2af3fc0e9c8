package com.meldalor.betting.impl.ui.widget.factory

import android.view.View
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType

/**
 * The overlay over the screen where the user picks, by holding the bet sheet's apply-changes
 * button and sliding, which quote changes a bet accepts by itself; [T] is the overlay's view.
 */
interface IApplyChangesOverlayWidgetController<T : View> {

    /** The touch listener for the sheet's apply-changes button that opens and drives the overlay. */
    fun createApplySettingsButtonTouchListener(): View.OnTouchListener?

    /** The setting picked on the overlay (null: back to the user's saved setting). */
    fun setOnValueSelectedListener(listener: (ApplyQuotesChangesType?) -> Unit)
}
