package com.meldalor.tickets.commons.ui.vo.internal

/** [force]: jump to the last row; [addition]: follow new rows when the reader is at the bottom. */
enum class ScrollType(val force: Boolean, val addition: Boolean) {
    IMMEDIATE(force = true, addition = false),
    SMOOTH(force = false, addition = true),
}
