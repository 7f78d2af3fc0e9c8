package com.meldalor.core.commons.ui.widget.tabbar

/**
 * The tabs of a [TabbarWidget]; [selectedTabId] names the active tab (null: the first one).
 */
data class TabbarVO(
    val items: List<TabbarItemVO>,
    val selectedTabId: String? = null,
)
