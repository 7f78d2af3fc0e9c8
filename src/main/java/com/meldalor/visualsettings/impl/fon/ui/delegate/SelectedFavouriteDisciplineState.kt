/*
 * Holds discipline selection state; default() starts unsorted with two fresh empty sets, and
 * data-class copies share these same mutable set instances.
 */
package com.meldalor.visualsettings.impl.fon.ui.delegate

data class SelectedFavouriteDisciplineState(
    val currentlySelectedDisciplineIds: MutableSet<Int>,
    val isSortedBefore: Boolean,
    val sortedSelectedDisciplineIds: MutableSet<Int>
) {

    companion object {
        fun default() =
            SelectedFavouriteDisciplineState(
                HashSet(),
                false,
                HashSet()
            )
    }
}
