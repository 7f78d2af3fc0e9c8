/*
 * Closed set of three sub-event states, each holding an IStringVO text.
 */
package com.meldalor.line.commons.ui.data

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Each subclass overrides text, so it enters their generated equals, hashCode and toString.
 */
sealed class SubEventsState(open val text : IStringVO) {
    data class Opened(override val text: IStringVO) : SubEventsState(text)
    data class Exist(override val text: IStringVO) : SubEventsState(text)
    data class Empty(override val text: IStringVO) : SubEventsState(text)
}
