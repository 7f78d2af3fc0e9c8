/*
 * Requests a scroll to a page by index, smooth or immediate.
 */
package com.meldalor.event.impl.ui.model

data class EventPageScrollRequest(val pageIndex: Int, val smoothScroll: Boolean)
