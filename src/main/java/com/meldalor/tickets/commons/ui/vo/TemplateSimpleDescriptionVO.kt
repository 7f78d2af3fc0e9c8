package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A field's description line under it in the template form. */
data class TemplateSimpleDescriptionVO(val text: IStringVO) : IViewObject
