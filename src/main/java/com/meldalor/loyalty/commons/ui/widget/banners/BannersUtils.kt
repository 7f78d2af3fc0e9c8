package com.meldalor.loyalty.commons.ui.widget.banners

/**
 * Position arithmetic of the cyclic banners pager: the adapter reports [CYCLIC_ITEM_COUNT] pages
 * and maps each page back onto the real list.
 */
object BannersUtils {

    const val CYCLIC_ITEM_COUNT = 1000

    /** The list index that a pager [position] shows for a list of [size] items. */
    fun actualPosition(position: Int, size: Int): Int =
        if (size <= 0) 0 else position % size

    /**
     * The page to start a cyclic pager on: near the middle of the pages, so it can be swiped both
     * ways, and on a page that shows the first item.
     */
    fun getCyclicInitialPosition(size: Int): Int {
        val middle = CYCLIC_ITEM_COUNT / 2
        return if (size <= 0) 0 else middle - middle % size
    }
}
