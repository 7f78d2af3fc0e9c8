package com.meldalor.event.impl.ui.model

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Describes position of submarket
 */
data class EventSubmarketPosition(val name: IStringVO, val posIndex: Int, val id: String)
