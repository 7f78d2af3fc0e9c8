package com.solrerix.ui.bonuses.api.delegate.bonusdetails

/** The bonus details dialog of a screen, shown from its view model's [IBonusDetailsVMDelegate]. */
interface IBonusDetailsViewDelegate {
    /** Closes the dialog if it is shown. */
    fun dismiss()
}
