package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** The template form's description input: its hint, text and length limit. */
data class TemplateDescriptionVO(
    val description: IStringVO,
    val value: String,
    val maxDescriptionCharactersCount: Int?,
    val descriptionRequireFocusAfterRender: Boolean
) : IViewObject
