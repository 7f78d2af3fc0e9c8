package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** The template form's button that deletes its draft. */
data class DeleteTicketButtonVO(val id: String) : IViewObject
