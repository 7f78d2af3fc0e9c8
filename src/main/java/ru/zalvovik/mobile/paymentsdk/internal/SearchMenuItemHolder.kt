/*
 * Wraps one menu item so callers can collapse its search action view or check whether it is
 * expanded.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.MenuItem

internal class SearchMenuItemHolder(
    private val searchMenuItem: MenuItem,
) {
    fun collapseSearch() {
        searchMenuItem.collapseActionView()
    }

    fun isSearchExpanded(): Boolean {
        return searchMenuItem.isActionViewExpanded
    }
}
