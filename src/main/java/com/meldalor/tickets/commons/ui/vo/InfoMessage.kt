package com.meldalor.tickets.commons.ui.vo

import com.solrerix.ui.core.common.vo.ICharSequenceVO

/** One line above a ticket's new-message input (limits left, or why sending is blocked). */
data class InfoMessage(val message: ICharSequenceVO)
