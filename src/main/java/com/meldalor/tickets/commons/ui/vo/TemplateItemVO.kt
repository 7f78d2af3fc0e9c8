package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** A row of the ticket templates list: a group or a template, opened by its id. */
data class TemplateItemVO(val id: String, val caption: String) : IViewObject
