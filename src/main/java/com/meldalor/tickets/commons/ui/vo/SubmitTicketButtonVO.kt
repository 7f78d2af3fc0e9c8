package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** The template form's send button, enabled once the mandatory fields are filled. */
data class SubmitTicketButtonVO(val id: String, val isFromDraft: Boolean, val isEnabled: Boolean) : IViewObject
