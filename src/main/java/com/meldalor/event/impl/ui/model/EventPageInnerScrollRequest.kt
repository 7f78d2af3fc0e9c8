/*
 * Asks for a scroll to an item position inside one tab.
 */
package com.meldalor.event.impl.ui.model

data class EventPageInnerScrollRequest(val tabId: String, val position: Int)
