package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** An HTML text block of the template form. */
data class TemplateHtmlTextVO(val text: IStringVO) : IViewObject
