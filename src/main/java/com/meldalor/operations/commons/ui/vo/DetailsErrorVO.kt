package com.meldalor.operations.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** The details could not be loaded (the text in the bet terms that [isBetTermsUseOn] picks). */
data class DetailsErrorVO(val isBetTermsUseOn: Boolean) : IViewObject
