/*
 * Orders Sortable items ascending by sortOrder; compareValues puts null orders first.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

private class SortableOrderComparator : Comparator<TopViewModel.Sortable> {
    override fun compare(o1: TopViewModel.Sortable, o2: TopViewModel.Sortable): Int =
        compareValues(o1.sortOrder, o2.sortOrder)
}
